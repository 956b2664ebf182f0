/*
 * Confirm handler for the private letter delete dialog. It dismisses the dialog, then deletes the
 * letter at the position that was fixed when the dialog was built.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

import com.cytavo.toastcorp.widget.AlertDialogHelper;

class PrivateLetterDeleteClickListener implements View.OnClickListener {

    final PrivateLetterListActivity activity;
    private final int position;
    private final AlertDialogHelper dialog;

    PrivateLetterDeleteClickListener(PrivateLetterListActivity activity,
                                     AlertDialogHelper dialog,
                                     int position) {
        super();
        this.activity = activity;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // deleteMode is a static field, so the flag is shared by every PrivateLetterListActivity
        // instance. It is set before deleteLetter runs.
        dialog.dismiss();
        // 标记为删除模式
        PrivateLetterListActivity.deleteMode = 1;
        // 删除某条数据
        activity.deleteLetter(position);
    }
}
