/*
 * Identity choice screen offering a work option and a student option, each wired to its own
 * listener. The @From fields are used right after setContentView without any findViewById call
 * here.
 */
package com.cytavo.toastcorp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.utils.inject.From;

public class ChooseIdentityActivity extends BaseActivity {


	@From(R.id.title_right)
	Button rightButton;
	@From(R.id.title_name)
	TextView titleName;

	@From(R.id.ll_work)
	LinearLayout workLayout;
	@From(R.id.ll_student)
	LinearLayout studentLayout;
	private int flag;

	/*************************** life circle start ************************************ */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shooseidentity);

		// Read from the intent, but startTargetActivity does not forward it.
		flag = getIntent().getIntExtra("in_flag_key", 0);

		rightButton.setVisibility(View.GONE);
		titleName.setText(getResources().getString(R.string.title_chooseIdentity));

		initClickListeners();

	}


	/*************************** event & listener start *************************************/


	private void initClickListeners() {
		workLayout.setOnClickListener(new ChooseCompanyClickListener(this));
		studentLayout.setOnClickListener(new ChooseStudentClickListener(this));
	}


	/*************************** intent start *********************************************/

	void startTargetActivity(Class<?> cs) {
		Intent inte = new Intent(this, cs);
		// Always passes 1 as in_flag_key to the next screen, whatever flag this screen received.
		inte.putExtra("in_flag_key", 1);
		startActivity(inte);
	}

}
