/*
 * Reports the current post with one of four reasons from the dialog that ShareDialogCallback
 * opens: onStart through onStop send reason codes 1 to 4. Each callback first checks that the
 * activity holds the post's author id and content. If the uid is 0 or the content is null, it
 * shows an error toast asking the user to reload the page and sends nothing.
 */
package com.cytavo.toastcorp.activity;

import android.widget.Toast;

import com.cytavo.toastcorp.utils.StateCallback;

class ReportReasonCallback implements StateCallback {

    final ShareDialogCallback parent;

    ReportReasonCallback(ShareDialogCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onStart() {
        // A uid of 0 means the author id is not available, so reporting is refused.
        if (parent.activity.postUid == 0
                || parent.activity.postContent == null) {
            Toast.makeText(parent.activity.context, "操作有误，请重新加载该页面",
                    Toast.LENGTH_SHORT).show();
        } else {
            parent.activity.reportPost(1);
        }
    }

    @Override
    public void onPause() {
        if (parent.activity.postUid == 0
                || parent.activity.postContent == null) {
            Toast.makeText(parent.activity.context, "操作有误，请重新加载该页面",
                    Toast.LENGTH_SHORT).show();
        } else {
            parent.activity.reportPost(2);
        }
    }

    @Override
    public void onResume() {
        if (parent.activity.postUid == 0
                || parent.activity.postContent == null) {
            Toast.makeText(parent.activity.context, "操作有误，请重新加载该页面",
                    Toast.LENGTH_SHORT).show();
        } else {
            parent.activity.reportPost(3);
        }
    }

    @Override
    public void onStop() {
        if (parent.activity.postUid == 0
                || parent.activity.postContent == null) {
            Toast.makeText(parent.activity.context, "操作有误，请重新加载该页面",
                    Toast.LENGTH_SHORT).show();
        } else {
            parent.activity.reportPost(4);
        }
    }

}
