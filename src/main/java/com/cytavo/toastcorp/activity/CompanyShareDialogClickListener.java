/*
 * From the share dialog, shares the company's share models through ShareUtils with code 4, then
 * dismisses the dialog. Results go to CompanyShareResultListener.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

import com.cytavo.toastcorp.utils.ShareUtils;

/**
 * 分享对话框点击监听器
 * 
 */
class CompanyShareDialogClickListener implements View.OnClickListener {

	final CompanyActivity activity;

	CompanyShareDialogClickListener(CompanyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ShareUtils.shareFromInfoList(activity.shareService, activity, 4,
				activity.shareInfoBean.shareModelList, new CompanyShareResultListener(this));
		activity.dialog.dismiss();
	}
}
