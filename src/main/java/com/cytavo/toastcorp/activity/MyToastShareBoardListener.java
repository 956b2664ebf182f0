/*
 * Copies whether the share board is visible into the activity's shareBoardShowing flag. The flag
 * is set to true when the board is shown and to false when it is dismissed.
 */
package com.cytavo.toastcorp.activity;

import com.umeng.socialize.controller.listener.SocializeListeners;

class MyToastShareBoardListener implements SocializeListeners.UMShareBoardListener {

    final MyToastActivity activity;

    MyToastShareBoardListener(MyToastActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onShow() {
        activity.shareBoardShowing = true;
    }

    @Override
    public void onDismiss() {
        activity.shareBoardShowing = false;
    }
}
