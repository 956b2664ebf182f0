/*
 * Completes company selection: once hasSelectionError passes, the chosen entry of selectList is
 * saved by id or created by short name, as resultType decides.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

import com.cytavo.toastcorp.bean.Company;

/**
 * 选择公司结束
 * 
 */
class CompanyMatchingSelectClickListener implements View.OnClickListener {

	final CompanyMatchingActivity activity;

	CompanyMatchingSelectClickListener(CompanyMatchingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.hasSelectionError()) {
			return;
		}
		final Company selectedCompany = activity.selectList
				.get(activity.selectedPosition);
		// resultType 1 saves and 2 creates; any other value does nothing.
		if (activity.resultType == 1) {
			activity.saveCompany(selectedCompany.companyId);
		} else if (activity.resultType == 2) {
			activity.createCompany(selectedCompany.shortName);
		}

	}
}
