/*
 * Hides the chat screen's background view when the option popup is dismissed.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;
import android.widget.PopupWindow;

class ChatPopupDismissListener implements PopupWindow.OnDismissListener {

    final ChatActivity activity;

    ChatPopupDismissListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        // The background view hides however the popup closes.
        activity.backgroundView.setVisibility(View.GONE);
    }
}
