/*
 * Shows the disclaimer text under a title bar whose right button is hidden, leaving the back
 * button, wired to ServiceTermsBackListener, as the only control.
 */
package com.cytavo.toastcorp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.toastcorp.R;

public class ServiceTermsUI extends BaseActivity {
	/** 日志TAG */
	private static final String TAG = ServiceTermsUI.class.getSimpleName();
	private ImageView leftButton;
	private TextView titleName;
	private Button rightButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_disclaimer);
		initViews();
	}

	/** 设置界面元素 **/
	private void initViews() {
		titleName = (TextView) findViewById(R.id.title_name);
		rightButton = (Button) findViewById(R.id.title_right);
		rightButton.setVisibility(View.GONE);
		leftButton = (ImageView) findViewById(R.id.title_left_bt);
		leftButton.setVisibility(View.VISIBLE);
		// The title and the body come from two separate string resources, setpage_secrect and
		// disclaimer.
		titleName.setText(R.string.setpage_secrect);
		TextView content = (TextView) findViewById(R.id.layout_dusclaimer_content);
		content.setText(R.string.disclaimer);
		leftButton.setOnClickListener(new ServiceTermsBackListener(this));
	}

}
