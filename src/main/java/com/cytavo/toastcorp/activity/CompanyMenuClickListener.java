/*
 * Closes the company page's dialog when the menu item is tapped, with no other action.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

/**
 * 公司页菜单点击监听器
 * 
 */
class CompanyMenuClickListener implements View.OnClickListener {

	final CompanyActivity activity;

	CompanyMenuClickListener(CompanyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
	}

}
