/*
 * Global layout listener that runs the activity's pendingLayoutTask on the next layout pass, then
 * drops it.
 */
package com.cytavo.toastcorp.activity;

import android.view.ViewTreeObserver;

class PubToastLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final PubToastActivity activity;

    PubToastLayoutListener(PubToastActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // run the pending task only once
        Runnable runTask = activity.pendingLayoutTask;

        if (runTask != null) {

            // The field is cleared before the task runs, so a layout pass caused by the task
            // itself finds null and does not run it again.
            activity.pendingLayoutTask = null;
            runTask.run();
        }
    }
}
