/*
 * Closes the AlertDialogHelper handed in at construction when clicked; the stored chat activity
 * reference is kept but not used in onClick.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

import com.cytavo.toastcorp.widget.AlertDialogHelper;

class ChatDialogClickListener implements View.OnClickListener {

    final ChatActivity activity;

    ChatDialogClickListener(ChatActivity activity, AlertDialogHelper alertdialoghelper) {
        this.activity = activity;
        dialog = alertdialoghelper;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

    private final AlertDialogHelper dialog;
}
