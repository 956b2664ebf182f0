/*
 * Collects feedback text, keeps a submit button and a remaining-characters counter in step with a
 * 500-character limit, and posts the trimmed text to the suggestion endpoint. The text watcher
 * calls updateSubmitState and updateCountText as the user types. A click on the title's right
 * button sends the request. The response returns through EventBus to onEventMainThread, which is
 * only reachable between registration in onCreate and unregistration in onDestroy.
 */
package com.cytavo.toastcorp.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.app.ApiUrls;
import com.cytavo.toastcorp.bean.request.SuggestionBean;
import com.cytavo.toastcorp.bean.response.BaseResponseBean;
import com.cytavo.toastcorp.utils.http.HttpClient2;

import de.greenrobot.event.EventBus;

import java.util.Timer;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

	private Button									submitButton;
	EditText										feedbackEdit;
	private TextView								countText;
	private TextView								titleText;
	private ImageView								backButton;

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_feedback);
		EventBus.getDefault().register(this);
		initViews();
	}

	/**
	 * Acts only on responses tagged with this activity's class, whose class is exactly
	 * BaseResponseBean (subclasses fail the check) and whose URL is the suggestion URL; anything
	 * else is ignored.
	 */
	public void onEventMainThread(BaseResponseBean instance) {
		if(instance ==null)
			return;
		if (getClass() != instance.getCurrentClass()) {
			return;
		}
		Class<?> classType = instance.getClass();
		if (classType == BaseResponseBean.class) {
			String urlPath = instance.getUrl();
			if (urlPath.equals(ApiUrls.SUGGESTION_URL)) {
				Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT)
						.show();
				finish();
			}
		}
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.title_name);
		submitButton = (Button) findViewById(R.id.title_right);
		submitButton.setOnClickListener(this);
		submitButton.setText("提交");
		submitButton.setTextColor(context.getResources().getColor(
				R.color.title_text_enablecolor));
		// Starts unclickable because the edit box is empty; updateSubmitState enables it once
		// there is text.
		submitButton.setClickable(false);
		backButton = (ImageView) findViewById(R.id.title_left_bt);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new FeedBackCloseClickListener(this));
		titleText.setText(R.string.setpage_repeak);
		feedbackEdit = (EditText) findViewById(R.id.edit_myself);
		feedbackEdit.setFocusable(true);
		feedbackEdit.setFocusableInTouchMode(true);
		feedbackEdit.requestFocus();

		// Runs the keyboard task from a timer 500 ms later instead of during onCreate.
		new Timer().schedule(new FeedBackShowKeyboardTask(this), 500);

		countText = (TextView) findViewById(R.id.count_tv);
		feedbackEdit.addTextChangedListener(new FeedBackTextWatcher(this));
	}

	final void updateSubmitState(int length) {
		// Lengths 1 to 500 enable the button; 0 or anything above 500, such as 501, keep it
		// unclickable with the disabled colour.
		if (length > 0 && length <= 500) {
			submitButton.setClickable(true);
			submitButton.setTextColor(context.getResources().getColor(
					R.color.white));
		} else {
			submitButton.setClickable(false);
			submitButton.setTextColor(context.getResources().getColor(
					R.color.title_text_enablecolor));
		}
	}

	final void updateCountText(int length) {
		// Shows the characters left: 480 typed gives 20, and 501 typed gives -1 in red. Exactly 0
		// or exactly 500 match neither earlier branch and fall to light grey.
		countText.setText(String.valueOf(500-length));
		if (length > 500) {
			countText.setTextColor(Color.RED);
		} else if (length < 500 && length > 0) {
			countText.setTextColor(context.getResources().getColor(
					R.color.content_text_enablecolor));
		} else {
			countText.setTextColor(Color.parseColor("#dddddd"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right:
			SuggestionBean bean = new SuggestionBean();
			// Sends the trimmed text; the request uses the shared loadingConfig and this activity
			// as the response target.
			bean.setContent(feedbackEdit.getText().toString().trim());
			HttpClient2.getInstance().post2(context, ApiUrls.SUGGESTION_URL, bean,
					BaseResponseBean.class, loadingConfig, this);
			break;
		default:
			break;
		}
	}
}
