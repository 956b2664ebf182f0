/*
 * Handles a tap on the first hot-company image. Once the salary main data has loaded, it checks
 * the user's remaining salary searches. It then shows the no-chance dialog or opens that company's
 * job list, passing the remaining count along.
 */
package com.cytavo.toastcorp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.cytavo.toastcorp.bean.BgzHotCompanyBean;

// 热点图片1 点击监听
class FirstHotCompanyClickListener implements View.OnClickListener{

    final SalaryMainActivity activity;
    
    FirstHotCompanyClickListener(SalaryMainActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // A tap before salaryMainResponse has arrived is ignored with no message.
        if(activity.salaryMainResponse != null){
            if(activity.userInfoResponse == null){
                Toast.makeText(activity.context, "未获取到剩余查询次数信息", Toast.LENGTH_SHORT).show();
                return;
            }
            
            // A count of zero or below both count as no searches left.
            if (activity.userInfoResponse.availableSalarySearchCnt <= 0) {
                activity.showNoChanceDialog();
            } else {
                Intent companyIntent = new Intent(activity.context, BgzCompanyJobListActivity.class);
                // Uses entry 0 of the hot-company list, and concatenating an empty string turns
                // the id into a String extra.
                companyIntent.putExtra("company_id_key", ((BgzHotCompanyBean) activity.salaryMainResponse.getHotCompanyMap().get(0)).getCompanyId() +"");
                companyIntent.putExtra("remainedChance", activity.userInfoResponse.availableSalarySearchCnt);
                activity.startActivity(companyIntent);
            }
        }
    }
}
