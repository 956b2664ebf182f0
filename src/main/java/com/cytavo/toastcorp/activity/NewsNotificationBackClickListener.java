/*
 * Back button handler for NewsNotificationUI; a tap finishes the activity and closes the news
 * notification screen.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

class NewsNotificationBackClickListener implements View.OnClickListener {

    final NewsNotificationUI activity;

    NewsNotificationBackClickListener(NewsNotificationUI activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
