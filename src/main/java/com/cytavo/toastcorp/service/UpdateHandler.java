/*
 * Turns download messages from the worker thread into UI on the service's handler thread. Message
 * 0 updates the progress notification, 1 reports failure, 2 reports success and opens the APK, and
 * 3 reports missing external storage. Every case except 0 stops the service.
 */
package com.cytavo.toastcorp.service;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cytavo.toastcorp.R;

import java.io.File;

class UpdateHandler extends Handler {
    final UpdateService service;

    UpdateHandler(UpdateService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            // Dropping queued progress messages leaves only the newest percent, since the
            // downloader may post the same value many times.
            removeMessages(0);
            service.notification.contentView.setProgressBar(R.id.progressBar, 100, (Integer) msg.obj, false);
            service.notification.contentView.setTextViewText(
                    R.id.progressText,
                    service.getString(R.string.update_downloading_hint, String.valueOf((Integer) msg.obj))
                    + "%");
            service.notificationManager.notify(1001,
                    service.notification);
            break;
        case 1:
            Toast.makeText(service.context, service.getString(R.string.update_download_failed), Toast.LENGTH_LONG).show();
            service.notificationManager.cancel(1001);
            service.stopSelf();
            break;
        case 2:
            // obj holds the download directory, and the file name here must match the one
            // downloadApk writes.
            String path = (String) msg.obj;
            service.downloading = false;
            Toast.makeText(service.context, service.getString(R.string.update_download_success), Toast.LENGTH_LONG).show();
            service.notificationManager.cancel(1001);
            UpdateService.UpdateHelper.openFile(service.context, new File(path, "CampusApp.apk"));
            service.stopSelf();
            break;
        case 3:
            // There is no notification to cancel here, because startDownload posts 3 before
            // creating one.
            Toast.makeText(service.context, service.getString(R.string.update_SDCard_disable), Toast.LENGTH_LONG).show();
            service.stopSelf();
            break;
        default:
            break;
        }
        super.handleMessage(msg);
    }
}
