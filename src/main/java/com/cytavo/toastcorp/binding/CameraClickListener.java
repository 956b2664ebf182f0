/*
 * Handles a tap on the popup's camera option by starting camera capture through FindFragment, then
 * closing the popup.
 */
package com.cytavo.toastcorp.binding;

import android.view.View;

class CameraClickListener implements View.OnClickListener {
    final FindFragment owner;

    CameraClickListener(FindFragment findFragment) {
        owner = findFragment;
    }

    @Override
    public void onClick(View v) {
        owner.openCamera();
        owner.dismissPopup();
    }
}
