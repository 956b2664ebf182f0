// Stand-in for the Umeng update SDK, which can't be had here: a check asks no server. It answers
// on the main thread, through the listener set last, with the newer version set in newerVersion
// or by the system property umeng.update.version (+ umeng.update.log, umeng.update.path);
// otherwise with noUpdateStatus (default 1, no update). The update dialog shows the new version and
// its notes; the SDK's download can't be had, so it only closes.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

    /** The newer version the next checks report; null = take it from the system properties. */
    public static volatile UpdateResponse newerVersion;
    /** Status reported when there is no newer version: 1 none, 2 no Wi-Fi, 3 time-out. */
    public static volatile int noUpdateStatus = 1;

    private static volatile UmengUpdateListener listener;

    private UmengUpdateAgent() {
    }

    /**
     * This is ignored and no dialog ever pops up by itself, whereas Umeng's agent shows one when
     * autoPopup is true.
     */
    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void update(Context context) {
        UpdateResponse found = newerVersion;
        String version = System.getProperty("umeng.update.version");
        if (found == null && version != null && version.length() > 0) {
            found = new UpdateResponse(version, System.getProperty("umeng.update.log", ""),
                    System.getProperty("umeng.update.path", ""));
        }
        final UpdateResponse response = found;
        final int status = response != null ? 0 : noUpdateStatus;
        final UmengUpdateListener target = listener;
        // Without a listener, the check reports nothing at all, and unlike the SDK no dialog is
        // shown either.
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onUpdateReturned(status, response);
            }
        });
    }

    public static void showUpdateDialog(Context context, UpdateResponse response) {
        new AlertDialog.Builder(context)
                .setTitle("发现新版本 V" + response.version)
                .setMessage(response.updateLog)
                .setPositiveButton("以后再说", null)
                .show();
    }
}
