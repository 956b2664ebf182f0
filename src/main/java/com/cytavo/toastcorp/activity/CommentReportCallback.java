/*
 * Reports a comment from the report dialog. Every callback sends the same report to the activity,
 * with the comment's author id, id and text, and only the reason code differs: 1 for onStart
 * through 4 for onStop.
 */
package com.cytavo.toastcorp.activity;

import com.cytavo.toastcorp.bean.CommentsBean;
import com.cytavo.toastcorp.utils.StateCallback;

class CommentReportCallback implements StateCallback {

    /**
     * Used only to reach the activity through the option callback that created this one.
     */
    final CommentOptionCallback parent;

    private final CommentsBean comment;

    CommentReportCallback(CommentOptionCallback parent, CommentsBean comment) {
        this.parent = parent;
        this.comment = comment;
    }

    @Override
    public void onStart() {
        // Type code matches the delete codes: 2 when the comment has a parent, 3 for a top-level
        // comment. For example, a reply reported through onPause sends type 2 with reason 2.
        int commentOrReply = comment.getParent() != null ? 2 : 3;
        parent.activity.reportComment(comment.getUid(), comment.getId(), comment.getContent(),
                commentOrReply, 1);
    }

    @Override
    public void onPause() {
        int commentOrReply = comment.getParent() != null ? 2 : 3;
        parent.activity.reportComment(comment.getUid(), comment.getId(), comment.getContent(),
                commentOrReply, 2);
    }

    @Override
    public void onResume() {
        int commentOrReply = comment.getParent() != null ? 2 : 3;
        parent.activity.reportComment(comment.getUid(), comment.getId(), comment.getContent(),
                commentOrReply, 3);
    }

    @Override
    public void onStop() {
        int commentOrReply = comment.getParent() != null ? 2 : 3;
        parent.activity.reportComment(comment.getUid(), comment.getId(), comment.getContent(),
                commentOrReply, 4);
    }
}
