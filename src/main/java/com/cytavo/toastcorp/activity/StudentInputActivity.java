/*
 * Shows a school input screen whose title and warning text depend on the in_flag_key extra. A
 * value of 1 gives the entry wording, and anything else, including a missing extra, gives the
 * set-school wording. The click listeners call startTargetActivity, which passes the same flag on
 * to the next screen.
 */
package com.cytavo.toastcorp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.toastcorp.R;

public class StudentInputActivity extends BaseActivity {
	private TextView titleView, warnView;
	private ImageView backButton;
	private Button rightButton;
	private int flag;
	private LinearLayout entryLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.student_input);
		flag = getIntent().getIntExtra("in_flag_key", 0);
		initViews();
		setListeners();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.title_name);
		backButton = (ImageView) findViewById(R.id.title_left_bt);
		rightButton = (Button) findViewById(R.id.title_right);
		rightButton.setVisibility(View.GONE);
		entryLayout = (LinearLayout) findViewById(R.id.entry_btn);
		warnView = (TextView) findViewById(R.id.company_warn);
		// When the flag is not 1, the set_my_school string is used for both the title and the
		// warning.
		if (flag == 1) {
			titleView.setText(R.string.entry_my_school);
			warnView.setText(R.string.student_find_warn);
		} else {
			titleView.setText(R.string.set_my_school);
			warnView.setText(R.string.set_my_school);
		}
		backButton.setVisibility(View.VISIBLE);
	}

	private void setListeners() {
		backButton.setOnClickListener(new StudentInputBackListener(this));
		entryLayout.setOnClickListener(new StudentInputNextListener(this));
	}

	/**
	 * The flag is forwarded unchanged so the next screen picks the same mode. This activity is not
	 * finished, so Back returns to it.
	 */
	void startTargetActivity(Class<?> cls) {
		Intent intent = new Intent(this, cls);
		intent.putExtra("in_flag_key", flag);
		startActivity(intent);
	}
}
