/*
 * Moves an activity's content view into a SwipeBackLayout, so the edge swipe handled there can
 * drag and finish the activity. init must run before attach, because attach adds views to the
 * layout that init creates.
 */
package com.cytavo.toastcorp.swipeback;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * 把界面的内容放进SwipeBackLayout
 */
public class SwipeBackHelper {

    private final Activity activity;
    private SwipeBackLayout swipeBackLayout;

    public SwipeBackHelper(Activity activity) {
        this.activity = activity;
    }

    public void init() {
        swipeBackLayout = new SwipeBackLayout(activity);
    }

    /**
     * 在onPostCreate中调用，这时内容已经设置好
     */
    public void attach() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The decor's first child is the whole content tree that setContentView filled.
        View content = decor.getChildAt(0);
        // The view must leave the decor first, because a view with a parent cannot be added to
        // another parent.
        decor.removeView(content);
        swipeBackLayout.addView(content);
        decor.addView(swipeBackLayout);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }
}
