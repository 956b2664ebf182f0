/*
 * Hides the background image shown behind the camera/album popup whenever the popup closes, by any
 * path, so the dimming set by togglePopup never outlives it.
 */
package com.cytavo.toastcorp.binding;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final FindFragment findFragment;

    PopupDismissListener(FindFragment fragment) {
        findFragment = fragment;
    }

    @Override
    public void onDismiss() {
        findFragment.bgImage.setVisibility(View.GONE);
    }
}
