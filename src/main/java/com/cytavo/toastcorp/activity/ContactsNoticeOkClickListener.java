/*
 * Dismisses the no-contacts notice and then finishes the contacts activity, which it reaches
 * through the runnable's loader. Confirming the notice therefore leaves the screen.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

import com.cytavo.toastcorp.widget.AlertDialogHelper;

class ContactsNoticeOkClickListener implements View.OnClickListener {

    private final AlertDialogHelper dialog;

    private final ContactsNoticeRunnable owner;

    ContactsNoticeOkClickListener(ContactsNoticeRunnable owner,AlertDialogHelper dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        owner.loader.activity.finish();
    }

}
