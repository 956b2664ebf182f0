/*
 * Sends the SMS share only while a network is available; otherwise it shows the no-network toast
 * and leaves the screen as it is.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;
import android.widget.Toast;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.utils.NetworkUtils;

class SmsShareSendListener implements View.OnClickListener{

    final SmsShareActivity activity;
    
    SmsShareSendListener(SmsShareActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // The check runs on each tap, so this listener does not call sendSms while the check
        // reports no network.
        if (!NetworkUtils.isNetworkAvailable(activity.context)) {
            Toast.makeText(activity.context, R.string.no_network, Toast.LENGTH_SHORT).show();
        } else {
            activity.sendSms();
        }
    }
}
