/*
 * Background task that waits one second, then asks the detail handler to make a view visible on
 * the handler's thread.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

/****
 *@name ShowViewTask
 *@description 后台显示View
 */
class ShowViewTask implements Runnable {

    final ToastDetailUI activity;

    private final View view;

    ShowViewTask(ToastDetailUI activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        try {
            // An interrupt ends the wait early, and the view is still shown.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
        }
        activity.detailHandler.obtainMessage().obj = view;
        // ToastDetailHandler handles code 10001 by making the view VISIBLE when it is not null.
        activity.detailHandler.obtainMessage(10001, view).sendToTarget();
    }
}
