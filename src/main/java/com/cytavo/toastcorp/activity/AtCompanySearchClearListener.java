/*
 * Clears the search history when tapped and switches the screen to its empty state.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

/**
 * 搜索记录清除按钮点击监听器
 * 
 */
class AtCompanySearchClearListener implements View.OnClickListener {

	final AtCompanySearchActivity activity;

	AtCompanySearchClearListener(AtCompanySearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.clearSearchLog();
		// The no-record text takes the list's place, and logResults is emptied after the stored
		// log is cleared.
		activity.noRecordText.setVisibility(View.VISIBLE);
		activity.logListView.setVisibility(View.GONE);
		activity.logResults.clear();
	}
}
