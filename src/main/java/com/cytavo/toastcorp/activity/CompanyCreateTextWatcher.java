/*
 * Keeps the create screen's submit button in step with the name field: greyed out with the
 * title-button colour and not clickable while empty, white and clickable otherwise.
 */
package com.cytavo.toastcorp.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.cytavo.toastcorp.R;

/**
 * 公司创建页文本框监听器
 * 
 */
class CompanyCreateTextWatcher implements TextWatcher {

	final CompanyCreateActivity activity;

	CompanyCreateTextWatcher(CompanyCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Only emptiness is tested here; length and symbol rules are left to the submit listener,
		// so a one-character name still enables the button.
		if (TextUtils.isEmpty(s)) {
			activity.submitButton
					.setTextColor(activity.getColorRes(R.color.title_button_text));
			activity.submitButton.setClickable(false);
		} else {
			activity.submitButton.setTextColor(activity.getColorRes(R.color.white));
			activity.submitButton.setClickable(true);
		}
	}

}
