/*
 * Worker-thread body started by the update service. It repeats the helper's download, with a
 * one-second pause, for as long as the shared downloading flag stays true.
 */
package com.cytavo.toastcorp.service;

import android.widget.Toast;

class DownloadRunnable implements Runnable {
    final UpdateService service;
    private final String url;

    DownloadRunnable(UpdateService service, String url) {
        super();
        this.service = service;
        this.url = url;
    }

    @Override
    public void run() {
        Thread.currentThread();
        while (service.downloading) {
            try {
                UpdateService.UpdateHelper.downloadApk(url, service.savePath, service.handler);
                Thread.sleep(1000L);
            } catch (Exception e) {
                Toast.makeText(service.context, e.toString(), Toast.LENGTH_LONG).show();
                // Clearing the flag ends the loop, and message 1 makes the handler drop the
                // notification and stop the service.
                service.downloading = false;
                service.handler.sendEmptyMessage(1);
            }
        }
    }
}
