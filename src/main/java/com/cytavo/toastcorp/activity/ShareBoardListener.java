/*
 * Keeps BaseActivity.shareBoardShowing in step with the share board: true from onShow until
 * onDismiss sets it back to false.
 */
package com.cytavo.toastcorp.activity;

import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareBoardListener implements SocializeListeners.UMShareBoardListener{

    final BaseActivity activity;

    ShareBoardListener(BaseActivity activity){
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
