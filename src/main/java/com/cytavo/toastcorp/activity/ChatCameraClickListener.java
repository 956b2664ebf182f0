/*
 * Handles the chat screen's camera option: it hides the keyboard, launches the activity's camera
 * intent under request code 1000, then closes the option popup.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

class ChatCameraClickListener implements View.OnClickListener {

    final ChatActivity activity;

    ChatCameraClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideKeyboard(activity.commentEdit.getWindowToken()) ;
        activity.startActivityForResult(activity.buildCameraIntent(), 1000);
        activity.optionPopup.dismiss();
    }
}
