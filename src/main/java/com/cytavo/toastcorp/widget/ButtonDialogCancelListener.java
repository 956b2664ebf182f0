/*
 * Dismisses the ButtonDialog's inner AlertDialog on click and calls no callback, so cancelling
 * reports nothing.
 */
package com.cytavo.toastcorp.widget;

import android.view.View;

class ButtonDialogCancelListener implements View.OnClickListener {

    final ButtonDialog dialog;

    ButtonDialogCancelListener(ButtonDialog dialog) {

        this.dialog = dialog;

    }

    @Override

    public void onClick(View view) {

        this.dialog.dialog.dismiss();
    }
}
