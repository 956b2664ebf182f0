/*
 * Dialog button listener that dismisses the dialog passed in, whichever button was pressed; it
 * does not use a stored helper.
 */
package com.cytavo.toastcorp.activity;

import android.content.DialogInterface;

class PubDiscussDismissClickListener implements DialogInterface.OnClickListener {

    final PubDiscussAcitivity activity;

    PubDiscussDismissClickListener(PubDiscussAcitivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
