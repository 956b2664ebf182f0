/*
 * Opens CompanySearchActivity on tap with from set to "salarycompany", and passes the share model
 * list when share info has loaded.
 */
package com.cytavo.toastcorp.activity;

import android.content.Intent;
import android.view.View;

import java.io.Serializable;

/**
 * 公司搜索点击
 */
class SalaryCompanyClickListener implements View.OnClickListener{

    final SalaryMainActivity activity;
    
    SalaryCompanyClickListener(SalaryMainActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, CompanySearchActivity.class);
        intent.putExtra("from", "salarycompany");
        // Without loaded share info the screen still opens, only without the shareInfoList extra.
        if(activity.shareInfoListResponse != null){
            intent.putExtra("shareInfoList", (Serializable)activity.shareInfoListResponse.shareModelList);
        }
        activity.startActivity(intent);
    }
}
