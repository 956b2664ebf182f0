/*
 * Drives live school search from the search field. Each text change trims the input into
 * companyWord and cancels any running search. Empty input then resets the results, and any other
 * input starts a new search for the word. The search button's look follows the same split: grey on
 * a transparent background when empty, white on the click drawable otherwise.
 */
package com.cytavo.toastcorp.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.cytavo.toastcorp.R;

// 文本输入监听
class SchoolSearchTextWatcher implements TextWatcher{

    final SchoolMatchingActivity activity;
    
    SchoolSearchTextWatcher(SchoolMatchingActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Because the input is trimmed, text made only of spaces counts as empty.
        activity.companyWord = s.toString().trim();
        if (TextUtils.isEmpty(activity.companyWord)) {
            activity.clearButton.setVisibility(View.GONE);
            // cancel(true) is called on both paths, so a search for older text is stopped before
            // the list is cleared or a new search starts.
            if(activity.searchHandler!=null){
                activity.searchHandler.cancel(true);
            }
            // -1 marks no selection; resetting it keeps the index from pointing into the now empty
            // search list.
            activity.selectedPosition = -1;
            activity.searchSchools.clear();
            // The adapter must be told after the clear; otherwise the list view keeps drawing rows
            // that no longer exist.
            activity.schoolSearchAdapter.notifyDataSetChanged();
            activity.progressBar.setVisibility(View.GONE);
            activity.searchButton.setTextColor(Color.parseColor("#c3c3c3"));
            activity.searchButton.setBackgroundColor(Color.TRANSPARENT);
        } else {
            activity.clearButton.setVisibility(View.VISIBLE);
            if(activity.searchHandler!=null){
                activity.searchHandler.cancel(true);
            }
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.searchCompany(activity.companyWord);
            activity.searchButton.setTextColor(Color.WHITE);
            activity.searchButton.setBackgroundResource(R.drawable.search_btn_click);
        }
        
    }
    
    /**
     * Only onTextChanged does any work; this callback and afterTextChanged are left empty.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        
    }

    @Override
    public void afterTextChanged(Editable s) {
        
    }  
}
