/*
 * Opens PubSalaryActivity for posting and passes the activity's current company id and company
 * name as extras.
 */
package com.cytavo.toastcorp.activity;

import android.content.Intent;
import android.view.View;

/**
 * 发帖点击
 */
class PubSalaryClickListener implements View.OnClickListener{

    final SalaryMainActivity activity;
    
    PubSalaryClickListener(SalaryMainActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, PubSalaryActivity.class);
        // The receiving screen must read these extras under the same key strings.
        intent.putExtra("company_id_key", activity.companyId);
        intent.putExtra("at_company_name_key", activity.companyName);
        activity.startActivity(intent);
    }
}
