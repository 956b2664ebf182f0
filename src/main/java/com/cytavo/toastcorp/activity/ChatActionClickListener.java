package com.cytavo.toastcorp.activity;

import android.view.View;

class ChatActionClickListener implements View.OnClickListener {

    final ChatActivity activity;

    ChatActionClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only dismisses uploadProgressDialog on click.
        activity.uploadProgressDialog.dismiss();
    }
}
