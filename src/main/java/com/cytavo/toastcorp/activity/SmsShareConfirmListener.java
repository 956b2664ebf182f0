/*
 * Confirm button of a dialog on the SMS share screen: closes the given dialog, then lets the
 * activity finish with its result.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

import com.cytavo.toastcorp.widget.AlertDialogHelper;

class SmsShareConfirmListener implements View.OnClickListener{

    final SmsShareActivity activity;
    
    SmsShareConfirmListener(SmsShareActivity activity, AlertDialogHelper dialog){
        this.activity = activity;
        this.dialog = dialog;
    }
    
    /**
     * Supplied at construction, so each listener closes the dialog it was built for.
     */
    private final AlertDialogHelper dialog;
    
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finishWithResult();
    }
}
