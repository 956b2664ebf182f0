/*
 * Close-button handler for the image upload progress dialog of ChatActivity; uploadProgressDialog
 * must already exist when the user taps.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

class ChatUploadCloseClickListener implements View.OnClickListener {

    final ChatActivity activity;

    ChatUploadCloseClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only dismisses uploadProgressDialog on click.
        activity.uploadProgressDialog.dismiss();
    }
}
