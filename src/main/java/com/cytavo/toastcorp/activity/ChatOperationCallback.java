/*
 * Acts on the choices of a chat CommonDialog through StateCallback; only onStart and onStop do
 * anything.
 */
package com.cytavo.toastcorp.activity;

import android.content.Intent;

import com.cytavo.toastcorp.utils.StateCallback;
import com.cytavo.toastcorp.widget.CommonDialog;

class ChatOperationCallback implements StateCallback {

    final ChatActivity activity;

    ChatOperationCallback(ChatActivity activity, CommonDialog commondialog) {
        this.activity = activity;
        dialog = commondialog;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStart() {
        // Before either action, the keyboard is hidden and the dialog closed.
        activity.hideKeyboard(activity.commentEdit.getWindowToken());
        dialog.dismiss();
        Intent intent = new Intent(activity.context, ToastDetailUI.class);
        intent.putExtra("postId", activity.postId);
        // CLEAR_TOP with SINGLE_TOP reuses an existing ToastDetailUI in the task: the activities
        // above it are cleared and it gets the intent instead of being created again.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    @Override
    public void onStop() {
        activity.hideKeyboard(activity.commentEdit.getWindowToken());
        dialog.dismiss();
        // A non-zero private letter id means there is a letter to delete. With no letter the chat
        // screen simply finishes.
        if (activity.privateLetterId != 0) {
            activity.deletePrivateLetter(activity.privateLetterId);
        } else {
            activity.finish();
        }
    }

    private final CommonDialog dialog;
}
