/*
 * Reports the result of a manual update check started from the settings screen. Status 0 opens the
 * SDK's update dialog. Statuses 1, 2 and 3 each show a toast, and any other value does nothing.
 */
package com.cytavo.toastcorp.binding;

import android.widget.Toast;

import com.cytavo.toastcorp.R;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class UpdateResultListener implements
		UmengUpdateListener {

	final SettingsFragment fragment;
	UpdateResultListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onUpdateReturned(int updateStatus,
			UpdateResponse updateInfo) {

		switch (updateStatus) {
		case 0: // has update
			// Auto-popup was turned off before the check, so the update dialog has to be opened
			// here explicitly with the returned update info.
			UmengUpdateAgent.showUpdateDialog(this.fragment.context, updateInfo);
			break;

		case 1: // has no update
			Toast.makeText(this.fragment.context,
					this.fragment.getString(R.string.update_none_prompt), 
					Toast.LENGTH_SHORT).show();
			break;
		case 2: // none wifi
			Toast.makeText(this.fragment.context, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
			break;
		case 3: // time out
			Toast.makeText(this.fragment.context, 
					this.fragment.getString(R.string.update_timeover), 
					Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
