/*
 * Closes the company search screen by finishing its activity; nothing else happens on the click.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

class CompanySearchFinishClickListener implements View.OnClickListener {

    private final CompanySearchActivity activity;

    CompanySearchFinishClickListener(CompanySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
