/*
 * Handler bound to NewsNotificationUI that reacts to a single message code: 100001 calls
 * applyPushRequest on the activity.
 */
package com.cytavo.toastcorp.activity;

import android.os.Handler;
import android.os.Message;

class NewsNotificationHandler extends Handler {

    final NewsNotificationUI activity;

    NewsNotificationHandler(NewsNotificationUI activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other what value matches no case and is ignored.
        switch (msg.what) {
            case 100001:
                activity.applyPushRequest();
                break;
        }
    }
}
