/*
 * Receives the result of the silent update check started by SettingsFragment.checkUpdate; on
 * status 0 it asks the fragment's ResultHandler to show the new-version badge and ignores any
 * other status.
 */
package com.cytavo.toastcorp.binding;

import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class UpdateCheckListener implements
		UmengUpdateListener {

	final SettingsFragment fragment;
	UpdateCheckListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onUpdateReturned(int updateStatus,
			UpdateResponse updateInfo) {

		switch (updateStatus) {
		case 0: // has update
			fragment.resultHandler.sendEmptyMessage(100003);
			break;
		default:
			break;
		}
	}
}
