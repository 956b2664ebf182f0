package com.cytavo.toastcorp.activity;

import android.widget.PopupWindow;

class ChatPopupDismissListener implements PopupWindow.OnDismissListener {

    final ChatActivity activity;

    ChatPopupDismissListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        // 8 is View.GONE, so the background view hides however the popup closes.
        activity.backgroundView.setVisibility(8);
    }
}
