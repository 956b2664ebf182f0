/*
 * Forwards taps on the company search list to the activity's selectCompany method, which picks its
 * entry from the activity's searchResults list.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;
import android.widget.AdapterView;

class AtCompanySearchItemClickListener implements AdapterView.OnItemClickListener {

    final AtCompanySearchActivity activity;

    AtCompanySearchItemClickListener(AtCompanySearchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Unlike the group listener, the row position is passed unshifted, so row 0 selects the
        // first search result.
        activity.selectCompany(position, activity.searchResults);
    }
}
