/*
 * Close button handler for a dialog on the message screen; a tap only dismisses the dialog it was
 * built with, and no message state changes.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

import com.cytavo.toastcorp.widget.AlertDialogHelper;

class MyMessageCloseClickListener implements View.OnClickListener {

    final MyMessageActivity activity;
    private final AlertDialogHelper dialog;

    MyMessageCloseClickListener(MyMessageActivity activity, AlertDialogHelper dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
