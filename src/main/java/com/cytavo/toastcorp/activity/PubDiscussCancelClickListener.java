/*
 * Cancel button handler for a dialog on the discussion screen; a tap only dismisses the dialog it
 * was built with, and the user stays on the screen.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

import com.cytavo.toastcorp.widget.AlertDialogHelper;

class PubDiscussCancelClickListener implements View.OnClickListener {

    final PubDiscussAcitivity activity;
    private final AlertDialogHelper dialog;

    PubDiscussCancelClickListener(PubDiscussAcitivity activity, AlertDialogHelper dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
