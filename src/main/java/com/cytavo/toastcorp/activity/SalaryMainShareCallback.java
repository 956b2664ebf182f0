/*
 * Share-result listener for the salary main screen. On result code 200 the platform is mapped to
 * an index by ShareUtils and sent to requestShareCallback.
 */
package com.cytavo.toastcorp.activity;

import com.cytavo.toastcorp.utils.ShareUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class SalaryMainShareCallback implements SocializeListeners.SnsPostListener {

	final SalaryMainShareClickListener outer;

	SalaryMainShareCallback(SalaryMainShareClickListener salaryMainShareClickListener) {
		this.outer = salaryMainShareClickListener;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int eCode,
			SocializeEntity entity) {
		// Other result codes are dropped without reporting anything.
		if (eCode == 200) {
			int platformIndex = ShareUtils.getPlatformIndex(platform);
			outer.activity.requestShareCallback(platformIndex);
		}
	}
}
