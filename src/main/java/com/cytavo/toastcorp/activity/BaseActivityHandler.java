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
		// Each pull view is used only if present; msg.what goes only to the list's b.
		if (activity.pullListView != null) {
			activity.pullListView.k();
			activity.pullListView.b(msg.what);
		}

		if (activity.pullGridView != null) {
			activity.pullGridView.k();
		}
	}
}
