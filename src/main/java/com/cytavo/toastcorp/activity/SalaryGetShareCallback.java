/*
 * Share-result listener for the search-chance screen. On result code 200 it turns the platform
 * into an index with ShareUtils and passes that index to requestShareCallback.
 */
package com.cytavo.toastcorp.activity;

import com.cytavo.toastcorp.utils.ShareUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class SalaryGetShareCallback implements SocializeListeners.SnsPostListener {

	final SalaryGetShareClickListener outer;

	SalaryGetShareCallback(SalaryGetShareClickListener salaryGetShareClickListener) {
		this.outer = salaryGetShareClickListener;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int eCode,
			SocializeEntity entity) {
		// Any other code ends here, so nothing is reported back.
		if (eCode == 200) {
			int platformIndex = ShareUtils.getPlatformIndex(platform);
			outer.activity.requestShareCallback(platformIndex);
		}
	}
}
