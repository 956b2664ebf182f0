package com.cytavo.toastcorp.activity;

import android.os.Handler;
import android.view.View;

/**
 * 切换更多面板的点击监听器
 * 
 */
class ChatInputClickListener implements View.OnClickListener {

	final ChatActivity activity;

	ChatInputClickListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Takes focus off the input. Focusable in touch mode lets a later tap focus it again.
		activity.commentEdit.setFocusable(false);
		activity.commentEdit.setFocusableInTouchMode(true);
		// The input's window token is used, since no view may hold focus here.
		activity.hideKeyboard(activity.commentEdit.getWindowToken());
		// The panel toggles 600 ms after the keyboard hide request.
		new Handler().postDelayed(new ChatPanelToggleRunnable(this), 600);
	}
}
