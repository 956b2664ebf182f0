/*
 * Holds a ChatActivity so that the upload of the picked image can be passed around as a Runnable
 * and started later.
 */
package com.cytavo.toastcorp.activity;

/**
 * Task that calls uploadPickedImage on whatever thread runs it.
 */
class ChatImageUploadRunnable implements Runnable {

    final ChatActivity activity;

    ChatImageUploadRunnable(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Wraps uploadPickedImage so it can be posted for later execution.
        activity.uploadPickedImage();
    }
}
