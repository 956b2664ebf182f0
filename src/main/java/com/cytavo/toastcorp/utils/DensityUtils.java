/*
 * Converts dp and sp sizes to pixels using the current display metrics, rounding to the nearest
 * pixel.
 */
package com.cytavo.toastcorp.utils;

import android.content.Context;

/**
 * dp、sp与像素的换算
 */
public class DensityUtils {

    public static int dip2px(Context context, float dp) {
        // Adds 0.5 before truncating, which rounds to the nearest pixel: 10 dp at density 2.75
        // gives 27.5, then 28.0, then 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, int sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
