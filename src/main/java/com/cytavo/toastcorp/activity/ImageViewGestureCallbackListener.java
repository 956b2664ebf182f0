/*
 * Maps each state callback to a reportPost code: start sends 1, pause 2, resume 3 and stop 4.
 */
package com.cytavo.toastcorp.activity;

import com.cytavo.toastcorp.utils.StateCallback;

class ImageViewGestureCallbackListener implements StateCallback {

    private final ImageViewGestureUI activity;

    ImageViewGestureCallbackListener(ImageViewGestureUI activity) {
        this.activity = activity;
    }

    @Override
    public void onPause() {
        activity.reportPost(2);
    }

    @Override
    public void onResume() {
        activity.reportPost(3);
    }

    @Override
    public void onStart() {
        activity.reportPost(1);
    }

    @Override
    public void onStop() {
        activity.reportPost(4);
    }

}
