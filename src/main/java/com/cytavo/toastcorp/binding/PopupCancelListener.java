/*
 * Closes the camera/album popup when its cancel option is tapped; if the popup is already closed,
 * nothing happens.
 */
package com.cytavo.toastcorp.binding;

import android.view.View;

class PopupCancelListener implements View.OnClickListener {
    final FindFragment owner;

    PopupCancelListener(FindFragment findFragment) {
        owner = findFragment;
    }

    @Override
    public void onClick(View v) {
        owner.dismissPopup();
    }
}
