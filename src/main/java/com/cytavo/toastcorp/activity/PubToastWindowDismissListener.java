/*
 * Popup dismiss listener that hides the activity's backgroundImage when the window closes, so it
 * is not left visible once the window is gone.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;
import android.widget.PopupWindow;

class PubToastWindowDismissListener implements PopupWindow.OnDismissListener {

    final PubToastActivity activity;

    PubToastWindowDismissListener(PubToastActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.backgroundImage.setVisibility(View.GONE);
    }
}
