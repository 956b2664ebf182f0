/*
 * Lets the user write a comment on a post, showing the post text and a themed background taken
 * from intent extras and a countdown against 500 characters. Submitting sends a PostReqeust to
 * PUB_DISCUSS, and the PostDetailBean reply is reposted as a PubDisBean when the screen was opened
 * from the index, or as the same bean with a changed URL otherwise, before the screen finishes.
 * The submitting flag guards the submit button, and status, reply and ClassInfo events all clear
 * it. Back with unsent text asks for confirmation first.
 */
package com.cytavo.toastcorp.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.app.ApiUrls;
import com.cytavo.toastcorp.bean.PostDetailBean;
import com.cytavo.toastcorp.bean.PubDisBean;
import com.cytavo.toastcorp.bean.request.BaseRequestBean;
import com.cytavo.toastcorp.event.ClassInfo;
import com.cytavo.toastcorp.model.RequestStatusBean;
import com.cytavo.toastcorp.utils.GlobalState;
import com.cytavo.toastcorp.utils.ImageUtils;
import com.cytavo.toastcorp.utils.http.HttpClient2;
import com.cytavo.toastcorp.widget.AlertDialogHelper;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

/*
 * 讨论发布页
 */
public class PubDiscussAcitivity extends BaseActivity implements
		View.OnClickListener {
	private Button backButton;
	private Button submitButton;
	private TextView titleView;
	private TextView countView;
	EditText contentInput;
	private TextView postTitleView;
	private LinearLayout rootLayout;
	int postId;
	int postion;
	int postion_theme;
	String cont_str = null;
	boolean isfromindex = false;
	private int sort;

	private boolean submitting = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_pub_discuss);
		context = PubDiscussAcitivity.this;
		EventBus.getDefault().register(this);
		// Missing extras fall back to -1, except sort, which defaults to 1 and is sent unchanged
		// with the request.
		postId = getIntent().getIntExtra("post_id_key", -1);
		isfromindex = getIntent().getBooleanExtra("isFromIndex", false);
		postion = getIntent().getIntExtra("postion", -1);
		sort = getIntent().getIntExtra("isSort", 1);
		postion_theme = getIntent().getIntExtra("post_theme_key", -1);
		cont_str = getIntent().getStringExtra("post_content_key");
		initViews();
		initPostInfo();
	}

	private void initPostInfo() {
		// Empty or missing post text leaves the title view at its layout default.
		if (!TextUtils.isEmpty(cont_str))
			postTitleView.setText(cont_str);
		rootLayout.setBackgroundResource(ImageUtils
				.getBackgroundResId(5, postion_theme));
	}

	@Override
	public void onEventMainThread(RequestStatusBean result) {
		if (result != null && result.className == getClass()) {
			// Every status event for this screen clears submitting, including status 0, which only
			// shows the loading box.
			submitting = false;
			switch (result.Status) {
			case 0:
				showLoading();
				break;
			case 1:
			case 2:
				hideLoading();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press with text in the input opens the discard dialog and consumes the key; with
		// no text the default back handling runs.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (!TextUtils.isEmpty(contentInput.getText().toString())) {
				confirmDiscard();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onEventMainThread(PostDetailBean response) {
		if (response != null && response.getCurrentClass() == getClass()
				&& response.getUrl() != null
				&& response.getUrl().equals(ApiUrls.PUB_DISCUSS)) {
			submitting = false;
			if (isfromindex) {
				// From the index the result is wrapped with the list position and the fixed URL
				// "indexdis".
				PubDisBean pubDisBean = new PubDisBean();
				pubDisBean.setPostion(postion);
				pubDisBean.setFromIndex(true);
				pubDisBean.setUrl("indexdis");
				pubDisBean.setPostItem(response.getPostItem());
				pubDisBean.setCurrentClass(PubDiscussAcitivity.this.getClass());
				EventBus.getDefault().post(pubDisBean);
			} else {
				// After the URL change the reposted bean no longer passes this method's
				// PUB_DISCUSS check.
				response.setUrl("pubDiscussUrl");
				EventBus.getDefault().post(response);
			}
			// Unregistering before finish stops this screen from handling further events while it
			// closes; onDestroy unregisters again.
			EventBus.getDefault().unregister(this);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void initViews() {
		rootLayout = (LinearLayout) findViewById(R.id.discuss_layout);
		titleView = (TextView) findViewById(R.id.title_name);
		submitButton = (Button) findViewById(R.id.title_right);
		backButton = (Button) findViewById(R.id.title_left);
		countView = (TextView) findViewById(R.id.count_tv);
		postTitleView = (TextView) findViewById(R.id.discuss_title);
		contentInput = (EditText) findViewById(R.id.pub_discuss_content);
		backButton.setVisibility(View.VISIBLE);
		backButton.setText(context.getResources().getString(R.string.pub_disscus));
		submitButton.setTextColor(context.getResources().getColor(
				R.color.title_text_enablecolor));
		submitButton.setText(context.getResources().getString(R.string.pub_comint));
		submitButton.setOnClickListener(this);
		submitButton.setClickable(false);
		backButton.setOnClickListener(this);
		titleView.setText(context.getString(R.string.comment_content_title));
		contentInput.setFocusable(true);
		contentInput.setFocusableInTouchMode(true);
		contentInput.requestFocus();

		// The keyboard is requested after 500 ms on the Timer's background thread, once the input
		// has had time to take focus.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) contentInput
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(contentInput,
						InputMethodManager.SHOW_IMPLICIT);
			}
		}, 500);
		contentInput.addTextChangedListener(new DiscussTextWatcher(this));

	}

	/**
	 * 更新提交按钮颜色
	 * 
	 * @param length
	 *            内容长度
	 */
	final void updateSubmitButton(final int length) {
		// The button is clickable only for text of at least one character; empty text also greys
		// it out.
		if (length > 0) {
			submitButton.setClickable(true);
			submitButton.setTextColor(context.getResources().getColor(
					R.color.white));
		} else {
			submitButton.setClickable(false);
			submitButton.setTextColor(context.getResources().getColor(
					R.color.title_text_enablecolor));
		}
	}

	/**
	 * 更新剩余字数提示
	 */
	final void updateCountText(final int length) {
		// The counter shows 500 minus the length: 520 shows "-20" in red, 120 shows "380" in the
		// normal colour, and exactly 500 shows "0" in grey, because 500 is neither above nor below
		// the limit; 0 shows "500" in grey.
		countView.setText(String.valueOf(500 - length));
		if (length > 500) {
			countView.setTextColor(Color.RED);
		} else if (length < 500 && length > 0) {
			countView.setTextColor(context.getResources().getColor(
					R.color.content_text_enablecolor));
		} else {
			countView.setTextColor(Color.parseColor("#dddddd"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			if (!TextUtils.isEmpty(contentInput.getText().toString())) {
				confirmDiscard();
			} else {
				onBackPressed();
				EventBus.getDefault().unregister(this);
			}
			break;
		case R.id.title_right:
			// The limit is checked on trimmed text; over 500 shows the overflow dialog and sends
			// nothing.
			int contentLen = contentInput.getText().toString().trim().length();
			if (contentLen > 500) {
				showOverflowDialog();
			} else {
				// A tap while a submit is pending sends nothing but clears the flag, so the tap
				// after it sends again.
				if (!submitting) {
					submitting = true;
					submitPost();
				} else {
					submitting = false;
				}
			}
			break;
		}
	}

	/**
	 * 确认取消编辑弹窗
	 */
	private void confirmDiscard() {
		final AlertDialogHelper dialog = new AlertDialogHelper(this);
		dialog.setMessage("确定放弃此次评论？");
		dialog.setLeftButton(
				getResources().getString(R.string.exit_dialog_cancel_btn),
				new PubDiscussCancelClickListener(this, dialog));
		dialog.setRightButton("确定",
				new PubDiscussBackClickListener(this, dialog));
	}

	/**
	 * 内容超过最大值提示
	 */
	private void showOverflowDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(R.string.max_overflow);
		builder.setTitle(R.string.delete_dialog_title);
		builder.setPositiveButton(R.string.delete_dialog_sure,
				new PubDiscussDismissClickListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	class PostReqeust extends BaseRequestBean {

		int postId;
		int sort;
		String la;
		String lo;
		String content;

	}

	/**
	 * 提交评论
	 */
	private void submitPost() {
		PostReqeust postReqeust = new PostReqeust();
		postReqeust.postId = postId;
		// Longitude (lo) comes from GlobalState.altTextValue and latitude (la) from
		// GlobalState.textValue.
		postReqeust.lo = GlobalState.altTextValue;
		postReqeust.la = GlobalState.textValue;
		// Content is trimmed the same way as in the length check in onClick, so the limit applies
		// to what is sent.
		postReqeust.content = contentInput.getText().toString().trim();
		postReqeust.sort = sort;
		HttpClient2.getInstance().post2(context, ApiUrls.PUB_DISCUSS, postReqeust,
				PostDetailBean.class, loadingConfig, PubDiscussAcitivity.this);

	}

	public void onEventMainThread(ClassInfo classInfo) {
		if (classInfo != null && classInfo.type == getClass()) {
			// Code 101 shows the request error toast. Codes 403, 404 and 601 show the deleted
			// toast. Codes -1 and -2 only dismiss the loading dialog. Every event for
			// this screen clears submitting.
			if (classInfo.code == 101) {
				loadingDialog.dismissOnUiThread();

				Toast.makeText(context,
						context.getResources().getString(R.string.pub_req_errer),
						Toast.LENGTH_SHORT).show();
			}

			if (classInfo.code == 403
					|| classInfo.code == 404
					|| classInfo.code == 601) {

				Toast.makeText(context,
						context.getResources().getString(R.string.del_feed_ed),
						Toast.LENGTH_SHORT).show();
			}

			if (classInfo.code == -1
					|| classInfo.code == -2) {
				loadingDialog.dismissOnUiThread();
			}

			submitting = false;
		}
	}

}
