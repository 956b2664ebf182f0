/*
 * Turns a tap on a search result into a one-item selection. The company is looked up with the list
 * position as its index, the keyboard is hidden, and a new single-element list is passed to
 * showSelectResults with true.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;
import android.widget.AdapterView;

import com.cytavo.toastcorp.bean.Company;

import java.util.ArrayList;
import java.util.List;

class CompanyMatchingItemClickListener implements AdapterView.OnItemClickListener {

    private final CompanyMatchingActivity activity;

    CompanyMatchingItemClickListener(CompanyMatchingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Company company = activity.searchResults.get(position);
        // A null entry at that position leaves the tap with no effect.
        if (company != null) {
            activity.hideKeyboard();
            List<Company> selects = new ArrayList<Company>();
            selects.add(company);
            activity.showSelectResults(selects, true);
        }
    }

}
