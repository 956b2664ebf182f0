/*
 * Handles the yes button of the resend dialog by swapping the failed letter's fail icon for its
 * progress bar, recording the letter as the adapter's pending message, and asking the chat
 * activity to send it again. It depends on ResendLetterClickListener having stored the tapped icon
 * in adapter.failIcon, and on that icon's tag holding its ProgressBar.
 */
package com.cytavo.toastcorp.adapter;

import android.view.View;
import android.widget.ProgressBar;

import com.cytavo.toastcorp.bean.PrivateLetterBean;
import com.cytavo.toastcorp.widget.AlertDialogHelper;

/**
 * 点击确认后的处理
 */
class ResendConfirmClickListener implements View.OnClickListener {
    private final AlertDialogHelper confirmDialog;
    private final PrivateLetterBean letter;
    final ResendLetterClickListener parent;

    ResendConfirmClickListener(ResendLetterClickListener parent,
            AlertDialogHelper confirmDialog, PrivateLetterBean letter) {
        this.parent = parent;
        this.confirmDialog = confirmDialog;
        this.letter = letter;
    }

    @Override
    public void onClick(View v) {
        confirmDialog.dismiss();

        int postId = letter.getPostId();
        int receiveUid = letter.getReceiveUid();
        int commentId = letter.getCommentId();
        int type = letter.getType();

        parent.adapter.failIcon.setVisibility(View.GONE);
        // The tag must be the row's ProgressBar or this cast throws.
        parent.adapter.progressBar = (ProgressBar) parent.adapter.failIcon
                .getTag();

        parent.adapter.progressBar.setVisibility(View.VISIBLE);

        parent.adapter.pendingMessage = letter;

        // Type 1 is resent as text and marked unfinished first, type 2 is resent with its emotion
        // id, and other types send nothing.
        if (type == 1) {
            String content = letter.getContent();
            letter.setFinish(false);
            parent.adapter.chatActivity.resendLetter(postId, receiveUid,
                    commentId, type, content);
        } else if (type == 2) {
            String emotionId = letter.getEmotionId();
            String content = letter.getContent();

            parent.adapter.chatActivity.resendImageLetter(postId, receiveUid,
                    commentId, type, content, emotionId);
        }
    }

}
