/*
 * Confirm button handler for a message dialog: it first dismisses the dialog, then calls the
 * activity's ignoreMessage with an empty string and mode 1.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

import com.cytavo.toastcorp.widget.AlertDialogHelper;

class MyMessageConfirmClickListener implements View.OnClickListener {

    final MyMessageActivity activity;
    private final AlertDialogHelper dialog;

    MyMessageConfirmClickListener(MyMessageActivity activity, AlertDialogHelper dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // Unlike the select listener, this call sets no selectedIndex and passes no count.
        activity.ignoreMessage("", 1);
    }
}
