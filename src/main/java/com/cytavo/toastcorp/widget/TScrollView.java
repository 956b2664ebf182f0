/*
 * A ScrollView that reports every scroll position change, with the new and old offsets, to one
 * optional listener set through setScrollviewListener.
 */
package com.cytavo.toastcorp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 自定义监听滑动事件的ScrollView
 */
public class TScrollView extends ScrollView {


    private OnScrollChangedListener listener = null;

    public TScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The listener is told before the superclass handles the change; with no listener set,
        // only the superclass runs.
        if (listener != null)
            listener.onScrollPositionChanged(this, l, t, oldl, oldt);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * Passing null stops reporting, and a new listener replaces the previous one.
     */
    public void setScrollviewListener(OnScrollChangedListener lsn) {
        this.listener = lsn;
    }

    public interface OnScrollChangedListener {
        void onScrollPositionChanged(TScrollView v, int l, int t, int oldl,
                                     int oldt);
    }

}
