/*
 * A TimerTask that passes the activity's searchEdit to NetworkUtils.showSoftInput, on the
 * scheduling Timer's own thread when it fires.
 */
package com.cytavo.toastcorp.activity;

import com.cytavo.toastcorp.utils.NetworkUtils;

import java.util.TimerTask;

class AtCompanySearchTimerTask extends TimerTask {

	final AtCompanySearchActivity activity;

	AtCompanySearchTimerTask(AtCompanySearchActivity atCompanySearchActivity) {
		activity = atCompanySearchActivity;
	}

	@Override
	public void run() {
		NetworkUtils.showSoftInput(activity.searchEdit);
	}
}
