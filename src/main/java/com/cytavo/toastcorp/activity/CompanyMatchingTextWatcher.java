/*
 * Drives a live company search from the matching screen's text field. Each edit stores the trimmed
 * word and cancels any running request. It then either resets the results or starts a new search,
 * and restyles the search button to match.
 */
package com.cytavo.toastcorp.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.cytavo.toastcorp.R;

/**
 * 公司选择页文本监听器
 * 
 */
class CompanyMatchingTextWatcher implements TextWatcher {

	final CompanyMatchingActivity activity;

	CompanyMatchingTextWatcher(CompanyMatchingActivity activity) {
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
		// Trimming makes input of only spaces count as empty.
		activity.companyWord = s.toString().trim();
		if (TextUtils.isEmpty(activity.companyWord)) {
			activity.deleteButton.setVisibility(View.GONE);
			// Any earlier request is cancelled before the list is reset.
			if (activity.httpHandler != null) {
				activity.httpHandler.cancel(true);
			}
			// -1 clears the selection, because the results it pointed into are removed.
			activity.selectedPosition = -1;
			activity.searchResults.clear();
			activity.searchAdapter.notifyDataSetChanged();
			activity.searchProgress.setVisibility(View.GONE);
			// The search button goes back to #c3c3c3 text on a transparent background.
			activity.searchButton.setTextColor(Color.parseColor("#c3c3c3"));
			activity.searchButton.setBackgroundColor(Color.TRANSPARENT);
		} else {
			activity.deleteButton.setVisibility(View.VISIBLE);
			if (activity.httpHandler != null) {
				activity.httpHandler.cancel(true);
			}
			// The progress view is shown before searchCompany runs and is hidden again only when
			// the field is emptied.
			activity.searchProgress.setVisibility(View.VISIBLE);
			activity.searchCompany(activity.companyWord);
			activity.searchButton.setTextColor(Color.parseColor("#FFFFFF"));
			activity.searchButton
					.setBackgroundResource(R.drawable.search_btn_click);
		}
	}
}
