/*
 * Lets the user drag the activity's content right from the left screen edge and finishes the
 * activity when it is let go past half the width. onInterceptTouchEvent takes over a gesture from
 * the children once it starts at the edge and moves right past the touch slop. onTouchEvent then
 * moves the first child and decides on release. downX and dragging carry state between the two
 * methods.
 */
package com.cytavo.toastcorp.swipeback;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 从屏幕左边缘向右滑动关闭界面
 */
public class SwipeBackLayout extends FrameLayout {

    /** 可以开始滑动的左边缘宽度(dp) */
    private static final int EDGE_SIZE = 20;

    private final Activity activity;
    private final int edgeSize;
    private final int touchSlop;
    private boolean enableGesture = true;
    private boolean dragging;
    private float downX;

    public SwipeBackLayout(Activity activity) {
        super(activity);
        this.activity = activity;
        Context context = activity;
        // Converts the dp width to pixels, so at density 3 the edge is 60 px wide.
        edgeSize = (int) (EDGE_SIZE * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With the gesture off or no content to move, children get every event.
        if (!enableGesture || getChildCount() == 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                // Each new gesture starts undecided.
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A move counts only if the touch started inside the edge and has gone right by
                // more than the slop. A leftward move clears the flag again.
                dragging = downX < edgeSize && ev.getX() - downX > touchSlop;
                break;
            default:
                break;
        }
        // Returning true steals the rest of the gesture from the children and sends it to
        // onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Reached when no child took the touch, so the swipe can still start here.
        boolean canSwipe = enableGesture && getChildCount() > 0 && downX < edgeSize;
        if (!dragging && canSwipe && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            dragging = ev.getX() - downX > touchSlop;
        }
        if (!dragging) {
            boolean handled = super.onTouchEvent(ev);
            // Claims ACTION_DOWN at the edge even when nothing handled it, otherwise the later
            // MOVE events would not arrive here.
            return handled || (canSwipe && ev.getActionMasked() == MotionEvent.ACTION_DOWN);
        }
        // Clamps leftward drags to 0, so the content never moves left of its place.
        float offset = Math.max(0, ev.getX() - downX);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                getChildAt(0).setTranslationX(offset);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On a 1080 px wide view, letting go at an offset of 600 px finishes the activity;
                // at 400 px the content snaps back.
                dragging = false;
                // 滑过一半宽度就关闭，否则复位
                if (offset > getWidth() / 2) {
                    activity.finish();
                } else {
                    getChildAt(0).setTranslationX(0);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
