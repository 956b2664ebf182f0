/*
 * Handles a share result by turning the platform's eCode into "1" or "0" and passing it to
 * sendCallbackResult together with the content given to the constructor.
 */
package com.cytavo.toastcorp.activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * 分享结果处理
 */
class ShareResultListener implements SocializeListeners.SnsPostListener {

    final TWebViewActivity activity;
    
    private final String content;
    
    ShareResultListener(TWebViewActivity activity, String content){
        this.activity = activity;
        this.content = content;
    }
    
    @Override
    public void onStart() {

    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
        String status;
        // Success is 200 alone; 40000 and every other value map to "0", so 404 reports "0".
        if (eCode == 200) {
            status = "1";
        } else if (eCode == 40000) {
            status = "0";
        } else {
            status = "0";
        }

        activity.sendCallbackResult(status, content);
    }
}
