/*
 * Back button handler for MyToastActivity; a tap finishes the activity and closes this screen.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

class MyToastBackClickListener implements View.OnClickListener {

    final MyToastActivity activity;

    MyToastBackClickListener(MyToastActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
