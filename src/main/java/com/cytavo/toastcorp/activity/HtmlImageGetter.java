/*
 * Supplies images to Html.fromHtml by downloading each source URL and sizing the result to a 20dp
 * square.
 */
package com.cytavo.toastcorp.activity;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;

import com.cytavo.toastcorp.utils.DensityUtils;

import java.net.URL;

class HtmlImageGetter implements Html.ImageGetter {

    final RichTextLoadTask loader;

    HtmlImageGetter(RichTextLoadTask loader) {
        this.loader = loader;
    }

    @Override
    public Drawable getDrawable(String source) {
        Drawable d = null;
        Log.d("Image Path", source);
        try {
            // Opening the stream does network I/O, so this must run off the main thread, as
            // RichTextLoadTask does.
            URL url = new URL(source);
            d = Drawable.createFromStream(url.openStream(), "");
            if (d == null) {
                return null;
            }
        } catch (Exception e) {
            // A malformed URL, a failed download or an undecodable stream all return null instead
            // of throwing.
            return null;
        }
        // Bounds run from 1 to the 20dp size in pixels on both axes.
        d.setBounds(1, 1, DensityUtils.dip2px(loader.activity.context, 20.0F),
                DensityUtils.dip2px(loader.activity.context, 20.0F));
        return d;
    }

}
