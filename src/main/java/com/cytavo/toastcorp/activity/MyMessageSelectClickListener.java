/*
 * Handles a selection button in the ignore dialog, using the row position and count that were
 * fixed when the dialog was built.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

import com.cytavo.toastcorp.widget.AlertDialogHelper;

class MyMessageSelectClickListener implements View.OnClickListener {

    final MyMessageActivity activity;
    private final int position;
    private final int count;
    private final AlertDialogHelper dialog;

    MyMessageSelectClickListener(MyMessageActivity activity, AlertDialogHelper dialog,
                                 int position, int count) {
        super();
        this.activity = activity;
        this.dialog = dialog;
        this.position = position;
        this.count = count;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The row is stored in the activity's selectedIndex before the request is made. The count
        // is passed as its decimal string with mode 2, so a count of 3 becomes "3".
        activity.selectedIndex = position;
        activity.ignoreMessage(count + "", 2);
    }
}
