/*
 * Receives the outcome of a company share and reports success back to the company page by platform
 * index.
 */
package com.cytavo.toastcorp.activity;

import com.cytavo.toastcorp.utils.ShareUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * 分享结果监听器
 * 
 */
class CompanyShareResultListener implements SocializeListeners.SnsPostListener {

	/**
	 * The page is reached through the dialog listener's activity field.
	 */
	final CompanyShareDialogClickListener outer;

	CompanyShareResultListener(CompanyShareDialogClickListener outer) {
		this.outer = outer;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int eCode,
			SocializeEntity entity) {
		// Only code 200 counts as success; other codes, and onStart, cause no callback.
		if (eCode == 200) {
			outer.activity
					.sendShareCallback(ShareUtils.getPlatformIndex(platform));
		}
	}
}
