/*
 * Handles the fourth button: it calls onStop on the ButtonDialog's callback when one is set, then
 * dismisses the inner AlertDialog.
 */
package com.cytavo.toastcorp.widget;

import android.view.View;

class ButtonDialogFourListener implements View.OnClickListener {

    final ButtonDialog dialog;

    ButtonDialogFourListener(ButtonDialog dialog) {

        this.dialog = dialog;

    }

    @Override

    public void onClick(View view) {

        if(dialog.callback!=null) dialog.callback.onStop();


        this.dialog.dialog.dismiss();
    }
}
