/*
 * Dismisses the CommonDialog's inner AlertDialog on click and calls no callback, so cancelling
 * reports nothing.
 */
package com.cytavo.toastcorp.widget;

import android.view.View;

class CommonDialogCancelListener implements View.OnClickListener {

    final CommonDialog dialog;

    CommonDialogCancelListener(CommonDialog dialog) {

        this.dialog = dialog;

    }

    @Override

    public void onClick(View view) {

        this.dialog.dialog.dismiss();
    }
}
