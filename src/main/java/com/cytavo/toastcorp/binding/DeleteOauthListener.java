/*
 * Receives callbacks from the social SDK's deleteOauth calls made by SettingsFragment; onStart and
 * onComplete are both empty, so removal results cause no further action.
 */
package com.cytavo.toastcorp.binding;

import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class DeleteOauthListener implements SocializeListeners.SocializeClientListener {

	final SettingsFragment fragment;
	DeleteOauthListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onStart() {
		
	}

	@Override
	public void onComplete(int status, SocializeEntity entity) {
	
	}

}
