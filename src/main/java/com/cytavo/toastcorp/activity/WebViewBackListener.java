/*
 * A tap on this view hides the web view activity's popup through hidePopup and does nothing else.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

// 点击后隐藏弹窗
class WebViewBackListener implements View.OnClickListener {

    final TWebViewActivity activity;
    
    WebViewBackListener(TWebViewActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.hidePopup();
    }
}
