/*
 * Saves the image through saveImage when the menu control is clicked.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

class ImageViewGestureMenuClickListener implements View.OnClickListener {

    private final ImageViewGestureUI activity;

    ImageViewGestureMenuClickListener(ImageViewGestureUI activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveImage();
    }
}
