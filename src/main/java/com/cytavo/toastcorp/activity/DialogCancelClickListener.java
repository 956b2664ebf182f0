/*
 * Cancel handler that only closes the given alert dialog, so no deletion or other action runs.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

import com.cytavo.toastcorp.widget.AlertDialogHelper;

/****
 *@name DialogCancelClickListener
 *@description 取消
 */
class DialogCancelClickListener implements View.OnClickListener {

    final ToastDetailUI activity;

    /**
     * The dialog to close, supplied by the caller.
     */
    private final AlertDialogHelper dialog;

    DialogCancelClickListener(ToastDetailUI activity, AlertDialogHelper dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
