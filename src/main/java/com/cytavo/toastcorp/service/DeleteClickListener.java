/*
 * Handles the only button of the deleted-letter dialog built by the poller. It dismisses that
 * dialog first and then finishes the poller's chat activity.
 */
package com.cytavo.toastcorp.service;

import android.view.View;

import com.cytavo.toastcorp.widget.AlertDialogHelper;

class DeleteClickListener implements View.OnClickListener {
    final PrivateLetterPoller poller;
    private final AlertDialogHelper dialog;

    DeleteClickListener(PrivateLetterPoller poller, AlertDialogHelper alertdialoghelper) {
        super();
        this.poller = poller;
        dialog = alertdialoghelper;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        poller.chatActivity.finish();
    }
}
