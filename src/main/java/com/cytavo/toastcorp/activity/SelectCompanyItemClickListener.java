/*
 * When a company row is tapped, writes that company's id into the activity's salary request and
 * posts the request to the salary exposure endpoint. The activity itself is passed as the last
 * argument to receive the result.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;
import android.widget.AdapterView;

import com.cytavo.toastcorp.app.ApiUrls;
import com.cytavo.toastcorp.bean.Company;
import com.cytavo.toastcorp.bean.response.SalaryExposureResponseBean;
import com.cytavo.toastcorp.utils.http.HttpClient2;

// 选择公司点击
class SelectCompanyItemClickListener implements AdapterView.OnItemClickListener{

    final SelectConpanyActivity selectActivity;
    
    SelectCompanyItemClickListener(SelectConpanyActivity activity){
        this.selectActivity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        
        // position indexes the loaded company list, so companySearchResponse must already be
        // present.
        Company company = selectActivity.companySearchResponse.companyList.get(position);
        // The same salaryRequest object is used on every tap; only companyId is overwritten before
        // each post.
        selectActivity.salaryRequest.companyId = company.companyId;
        // Sent through the shared HttpClient2 instance with the activity's loadingConfig; the
        // response is parsed as SalaryExposureResponseBean.
        HttpClient2.getInstance().post2(selectActivity.context, ApiUrls.SALARY_EXPOSURE_URL, selectActivity.salaryRequest,
                SalaryExposureResponseBean.class, selectActivity.loadingConfig, selectActivity);
        
    }
}
