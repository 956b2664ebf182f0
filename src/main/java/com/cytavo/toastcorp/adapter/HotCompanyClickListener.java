/*
 * Opens the company page when a hot company's logo is tapped, first logging a Umeng analytics
 * event. The owning adapter's sourceType chooses which event is logged. The adapter's context
 * supplies the event strings and starts CompanyActivity, and the company id is passed as a string
 * extra.
 */
package com.cytavo.toastcorp.adapter;

import android.content.Intent;
import android.view.View;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.activity.CompanyActivity;
import com.cytavo.toastcorp.bean.HotCompany;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class HotCompanyClickListener implements View.OnClickListener {
    final HotCompanyAdapter adapter;
    private final HotCompany company;

    HotCompanyClickListener(HotCompanyAdapter adapter, HotCompany company) {
        this.adapter = adapter;
        this.company = company;
    }

    //点击进入公司页面
    @Override
    public void onClick(View v) {

        HashMap<String, String> map = new HashMap<String, String>();
        // sourceType 1 logs Hot_company2 with no parameters; any other value logs CompanyPage with
        // a map whose single entry records 热门公司 as the source.
        if (adapter.sourceType == 1) {
            //统计
            MobclickAgent.onEvent(
                    adapter.context,
                    adapter.context.getResources().getString(
                            R.string.Hot_company2));
        } else {
            map.put(adapter.context.getResources().getString(
                    R.string.Company_hot_company), "热门公司");
            MobclickAgent.onEvent(
                    adapter.context,
                    adapter.context.getResources().getString(
                            R.string.CompanyPage), map);
        }
        Intent it = new Intent(adapter.context, CompanyActivity.class);
        // The id is turned into a String by concatenation, so the receiving activity must read
        // company_id_key as a String extra.
        it.putExtra("company_id_key",company.companyId+"");
        adapter.context.startActivity(it);

    }
}
