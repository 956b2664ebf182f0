/*
 * Handles the second button: it calls onPause on the CommonDialog's callback when one is set, then
 * dismisses the inner AlertDialog.
 */
package com.cytavo.toastcorp.widget;

import android.view.View;

class CommonDialogTwoListener implements View.OnClickListener {

    final CommonDialog dialog;

    CommonDialogTwoListener(CommonDialog dialog) {

        this.dialog = dialog;

    }

    @Override

    public void onClick(View view) {

        if(dialog.callback!=null) dialog.callback.onPause();


        this.dialog.dialog.dismiss();
    }
}
