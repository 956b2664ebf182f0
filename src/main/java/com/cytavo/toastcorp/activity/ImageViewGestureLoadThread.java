/*
 * Runs downloadImage on its own thread. The later Thread.run call adds nothing because no Runnable
 * was passed in.
 */
package com.cytavo.toastcorp.activity;

class ImageViewGestureLoadThread extends Thread {

    private final ImageViewGestureUI activity;

    ImageViewGestureLoadThread(ImageViewGestureUI activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.downloadImage();
        super.run();
    }
}
