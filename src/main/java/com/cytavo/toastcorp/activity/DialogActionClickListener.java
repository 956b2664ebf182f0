/*
 * Confirm button of the delete dialog: it closes the dialog and then runs the deletion chosen by
 * the action code.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

import com.cytavo.toastcorp.widget.AlertDialogHelper;

/****
 *@name DialogActionClickListener
 *@description 删除
 */
class DialogActionClickListener implements View.OnClickListener {

    final ToastDetailUI activity;

    private final AlertDialogHelper dialog;

    private final int action;

    private final int position;

    DialogActionClickListener(ToastDetailUI activity, AlertDialogHelper dialog, int action, int position) {
        this.activity = activity;
        this.dialog = dialog;
        this.action = action;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // Action 1 deletes the whole post and ignores position. Actions 2 and 3 delete a reply or
        // a comment by the value in position, which CommentOptionCallback sets to the comment id.
        // Any other code only closes the dialog.
        if (action == 1) {
            activity.requestDeletePost();
        } else if (action == 2) {
            activity.deleteReply(position);
        } else if (action == 3) {
            activity.deleteComment(position);
        }
    }
}
