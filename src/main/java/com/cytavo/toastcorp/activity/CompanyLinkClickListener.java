/*
 * Opens the company screen for the company id captured when this listener was built.
 */
package com.cytavo.toastcorp.activity;

import android.content.Intent;
import android.view.View;

class CompanyLinkClickListener implements View.OnClickListener {

    final ToastDetailUI activity;

    private final int companyId;

    CompanyLinkClickListener(ToastDetailUI activity, int companyId) {
        this.activity = activity;
        this.companyId = companyId;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, CompanyActivity.class);
        // The id goes in as a string extra, so the company screen has to read it back as a string,
        // not an int.
        intent.putExtra("company_id_key", companyId + "");
        activity.context.startActivity(intent);
    }
}
