/*
 * Click handler for the home feed's promo button: it starts CompanyChangeActivity with an explicit
 * intent, launched from the adapter's activity.
 */
package com.cytavo.toastcorp.adapter;

import android.content.Intent;
import android.view.View;

import com.cytavo.toastcorp.activity.CompanyChangeActivity;

class OpenCompanyChangeListener implements View.OnClickListener {
    final IndexFeedAdapter adapter;

    OpenCompanyChangeListener(IndexFeedAdapter indexfeedadapter) {
        adapter = indexfeedadapter;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        // Starting from an activity context needs no new-task flag.
        intent.setClass(adapter.activity, CompanyChangeActivity.class);
        adapter.activity.startActivity(intent);
    }
}
