/*
 * Click handler for MyMessageActivity's back button; finish ends the screen without setting a
 * result.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

/**
 * Back button of the message centre; it closes the screen.
 */
class MyMessageBackListener implements View.OnClickListener {

    final MyMessageActivity activity;

    MyMessageBackListener(MyMessageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
