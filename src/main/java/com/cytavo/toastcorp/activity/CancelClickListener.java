/*
 * Click handler that only dismisses the given alert dialog and changes nothing on the activity.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

import com.cytavo.toastcorp.widget.AlertDialogHelper;

class CancelClickListener implements View.OnClickListener {

    final ToastDetailUI activity;

    /**
     * The dialog to close, supplied by whoever builds this listener.
     */
    private final AlertDialogHelper dialog;

    CancelClickListener(ToastDetailUI activity, AlertDialogHelper dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
