/*
 * Decodes theme background images once and keeps the bitmaps in a process-wide cache keyed by
 * resource ID. Each caller gets its own drawable that wraps the shared bitmap. The class also has
 * small screen-size and view-size helpers.
 */
package com.cytavo.toastcorp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytavo.toastcorp.app.TCApplication;

/**
 * 主题背景图的缓存与屏幕尺寸
 */
public class DrawableUtils {

    /** 主题数 */
    private static final int THEME_COUNT = 30;

    /**
     * Entries are never removed, so every decoded bitmap stays in memory for the life of the
     * process.
     */
    private static final SparseArray<Bitmap> cache = new SparseArray<Bitmap>();

    /**
     * 预先解码消息主题背景图
     */
    public static void init(TCApplication application) {
        // Theme numbers run from 1 to THEME_COUNT. A lookup that gives -1 is skipped rather than
        // decoded.
        for (int i = 1; i <= THEME_COUNT; i++) {
            int resId = ImageUtils.getBackgroundResId(4, i);
            if (resId != -1) {
                getBitmapDrawable(application, resId);
            }
        }
    }

    /**
     * 按资源ID取图片，解码过的位图从缓存取
     */
    public static synchronized BitmapDrawable getBitmapDrawable(Context context, int resId) {
        Bitmap bitmap = cache.get(resId);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            cache.put(resId, bitmap);
        }
        // Returns a new drawable on every call, so bounds and alpha belong to each caller while
        // the pixels are shared.
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    public static int getScreenWidth(Context context) {
        // Uses the current orientation, so width and height swap when the screen rotates.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static void setViewSize(TextView view, int width, int height) {
        // The view must already have layout params, which means it is inflated or added to a
        // parent.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }
}
