/*
 * Starts StudentInputActivity through ChooseIdentityActivity.startTargetActivity when the school
 * option is tapped.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

/**
 * 找学校按钮
 * 
 */
class ChooseStudentClickListener implements View.OnClickListener {

	final ChooseIdentityActivity activity;

	ChooseStudentClickListener(ChooseIdentityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startTargetActivity(StudentInputActivity.class);
	}
}
