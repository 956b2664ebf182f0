/*
 * Click handler for the clear button of AtCompanySearchActivity's search box; it acts only through
 * the activity's searchEdit field.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

/**
 * 搜索框清除按钮点击监听器
 * 
 */
class AtCompanyClearClickListener implements View.OnClickListener {

	final AtCompanySearchActivity activity;

	AtCompanyClearClickListener(AtCompanySearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Empties the search input; AtCompanySearchTextWatcher then hides this button and shows
		// the search log again.
		activity.searchEdit.setText("");
	}
}
