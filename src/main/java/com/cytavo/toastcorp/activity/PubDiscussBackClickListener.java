/*
 * Confirm button of the leave dialog on the discussion screen. It dismisses the dialog, runs the
 * activity's back action, then unregisters the activity from the default EventBus.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

import com.cytavo.toastcorp.widget.AlertDialogHelper;

import de.greenrobot.event.EventBus;

class PubDiscussBackClickListener implements View.OnClickListener {

    final PubDiscussAcitivity activity;
    private final AlertDialogHelper dialog;

    PubDiscussBackClickListener(PubDiscussAcitivity activity, AlertDialogHelper dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.onBackPressed();
        // After this call the activity no longer receives events posted on the default bus.
        EventBus.getDefault().unregister(activity);
    }
}
