package com.cytavo.toastcorp.activity;

class ChatRefreshRunnable implements Runnable {

    final ChatActivity activity;

    ChatRefreshRunnable(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Wraps uploadPickedImage so it can be posted for later execution.
        activity.uploadPickedImage();
    }
}
