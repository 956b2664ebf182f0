package com.cytavo.toastcorp.activity;

import android.os.Handler;
import android.os.Message;

class BaseActivityHandler extends Handler {
	final BaseActivity activity;

	BaseActivityHandler(BaseActivity baseActivity) {
		this.activity = baseActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Each pull view is used only if present; msg.what goes only to the list's setRefreshResult.
		if (activity.pullListView != null) {
			activity.pullListView.onRefreshComplete();
			activity.pullListView.setRefreshResult(msg.what);
		}

		if (activity.pullGridView != null) {
			activity.pullGridView.onRefreshComplete();
		}
	}
}
