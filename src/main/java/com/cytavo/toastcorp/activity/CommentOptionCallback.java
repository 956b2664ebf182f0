/*
 * Handles the first button of a comment's option dialog. It stores the comment as the activity's
 * reply target, then offers deletion if the user wrote the comment, or a report dialog with four
 * reasons otherwise. onStop only closes the dialog.
 */
package com.cytavo.toastcorp.activity;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.bean.CommentsBean;
import com.cytavo.toastcorp.utils.StateCallback;
import com.cytavo.toastcorp.widget.ButtonDialog;
import com.cytavo.toastcorp.widget.CommonDialog;

class CommentOptionCallback implements StateCallback {

    final ToastDetailUI activity;

    private final CommonDialog dialog;

    private final CommentsBean comment;

    CommentOptionCallback(ToastDetailUI activity, CommonDialog dialog, CommentsBean comment) {
        this.activity = activity;
        this.dialog = dialog;
        this.comment = comment;
    }

    @Override
    public void onStart() {
        dialog.dismiss();
        // Stored on the activity before either branch, so the delete and report paths act on this
        // comment.
        activity.replyComment = comment;
        if (comment.isSelf()) {
            // A comment with a parent is a reply and uses delete action 2, while a top-level
            // comment uses action 3. DialogActionClickListener maps these codes to deleteReply and
            // deleteComment, and the comment id travels as its position argument.
            if (comment.getParent() != null) {
                activity.showDeleteDialog(2, comment.getId());
            } else {
                activity.showDeleteDialog(3, comment.getId());
            }
        } else {
            ButtonDialog buttonDialog = new ButtonDialog(activity.context,
                    R.style.ShareMessageDialog);
            // CommentReportCallback turns its four callbacks into reports with reason codes 1 to
            // 4.
            buttonDialog.show(new CommentReportCallback(this, comment), true,
                    activity.context.getString(R.string.jubao_1),
                    activity.context.getString(R.string.jubao_2),
                    activity.context.getString(R.string.jubao_3),
                    activity.context.getString(R.string.jubao_4), -1);
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStop() {
        dialog.dismiss();
    }
}
