/*
 * Opens the chat partner's profile page in a web view. It reads the profile URL, and the nickname
 * used as the page title, from the chat activity's session detail at tap time, so it reflects the
 * session loaded then.
 */
package com.cytavo.toastcorp.adapter;

import android.content.Intent;
import android.view.View;

import com.cytavo.toastcorp.activity.TWebViewActivity;

class ProfileOpenClickListener implements View.OnClickListener {
    final PrivateLetterChatAdapter adapter;

    ProfileOpenClickListener(PrivateLetterChatAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.chatActivity,
                TWebViewActivity.class);

        intent.putExtra("push_page_url", adapter.chatActivity
                .getSessionDetail().getReceiveProfileUrl());
        intent.putExtra("push_page_title", adapter.chatActivity
                .getSessionDetail().getReceiveNickName());
        adapter.chatActivity.startActivity(intent);
    }

}
