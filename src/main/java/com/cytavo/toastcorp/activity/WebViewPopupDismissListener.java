/*
 * Hides the activity's bgImage each time the popup window is dismissed, whatever dismissed it.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;
import android.widget.PopupWindow;

class WebViewPopupDismissListener implements PopupWindow.OnDismissListener{

    final TWebViewActivity activity;
    
    WebViewPopupDismissListener(TWebViewActivity activity){
        this.activity = activity;
    }
    
	@Override
	public void onDismiss() {
		activity.bgImage.setVisibility(View.GONE);
	}
}
