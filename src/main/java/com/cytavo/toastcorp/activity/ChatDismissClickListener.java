/*
 * Cancels the chat option popup: it hides the keyboard for the comment field and then dismisses
 * the popup.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

class ChatDismissClickListener implements View.OnClickListener {

    final ChatActivity activity;

    ChatDismissClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideKeyboard(activity.commentEdit.getWindowToken()) ;
        activity.optionPopup.dismiss();
    }
}
