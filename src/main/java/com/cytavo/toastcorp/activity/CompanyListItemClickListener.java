/*
 * Opens the job screen for the company tapped in the company list. It passes the list's positionId
 * and the company's id as string extras.
 */
package com.cytavo.toastcorp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;


class CompanyListItemClickListener
        implements android.widget.AdapterView.OnItemClickListener {

    final BgzJobCompanyListActivity activity;

    CompanyListItemClickListener(BgzJobCompanyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header, and rows from position 1 map to companies[position - 1]. The
        // empty view's footer row follows them.
        if (position == 0 || position > activity.companies.size()) {
            return;
        } else {
            Intent intent = new Intent(activity, BgzCompanyJobActivity.class);
            // Appending to a StringBuilder turns the numeric ids into strings, so both extras are
            // read as strings.
            intent.putExtra("positionId", (new StringBuilder()).append(activity.positionId).toString());
            intent.putExtra("company_id_key", (new StringBuilder()).append(activity.companies.get(position - 1).getCompanyId()).toString());
            activity.startActivity(intent);
        }
    }
}
