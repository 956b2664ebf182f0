/*
 * Click handler for the upgrade hint row in PrivateLetterChatAdapter; it starts UpdateService
 * through the adapter's chat activity.
 */
package com.cytavo.toastcorp.adapter;

import android.content.Intent;
import android.view.View;

import com.cytavo.toastcorp.bean.PrivateLetterBean;
import com.cytavo.toastcorp.service.UpdateService;

/**
 * The upgrade hint under a message this version can't show; tapping it downloads the new client
 * from the letter's update URL.
 */
class UpgradeHintClickListener implements View.OnClickListener {
    /**
     * Each row gets its own listener holding its letter, so the URL is read from that letter when
     * the user taps.
     */
    private final PrivateLetterBean letter;
    final PrivateLetterChatAdapter adapter;

    UpgradeHintClickListener(PrivateLetterChatAdapter adapter,
            PrivateLetterBean letter) {
        this.adapter = adapter;
        this.letter = letter;
    }

    @Override
    public void onClick(View v) {
        // The service is started with the chat activity as its context.
        Intent intent = new Intent(adapter.chatActivity, UpdateService.class);
        intent.putExtra("update_url", letter.getUpdateUrl());
        adapter.chatActivity.startService(intent);
    }

}
