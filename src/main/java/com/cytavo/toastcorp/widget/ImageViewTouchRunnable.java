/*
 * Captures a zoom state and two flags, then applies them through ImageViewTouchBase.setZoomState
 * when run, so the call can be posted for later.
 */
package com.cytavo.toastcorp.widget;

/**
 * 延后对缩放View设置状态
 */
class ImageViewTouchRunnable implements Runnable {

    final ImageViewTouchBase view;

    private final boolean center;

    private final ImageViewTouchState zoomState;

    private final boolean zoomIn;

    ImageViewTouchRunnable(ImageViewTouchBase base, ImageViewTouchState touchState, boolean in, boolean centered) {
        view = base;
        zoomState = touchState;
        zoomIn = in;
        center = centered;
    }

    public void run() {
        view.setZoomState(zoomState, zoomIn, center);
    }

}
