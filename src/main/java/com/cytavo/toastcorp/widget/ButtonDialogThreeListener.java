/*
 * Handles the third button: it calls onResume on the ButtonDialog's callback when one is set, then
 * dismisses the inner AlertDialog.
 */
package com.cytavo.toastcorp.widget;

import android.view.View;

class ButtonDialogThreeListener implements View.OnClickListener {

    final ButtonDialog dialog;

    ButtonDialogThreeListener(ButtonDialog dialog) {

        this.dialog = dialog;

    }

    @Override

    public void onClick(View view) {

        if(dialog.callback!=null) dialog.callback.onResume();


        this.dialog.dialog.dismiss();
    }
}
