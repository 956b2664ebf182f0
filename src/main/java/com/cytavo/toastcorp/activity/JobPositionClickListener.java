/*
 * Opens JobPositionSearchActivity on tap and hands over the share model list when share info has
 * loaded.
 */
package com.cytavo.toastcorp.activity;

import android.content.Intent;
import android.view.View;

import java.io.Serializable;

/**
 * 岗位搜索按钮点击
 */
class JobPositionClickListener implements View.OnClickListener{

    final SalaryMainActivity activity;
    
    JobPositionClickListener(SalaryMainActivity activity){
        this.activity = activity;
    }
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.context, JobPositionSearchActivity.class);
		// Without loaded share info the search screen still opens, only without the shareInfoList
		// extra.
		if(activity.shareInfoListResponse != null){
		    // The cast makes putExtra take its Serializable overload.
		    intent.putExtra("shareInfoList", (Serializable)activity.shareInfoListResponse.shareModelList);
		}
		activity.startActivity(intent);
	}
}
