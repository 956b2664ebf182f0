/*
 * Handles the first button: it calls onStart on the ButtonDialog's callback when one is set, then
 * dismisses the inner AlertDialog.
 */
package com.cytavo.toastcorp.widget;

import android.view.View;

class ButtonDialogOneListener implements View.OnClickListener {

    final ButtonDialog dialog;

    ButtonDialogOneListener(ButtonDialog dialog) {

        this.dialog = dialog;

    }

    @Override

    public void onClick(View view) {

        if(dialog.callback!=null) dialog.callback.onStart();


        this.dialog.dialog.dismiss();
    }
}
