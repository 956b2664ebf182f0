/*
 * Hides the soft keyboard through the activity's input method manager, with flags 0, and then
 * toggles the chat option popup.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

class ChatHideKeyboardClickListener implements View.OnClickListener {

    final ChatActivity activity;

    ChatHideKeyboardClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.inputMethodManager.hideSoftInputFromWindow(activity.commentEdit.getWindowToken(), 0);
        activity.togglePopup();
    }
}
