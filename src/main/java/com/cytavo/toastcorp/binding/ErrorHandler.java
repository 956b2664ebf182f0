/*
 * Switches the fragment to its error screen on the main thread when it receives what code 1, which
 * PageClient.onReceivedError posts after a page fails to load. Other codes are ignored.
 */
package com.cytavo.toastcorp.binding;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ErrorHandler extends Handler {
    final FindFragment owner;

    ErrorHandler(FindFragment findFragment) {
        owner = findFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Unlike the failure branch in FindFragment's RequestStatusBean handler, this
                // branch leaves topLayout visible.
                owner.pageLoadingDialog.dismissOnUiThread();
                owner.progressBar.setVisibility(View.GONE);
                owner.webView.setVisibility(View.GONE);
                owner.errorLayout.setVisibility(View.VISIBLE);
                break;
        }
    }
}
