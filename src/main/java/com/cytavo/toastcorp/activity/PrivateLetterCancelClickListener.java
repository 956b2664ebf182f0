/*
 * Cancel button handler for a dialog on the private letter list; a tap only dismisses the dialog
 * it was built with, and no letter state changes.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

import com.cytavo.toastcorp.widget.AlertDialogHelper;

class PrivateLetterCancelClickListener implements View.OnClickListener {

    final PrivateLetterListActivity activity;
    private final AlertDialogHelper dialog;

    PrivateLetterCancelClickListener(PrivateLetterListActivity activity, AlertDialogHelper dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
