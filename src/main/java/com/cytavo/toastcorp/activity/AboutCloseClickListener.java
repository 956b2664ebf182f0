/*
 * Closes the About screen by finishing its activity when the attached view is clicked.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

class AboutCloseClickListener implements View.OnClickListener {

    final AboutActivity activity;

    AboutCloseClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
