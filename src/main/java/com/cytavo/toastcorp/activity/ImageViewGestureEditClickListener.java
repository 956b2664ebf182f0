/*
 * Opens the report dialog when the edit control is clicked; nothing is edited here.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

class ImageViewGestureEditClickListener implements View.OnClickListener {

    private final ImageViewGestureUI activity;

    ImageViewGestureEditClickListener(ImageViewGestureUI activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showReportDialog();
    }
}
