/*
 * Logs a Umeng analytics event for the send action, tagged with the source 公司页右上角, then calls
 * openPublishToast on the company page.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

import com.cytavo.toastcorp.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class CompanySendTusiClickListener implements View.OnClickListener{

	final CompanyActivity activity;
	CompanySendTusiClickListener(CompanyActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		HashMap<String, String> map = new HashMap<String, String>();
		// The map key and the event id come from string resources; the value is a fixed label.
		map.put(activity.context.getResources().getString(R.string.Send_Tusi_company),
				"公司页右上角");
		MobclickAgent.onEvent(activity.context, activity.context.getResources().getString(R.string.SendTusi), map);
		activity.openPublishToast();
	}
}
