/*
 * Timer task that refreshes the analytics online config on every run and triggers a location
 * request once per cycle of 24 runs.
 */
package com.cytavo.toastcorp.service;

import com.umeng.analytics.MobclickAgent;

import java.util.TimerTask;

class OnlineConfigTask extends TimerTask {
    final NotificationPushService service;

    OnlineConfigTask(NotificationPushService service) {
        super();
        this.service = service;
    }

    @Override
    public void run() {
        MobclickAgent.updateOnlineConfig(service);
        if (service.pollCount == 0) {
            service.requestLocation();
        }
        service.pollCount = (service.pollCount + 1);
        // The count wraps from 24 back to 0, so location requests fall on runs 1, 25, 49 and so
        // on.
        if (service.pollCount >= 24) {
            service.pollCount = 0;
        }
    }
}
