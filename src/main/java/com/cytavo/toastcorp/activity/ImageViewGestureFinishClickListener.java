/*
 * Closes the image viewer by finishing its activity when the control is clicked.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

class ImageViewGestureFinishClickListener implements View.OnClickListener {

    private final ImageViewGestureUI activity;

    ImageViewGestureFinishClickListener(ImageViewGestureUI activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
