/*
 * Handles the chat screen's gallery option: it hides the keyboard, opens the pick intent inside a
 * system chooser under request code 1001, then closes the option popup.
 */
package com.cytavo.toastcorp.activity;

import android.content.Intent;
import android.view.View;

class ChatGalleryClickListener implements View.OnClickListener {

    final ChatActivity activity;

    ChatGalleryClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideKeyboard(activity.commentEdit.getWindowToken()) ;
        // Request code 1001 differs from the camera's 1000, so the chat activity's result handling
        // can tell a picked image from a photo.
        activity.startActivityForResult(Intent.createChooser(activity.buildPickIntent(), "请选择图片"),1001);
        activity.optionPopup.dismiss();
    }
}
