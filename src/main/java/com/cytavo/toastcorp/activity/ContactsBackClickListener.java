/*
 * Routes the back control's click through onBackPressed, so the activity's normal back handling
 * runs instead of a direct finish.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

class ContactsBackClickListener implements View.OnClickListener {

    private final ContactsActivity activity;

    ContactsBackClickListener(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }

}
