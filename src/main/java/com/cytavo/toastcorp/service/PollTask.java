/*
 * Timer task scheduled by the poller. Each run copies the chat screen's current letter id and
 * target uid into the poller, and requests letter detail only when that uid is nonzero.
 */
package com.cytavo.toastcorp.service;

import java.util.TimerTask;

class PollTask extends TimerTask {
    final PrivateLetterPoller poller;

    PollTask(PrivateLetterPoller poller) {
        super();
        this.poller = poller;
    }

    @Override
    public void run() {
        poller.pendingLetterId = poller.chatActivity.getPrivateLetterId();
        poller.receiveUid = poller.chatActivity.getTargetUid();
        if (poller.receiveUid != 0) {
            poller.requestDetail(poller.pendingLetterId);
        }
    }
}
