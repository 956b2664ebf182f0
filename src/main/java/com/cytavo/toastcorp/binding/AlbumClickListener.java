/*
 * Handles a tap on the popup's album option by opening the image picker through FindFragment, then
 * closing the popup.
 */
package com.cytavo.toastcorp.binding;

import android.view.View;

class AlbumClickListener implements View.OnClickListener {
    final FindFragment owner;

    AlbumClickListener(FindFragment findFragment) {
        owner = findFragment;
    }

    @Override
    public void onClick(View v) {
        owner.openAlbum();
        owner.dismissPopup();
    }
}
