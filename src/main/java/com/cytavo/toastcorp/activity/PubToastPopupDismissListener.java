/*
 * Popup dismiss listener that hides the activity's backgroundImage when the popup closes, so it is
 * not left visible once the popup is gone.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;
import android.widget.PopupWindow;

class PubToastPopupDismissListener implements PopupWindow.OnDismissListener {

    final PubToastActivity activity;

    PubToastPopupDismissListener(PubToastActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.backgroundImage.setVisibility(View.GONE);
    }
}
