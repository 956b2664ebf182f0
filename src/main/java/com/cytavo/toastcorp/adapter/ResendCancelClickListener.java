/*
 * Handles the no button of the resend dialog: it dismisses the dialog and sends nothing, leaving
 * the failed letter and its fail icon as they were.
 */
package com.cytavo.toastcorp.adapter;

import android.view.View;

import com.cytavo.toastcorp.widget.AlertDialogHelper;

class ResendCancelClickListener implements View.OnClickListener {
    private final AlertDialogHelper confirmDialog;
    final ResendLetterClickListener parent;

    ResendCancelClickListener(ResendLetterClickListener parent,
            AlertDialogHelper confirmDialog) {
        this.parent = parent;
        this.confirmDialog = confirmDialog;
    }

    @Override
    public void onClick(View v) {
        confirmDialog.dismiss();
    }

}
