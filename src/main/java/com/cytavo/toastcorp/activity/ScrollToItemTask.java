/*
 * Scrolls the list smoothly so the bottom of the item at a given adapter position lines up with
 * the list's bottom edge.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

class ScrollToItemTask implements Runnable {

    final ToastDetailUI activity;

    private final int position;

    ScrollToItemTask(ToastDetailUI activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        // getChildAt counts only visible rows, so the index is headers plus position minus the
        // first visible position. For example, 1 header, position 5 and first visible 3 gives
        // child 3.
        int heardercount = activity.listView.getHeaderViewsCount();
        View view = activity.listView
                .getChildAt(heardercount + position
                        - activity.listView.getFirstVisiblePosition());
        // An item that is off screen has no child view, so nothing scrolls.
        if (view != null) {
            activity.pendingState = view.getBottom() - activity.listView.getHeight();
            activity.listView.setSmoothScrollbarEnabled(true);
            // Duration grows with the square root of the distance: a 400 px scroll takes 20 × 100
            // = 2000 ms. The distance is also stored on the activity in pendingState.
            activity.listView.smoothScrollBy(activity.pendingState,
                    (int) Math.sqrt(Math.abs(activity.pendingState)) * 100);
        }
    }
}
