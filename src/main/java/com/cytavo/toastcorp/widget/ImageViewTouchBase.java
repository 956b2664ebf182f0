/*
 * Shows a bitmap scaled to fit inside the view's padded area through an image matrix, optionally
 * centred. It keeps the bitmap's aspect ratio and only enlarges small images on request.
 */
package com.cytavo.toastcorp.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 显示图片并按View大小缩放
 */
public class ImageViewTouchBase extends ImageView {

    public ImageViewTouchBase(Context context) {
        super(context);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 显示图片并缩放到View内
     *
     * @param zoomIn 小图是否放大到填满View
     * @param center 是否居中（否则靠左上）
     */
    public void displayBitmap(Bitmap bitmap, boolean zoomIn, boolean center) {
        setImageBitmap(bitmap);
        if (bitmap != null) {
            // A null bitmap clears the image and leaves the current matrix in place.
            setZoomState(new ImageViewTouchState(bitmap.getWidth(), bitmap.getHeight()), zoomIn, center);
        }
    }

    /**
     * Before layout the view has no size, so the state is applied once it has been laid out.
     */
    void setZoomState(ImageViewTouchState state, boolean zoomIn, boolean center) {
        // The available area excludes padding, so the fit is computed against the content box.
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (viewWidth <= 0 || viewHeight <= 0) {
            post(new ImageViewTouchRunnable(this, state, zoomIn, center));
            return;
        }
        // An empty bitmap size would divide by zero in the scale, so nothing is applied.
        if (state.bitmapWidth <= 0 || state.bitmapHeight <= 0) {
            return;
        }
        // Takes the smaller ratio so the whole image fits. A 540x480 bitmap in a 1080x1920 area
        // gives min(2.0, 4.0) = 2.0.
        float scale = Math.min((float) viewWidth / state.bitmapWidth, (float) viewHeight / state.bitmapHeight);
        if (!zoomIn && scale > 1f) {
            // Without zoomIn that 2.0 drops to 1, so small images keep their own size.
            scale = 1f;
        }
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        if (center) {
            // Splits the leftover space evenly. At scale 2 the example gives x (1080 - 1080) / 2 =
            // 0 and y (1920 - 960) / 2 = 480.
            matrix.postTranslate((viewWidth - state.bitmapWidth * scale) / 2f,
                    (viewHeight - state.bitmapHeight * scale) / 2f);
        }
        // setImageMatrix only takes effect with the MATRIX scale type.
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(matrix);
    }
}
