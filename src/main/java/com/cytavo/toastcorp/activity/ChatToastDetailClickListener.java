/*
 * Opens the detail screen for the chat's post after hiding the keyboard.
 */
package com.cytavo.toastcorp.activity;

import android.content.Intent;
import android.view.View;

class ChatToastDetailClickListener implements View.OnClickListener{

    final ChatActivity activity;

    ChatToastDetailClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideKeyboard(activity.commentEdit.getWindowToken()) ;
        Intent intent = new Intent(activity.context, ToastDetailUI.class);
        intent.putExtra("postId", activity.postId);
        // With these flags, an existing ToastDetailUI in the task is brought forward, with the
        // activities above it cleared, rather than stacked again.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
