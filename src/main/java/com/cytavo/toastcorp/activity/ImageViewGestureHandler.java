/*
 * Turns messages into loading-dialog changes for the image viewer: what 1 shows the dialog, 2
 * dismisses it and then loads the bitmap from file, and 3 only dismisses it.
 */
package com.cytavo.toastcorp.activity;

import android.os.Handler;
import android.os.Message;

class ImageViewGestureHandler extends Handler {

    private final ImageViewGestureUI activity;

    ImageViewGestureHandler(ImageViewGestureUI activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.loadingDialog.show();
                break;
            case 2:
                activity.loadingDialog.dismissOnUiThread();
                activity.loadBitmapFromFile();
                break;
            case 3:
                activity.loadingDialog.dismissOnUiThread();
                break;

            // Other codes change nothing, and every message, handled or not, still passes to the
            // base Handler.
            default:
                break;
        }

        super.handleMessage(msg);
    }
}
