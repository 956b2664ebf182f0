/*
 * Records the bitmap width and height, fixed at construction, against which zoom is calculated.
 */
package com.cytavo.toastcorp.widget;

/**
 * 缩放状态：按此尺寸的图片计算缩放
 */
class ImageViewTouchState {
    final int bitmapWidth;
    final int bitmapHeight;

    ImageViewTouchState(int bitmapWidth, int bitmapHeight) {
        this.bitmapWidth = bitmapWidth;
        this.bitmapHeight = bitmapHeight;
    }
}
