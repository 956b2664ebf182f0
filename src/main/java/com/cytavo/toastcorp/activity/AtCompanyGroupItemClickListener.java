/*
 * Forwards taps on the company group list to the activity's selectCompany method, which picks its
 * entry from the activity's logResults list.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;
import android.widget.AdapterView;

class AtCompanyGroupItemClickListener implements AdapterView.OnItemClickListener {

    final AtCompanySearchActivity activity;

    AtCompanyGroupItemClickListener(AtCompanySearchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Position 0 is skipped and the other rows shift down by one, so tapping row 3 selects
        // logResults entry 2.
        if (position < 1) {
            return;
        }
        activity.selectCompany(position - 1, activity.logResults);
    }
}
