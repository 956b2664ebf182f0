/*
 * Close button handler for a dialog on the toast publishing screen; a tap only dismisses the
 * dialog it was built with, and no draft state changes.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

import com.cytavo.toastcorp.widget.AlertDialogHelper;

class PubToastCloseClickListener implements View.OnClickListener {

    final PubToastActivity activity;
    private final AlertDialogHelper dialog;

    PubToastCloseClickListener(PubToastActivity activity, AlertDialogHelper dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
