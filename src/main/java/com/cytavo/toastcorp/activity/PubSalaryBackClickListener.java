/*
 * Confirm button of the leave dialog on the salary screen. It dismisses the dialog, runs the
 * activity's back action, then calls unregister on the default EventBus.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

import com.cytavo.toastcorp.widget.AlertDialogHelper;

import de.greenrobot.event.EventBus;

class PubSalaryBackClickListener implements View.OnClickListener {

    final PubSalaryActivity activity;
    private final AlertDialogHelper dialog;

    PubSalaryBackClickListener(PubSalaryActivity activity, AlertDialogHelper dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.onBackPressed();
        EventBus.getDefault().unregister(getClass());
    }
}
