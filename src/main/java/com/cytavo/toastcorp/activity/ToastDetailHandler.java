/*
 * Applies results from background tasks to views on the thread that owns this handler. Code 1 sets
 * the reply box hint to the given text, code 10001 makes the given view visible, and other codes
 * are ignored.
 */
package com.cytavo.toastcorp.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ToastDetailHandler extends Handler {

    final ToastDetailUI activity;

    ToastDetailHandler(ToastDetailUI activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The object must be a CharSequence, such as the Spanned that RichTextLoadTask
                // builds from HTML.
                CharSequence content = (CharSequence) msg.obj;
                activity.replyEdit.setHint(content);
                break;
            case 10001:
                View showView = (View) msg.obj;
                if (showView != null) {
                    showView.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }
}
