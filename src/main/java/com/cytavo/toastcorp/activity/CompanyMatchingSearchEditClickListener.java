/*
 * Click handler that the company matching screen attaches to its search entry field; it holds the
 * activity it acts on.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

/**
 * 公司选择页搜索按钮点击监听器
 * 
 */
class CompanyMatchingSearchEditClickListener implements View.OnClickListener {

	final CompanyMatchingActivity activity;

	CompanyMatchingSearchEditClickListener(CompanyMatchingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Only reveals the search view. Searching starts from the text watcher.
		activity.showSearchView();
	}

}
