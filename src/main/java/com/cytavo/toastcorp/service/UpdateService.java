/*
 * Downloads a new app APK in the background when started with an update URL, then hands it to the
 * system installer. onStart checks the URL and calls startDownload, which needs mounted external
 * storage, shows a progress notification and starts a DownloadRunnable thread. That thread streams
 * the file through UpdateHelper.downloadApk and posts progress, success and failure messages to
 * UpdateHandler. The handler updates or cancels notification 1001 and stops the service. The
 * downloading flag, save path, notification and context are package fields shared with those
 * classes.
 */
package com.cytavo.toastcorp.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.storage.StoragePaths;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 更新App 请求服务器下载新版客户端传递下载URL到此服务
 *
 */
public class UpdateService extends Service {

    static final String TAG = UpdateService.class.getSimpleName();
    /**
     * Download directory, set in startDownload before the worker thread starts and read by that
     * thread on each attempt.
     */
    String savePath;
    /**
     * True from the start of a download until success or failure. While it is set, further start
     * requests are ignored and the worker loop keeps going.
     */
    boolean downloading;
    Context context;
    /**
     * Created with no looper argument while the service is constructed, so it is bound to the main
     * looper and receives the worker thread's messages there.
     */
    Handler handler = new UpdateHandler(this);

    Notification notification;
    NotificationManager notificationManager;

    @Override
    public void onCreate() {
        // context must be set here, before onStart, which uses it for toasts and notifications.
        this.context = this;
        super.onCreate();
    }

    private void startDownload(String url) {
        // A second start while a download is running is ignored, so only one worker thread runs.
        if (downloading) {
            return;
        }
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { // 判断sdcard是否存在
            downloading = true;
            savePath = StoragePaths.downloadPath;
            showDownloadNotification();
            new Thread(new DownloadRunnable(this, url)).start();
        } else {
            // Message 3 makes the handler show a storage warning and stop the service.
            handler.sendEmptyMessage(3);
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // The URL is expected under the "update_url" extra. An empty or missing value only shows
        // an error toast and does not stop the service.
        String updateUrlTemp = intent.getStringExtra("update_url");
        if (!TextUtils.isEmpty(updateUrlTemp)) {
            startDownload(updateUrlTemp);
        } else {
            Toast.makeText(context, context.getString(R.string.update_url_error), Toast.LENGTH_LONG).show();
        }
        super.onStart(intent, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 创建下载通知栏
     */
    private void showDownloadNotification() {
        PackageManager pm = context.getPackageManager();
        String downloadTitle = getString(R.string.update_downloading);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent();
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
        notification = new Notification.Builder(context).setSmallIcon(R.drawable.app_logo)
                .setTicker(downloadTitle).setWhen(System.currentTimeMillis())
                .setContentTitle(downloadTitle).setContentText("").setContentIntent(contentIntent).build();
        // FLAG_NO_CLEAR keeps the user from swiping the progress notification away. The handler
        // removes it by id 1001.
        notification.flags = Notification.FLAG_NO_CLEAR;
        try {
            // The custom layout supplies the progressBar and progressText views that UpdateHandler
            // updates.
            notification.contentView = new RemoteViews(pm.getPackageInfo(context.getPackageName(), 0).packageName, R.layout.layout_download_notification);
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
        }
        // Starts the bar at 0 of 100 before any progress message arrives.
        notification.contentView.setProgressBar(R.id.progressBar, 100, 0, false);
        notification.contentView.setTextViewText(R.id.progressText, context.getString(R.string.update_downloading_hint, "0") + "%");
        notificationManager.notify(1001, notification);
    }

    /**
     * 更新帮助method
     */
    static class UpdateHelper {
        /**
         * @param url 下载地址
         * @param path SD卡路径
         * @param h 主线程Handler
         * @return 下载好的APK文件File
         * @throws Exception
         */
        static File downloadApk(String url, String path, Handler h) throws Exception {
            // Streams the URL into CampusApp.apk under path in 1 KB chunks, overwriting any
            // earlier file, and reports to h as it goes. Connection and I/O exceptions propagate
            // to the caller.
            int current = 0;
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            URL urls = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) urls.openConnection();
            conn.setConnectTimeout(5000);
            // The content length comes from the response header and is -1 when the server does not
            // send one.
            int length = conn.getContentLength();
            InputStream is = conn.getInputStream();
            File file = new File(path, "CampusApp.apk");
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = bis.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, len);
                current += len;
                // For example, with a length of 2048, the first 1024-byte chunk makes current
                // 1024. That gives 50, which is a multiple of 5 and is posted as message 0.
                int percent = Math.round(((float) current / length) * 100);
                // Every chunk whose rounded percent is a multiple of 5 posts a message, so one
                // value can be posted several times.
                if (percent % 5 == 0) {
                    h.obtainMessage(0, percent).sendToTarget();
                }
                // Success (message 2 with the directory) is posted only when the byte count equals
                // the reported length exactly.
                if (current == length) {
                    h.obtainMessage(2, path).sendToTarget();
                }
            }
            fileOutputStream.close();
            bis.close();
            is.close();
            return file;
        }

        /**
         * 打开已下载文件
         * @param context context
         * @param f APK文件
         */
        static void openFile(Context context, File f) {
            Intent intent = new Intent();
            // NEW_TASK is needed because the context here is a service, not an activity. The view
            // action uses a MIME type derived from the file's extension.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            String type = getMimeType(f);
            intent.setDataAndType(Uri.fromFile(f), type);
            context.startActivity(intent);
        }

        /**
         * @param f 文件
         * @return MIME TYPE
         */
        private static String getMimeType(File f) {
            String type = "*";
            String fName = f.getName();
            // With no dot, lastIndexOf returns -1, so the whole lowercased name is treated as the
            // extension.
            String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();
            if (end.equals("m4a") || end.equals("mp3") || end.equals("mid") || end.equals("xmf")
                    || end.equals("ogg") || end.equals("wav")) {
                type = "audio";
            } else if (end.equals("3gp") || end.equals("mp4")) {
                type = "video";
            } else if (end.equals("jpg") || end.equals("gif") || end.equals("png") || end.equals("jpeg")
                    || end.equals("bmp")) {
                type = "image";
            } else if (end.equals("apk")) {
                type = "application/vnd.android.package-archive";
            }
            if (!end.equals("apk")) {
                type += "/*";
            }
            return type;
        }

    }
}
