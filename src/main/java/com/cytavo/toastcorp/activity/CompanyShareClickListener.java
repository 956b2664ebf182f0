/*
 * Logs a Umeng analytics share event tagged with the source 公司页右上角, then calls shareCompany on the
 * company page.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

import com.cytavo.toastcorp.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class CompanyShareClickListener implements View.OnClickListener{

	final CompanyActivity activity;
	CompanyShareClickListener(CompanyActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		HashMap<String, String> map = new HashMap<String, String>();
		// The key and the event id are read from string resources on each tap.
		map.put(activity.context.getResources().getString(R.string.Share_company),
				"公司页右上角");
		MobclickAgent.onEvent(activity.context, activity.context.getResources().getString(R.string.share), map);
		activity.shareCompany();
	}
}
