/*
 * Intro screen for entering a company. The in_flag_key extra picks the texts: flag 1 uses the
 * entry title and the find warning, while any other value uses the set-my-company text. Back and
 * next views get listeners. startTargetActivity forwards the flag unchanged and keeps this screen
 * on the stack, so CompanyCreateActivity can later find and finish it.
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

public class CompanyInputActivity extends BaseActivity {

	private int flag;

	private ImageView backButton;

	private TextView titleName;

	private TextView warnText;

	private Button rightButton;

	private LinearLayout entryButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_input);
		flag = getIntent().getIntExtra("in_flag_key", 0);
		initViews();
		initListeners();
	}

	private void initViews() {
		titleName = (TextView) findViewById(R.id.title_name);
		backButton = (ImageView) findViewById(R.id.title_left_bt);
		rightButton = (Button) findViewById(R.id.title_right);
		rightButton.setVisibility(View.GONE);
		entryButton = (LinearLayout) findViewById(R.id.entry_btn);
		warnText = (TextView) findViewById(R.id.company_warn);
		// Only flag 1 switches to entry wording; 0, the default when the extra is absent, takes
		// the else branch.
		if (flag == 1) {
			titleName.setText(R.string.entry_my_company);
			warnText.setText(R.string.company_find_warn);
		} else {
			titleName.setText(R.string.set_my_company);
			warnText.setText(R.string.set_my_company);
		}
		backButton.setVisibility(View.VISIBLE);
	}

	private void initListeners() {
		backButton.setOnClickListener(new CompanyInputBackClickListener(this));
		entryButton.setOnClickListener(new CompanyInputNextClickListener(this));

	}

	/*************************** intent start *********************************************/

	void startTargetActivity(Class<?> cs) {
		Intent inte = new Intent(this, cs);
		// Passes the received flag on as is, so later screens see the same mode.
		inte.putExtra("in_flag_key", flag);
		startActivity(inte);
	}
}
