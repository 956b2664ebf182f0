/*
 * Validates the name typed on the create screen, then either shows an error or requests creation.
 * Companies and schools get the same checks; only the warning text differs, by isCompany.
 */
package com.cytavo.toastcorp.activity;

import android.text.TextUtils;
import android.view.View;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.utils.NetworkUtils;

/**
 * 公司创建页提交按钮点击监听器
 * 
 */
class CompanyCreateSubmitClickListener implements View.OnClickListener {

	final CompanyCreateActivity activity;

	CompanyCreateSubmitClickListener(CompanyCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.hideKeyboard();
		// The raw, untrimmed text is kept, so spaces count toward the length.
		activity.presetName = activity.nameEdit.getText().toString();
		// Length must be 2 to 30: "A" fails, "AB" passes, 31 characters fail.
		if (TextUtils.isEmpty(activity.presetName)
				|| activity.presetName.length() < 2
				|| activity.presetName.length() > 30) {
			activity.errorLayout.setVisibility(View.VISIBLE);
			if (activity.isCompany) {
				activity.limitedText
						.setText(R.string.company_input_limited_warn);
			} else {
				activity.limitedText
						.setText(R.string.school_input_limited_warn);
			}
		} else if (NetworkUtils.containsSpecialChars(activity.presetName)) {
			// A name of valid length that has special characters gets the symbol warning.
			activity.errorLayout.setVisibility(View.VISIBLE);
			if (activity.isCompany) {
				activity.limitedText
						.setText(R.string.company_input_symbol_warn);
			} else {
				activity.limitedText.setText(R.string.school_input_symbol_warn);
			}
		} else {
			// A valid name hides any earlier error before the request is made.
			activity.errorLayout.setVisibility(View.GONE);
			activity.requestCreateCompany(activity.presetName);
		}
	}
}
