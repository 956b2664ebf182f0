/*
 * Close button handler for a dialog on the salary screen; a tap only dismisses the dialog it was
 * built with, and no salary state changes.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

import com.cytavo.toastcorp.widget.AlertDialogHelper;

class PubSalaryCloseClickListener implements View.OnClickListener {

    final PubSalaryActivity activity;
    private final AlertDialogHelper dialog;

    PubSalaryCloseClickListener(PubSalaryActivity activity, AlertDialogHelper dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
