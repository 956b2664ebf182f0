/*
 * Shows one image full screen in a zoomable GestureImageView and lets the user save it or report
 * the post it came from. onCreate reads the picUrl and bean extras and then tries the cached copy
 * at getLocalFilePath. If that copy is missing or will not decode, downloadImage writes it there
 * on a background thread and signals the main-thread handler, which decodes it through
 * loadBitmapFromFile into the shared bitmap field. saveImage re-encodes that bitmap as JPEG into
 * getSaveDir, and reportPost sends a report whose reply comes back through the EventBus handlers
 * registered in onCreate and released in onDestroy.
 */
package com.cytavo.toastcorp.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.app.ApiUrls;
import com.cytavo.toastcorp.bean.Post;
import com.cytavo.toastcorp.bean.PostDetailBean;
import com.cytavo.toastcorp.bean.request.BaseRequestBean;
import com.cytavo.toastcorp.bean.response.BaseResponseBean;
import com.cytavo.toastcorp.event.ClassInfo;
import com.cytavo.toastcorp.utils.ImageUtils;
import com.cytavo.toastcorp.utils.http.HttpClient2;
import com.cytavo.toastcorp.widget.ButtonDialog;
import com.cytavo.toastcorp.widget.LoadingDialog;
import com.polites.android.GestureImageView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import net.tsz.afinal.FinalBitmap;

public class ImageViewGestureUI extends BaseActivity {

    /**
     * Report body filled in by reportPost with the post's id, author uid and text, type 1, and the
     * reason picked in the report dialog.
     */
    class ReportPostReqeust extends BaseRequestBean {
        int targetId;
        int targetUid;
        String targetContent;
        int type;
        int reason;
    }

    /**
     * Decoded image shared by display, saving and onDestroy; it stays null until a decode
     * succeeds, and saveImage shows the failure toast in that case.
     */
    private Bitmap bitmap;
    protected GestureImageView imageView;
    protected FinalBitmap bitmapLoader;
    Thread downloadThread;
    String imageUrl;
    LinearLayout saveLayout;
    TextView reportLayout;

    Post post;
    LoadingDialog loadingDialog;

    /**
     * Copied from the post extra; they stay 0, null and false when no post was passed, and
     * reportPost sends them as they are.
     */
    int postId;
    int uid;
    String content;
    boolean self;


    /**
     * Created on the main thread, so handleMessage runs there and may touch imageView;
     * downloadImage posts to it from its worker thread, and what 2, sent once the whole stream is
     * written, decodes the file and shows it.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message message) {
            switch (message.what) {
                case 2:// 下载完成
                    if (loadBitmapFromFile()) {
                        imageView.setImageBitmap(bitmap);
                    }
                    break;
            }
        }
    };
    /**
     * Progress counters written by the download thread; downloadedSize keeps adding across reads
     * and goes out as arg1 of each what 1 message.
     */
    int totalSize = 0;
    int downloadedSize = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagelayout);
        EventBus.getDefault().register(this);
        context = this;

        initBitmapLoader();

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        // picUrl is effectively required, because getLocalFilePath and getFileName call substring
        // on imageUrl; bean is optional.
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            imageUrl = bundle.getString("picUrl");
            post = (Post) bundle.getSerializable("bean");

        }
        if (post != null) {
            postId = post.getPostId();
            uid = post.getUid();
            content = post.getContent();
            self = post.isSelf();
        }
        imageView = new GestureImageView(this);
        imageView.setLayoutParams(lp);

        loadingDialog = new LoadingDialog((Activity) context);
        loadingDialog.setCanceledOnTouchOutside(false);
        ((ViewGroup) findViewById(R.id.layout)).addView(imageView);
        saveLayout = (LinearLayout) findViewById(R.id.saveLayout);
        View.OnClickListener menuListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                saveImage();
            }
        };
        saveLayout.setOnClickListener(menuListener);

        reportLayout = (TextView) findViewById(R.id.jubaoLayout);
        View.OnClickListener reportListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                showReportDialog();
            }
        };
        reportLayout.setOnClickListener(reportListener);

        imageView.setClickable(true);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // A file left from an earlier visit is decoded directly; a missing or undecodable file
        // falls back to a fresh download that overwrites it.
        File file = new File(getLocalFilePath());
        if (file.exists()) {
            if (!loadBitmapFromFile()) {//如果本地文件加载不成功 则联网加载
                startDownload();
            }
        } else {
            startDownload();
        }
        requestInfo();
    }

    private void requestInfo() {
        HttpClient2.getInstance().get(context, ApiUrls.INFO_URL,
                new BaseRequestBean(), BaseResponseBean.class, loadingConfig, this);
    }

    /**
     * Network and file I/O run off the main thread; their result reaches the UI only through
     * handler.
     */
    private void startDownload() {
        downloadThread = new Thread() {

            @Override
            public void run() {
                downloadImage();
            }
        };

        downloadThread.start();

    }

    private void initBitmapLoader() {
        bitmapLoader = FinalBitmap.create(context);
    }

    final void downloadImage() {
        URL url;
        try {
            url = new URL(imageUrl);
            URLConnection conn = url.openConnection();
            InputStream inputStream = conn.getInputStream();
            totalSize = conn.getContentLength();
            // A missing or non-positive Content-Length stops here before the output file is
            // created, so nothing is cached.
            if (totalSize < 1 || inputStream == null) {
                handler.sendEmptyMessage(3);
                return;
            }
            handler.sendEmptyMessage(0);
            FileOutputStream outStream = new FileOutputStream(
                    getLocalFilePath());
            byte[] buffer = new byte[1024 * 1];
            int uselessSize = 0;
            while ((uselessSize = inputStream.read(buffer)) != -1) {
                // Checked after each 1 KB read: if the activity is finishing, the partial file is
                // deleted so a later onCreate does not find a truncated file and try it as cached.
                if (this.isFinishing()) {
                    inputStream.close();
                    outStream.close();
                    File downloadFile = new File(getLocalFilePath());
                    if (downloadFile != null && downloadFile.exists()) {
                        downloadFile.delete();
                    }
                    return;
                }
                outStream.write(buffer, 0, uselessSize);
                downloadedSize = downloadedSize + uselessSize;

                Message message = new Message();
                message.what = 1;
                message.arg1 = downloadedSize;
                handler.sendMessage(message);
            }
            // Completion is signalled before the streams are closed; the handler then decodes the
            // file from disk on the main thread.
            handler.sendEmptyMessage(2);
            inputStream.close();
            outStream.close();

        } catch (Exception e) {
            // Any failure, including a connection dropped mid-stream, removes the partial file so
            // it is not reused as a cache hit.
            File downloadFile = new File(getLocalFilePath());
            if (downloadFile.exists()) {
                downloadFile.delete();
            }
            handler.sendEmptyMessage(3);
        }

    }

    /**
     * Decodes the file at getLocalFilePath into bitmap and shows it, returning true only when that
     * works; the first pass with inJustDecodeBounds reads just the size into outWidth and
     * outHeight.
     */
    final boolean loadBitmapFromFile() {
        Options options = new Options();
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(getLocalFilePath());
            options.inJustDecodeBounds = true;
            Bitmap tempBitmap = BitmapFactory.decodeFile(getLocalFilePath(), options);
            options.inSampleSize = 1;
            options.inPreferredConfig = Config.RGB_565;
            options.inJustDecodeBounds = false;
            tempBitmap = BitmapFactory.decodeFile(getLocalFilePath(), options);
            // Images reaching 4096 on either side are scaled down by the larger ratio, keeping the
            // aspect: 8192 by 3000 gives scale max(2, 0.73) = 2 and a 4096 by 1500 copy.
            if (options.outWidth < 4096 && options.outHeight < 4096) {
                bitmap = tempBitmap;
            } else {
                float scale = Math.max(options.outWidth / 4096f, options.outHeight / 4096f);
                Matrix matrix = new Matrix();
                matrix.postScale(1 / scale, 1 / scale);
                bitmap = Bitmap.createBitmap(tempBitmap, 0, 0, options.outWidth, options.outHeight, matrix, true);
            }
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        } catch (OutOfMemoryError e) {
            // 内存不足时以一半尺寸重新解码
            try {
                // The retry uses inSampleSize 2, which halves each side (6000 by 4000 becomes 3000
                // by 2000); the stream opened at the top was not read by the decodeFile calls, so
                // decodeStream starts at its beginning.
                options.inSampleSize = 2;

                bitmap = BitmapFactory.decodeStream(inputStream, new Rect(-1,
                                -1, -1, -1),
                        options);
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
            } catch (OutOfMemoryError e2) {
            }
            return false;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e1) {
                }
            }
        }
    }

    /**
     * Cache path is the download dir plus the last URL segment, so a URL ending in /img/a.jpg maps
     * to the download dir plus /a.jpg; the separator is added here because getDownloadDir returns
     * no trailing one.
     */
    private String getLocalFilePath() {
        return getDownloadDir(this)
                + File.separator
                + imageUrl.substring(imageUrl.lastIndexOf('/') + 1);
    }

    private String getFileName() {
        return imageUrl.substring(imageUrl.lastIndexOf('/') + 1);
    }

    /**
     * 返回图片保存的路径
     */
    public static String getSaveDir(Context context) {
        // Unlike getDownloadDir, this path ends with a separator, so callers append the file name
        // directly.
        StringBuilder fileNameBuilder = new StringBuilder();
        fileNameBuilder.append(File.separator);
        fileNameBuilder.append("CytavoToast");
        fileNameBuilder.append(File.separator);
        fileNameBuilder.append("download");

        fileNameBuilder.append(File.separator);
        String pathName = null;
        // External storage is used when mounted, otherwise the app cache dir; either way the
        // directory is created if absent before the path is returned.
        if (isSdCardMounted()) {
            pathName = Environment.getExternalStorageDirectory()
                    + fileNameBuilder.toString();
        } else {
            pathName = context.getCacheDir().getAbsolutePath()
                    + fileNameBuilder.toString();

        }
        File file = new File(pathName);//路径存在不，不存在自动创建
        if (!file.exists())
            file.mkdirs();

        return pathName;
    }

    /**
     * Cache location for downloaded images, under a different folder than getSaveDir and without a
     * trailing separator.
     */
    public static String getDownloadDir(Context context) {
        StringBuilder fileNameBuilder = new StringBuilder();
        fileNameBuilder.append(File.separator);
        fileNameBuilder.append("Toast");
        fileNameBuilder.append(File.separator);
        fileNameBuilder.append("download");
        String pathName = null;
        if (isSdCardMounted()) {
            pathName = Environment.getExternalStorageDirectory()
                    + fileNameBuilder.toString();
        } else {
            pathName = context.getCacheDir().getAbsolutePath() + fileNameBuilder.toString();
        }
        File file = new File(pathName);//路径存在不，不存在自动创建
        if (!file.exists())
            file.mkdirs();

        return pathName;
    }

    /**
     * True only for the MEDIA_MOUNTED state; read-only, removed or unmounted media all count as
     * not mounted.
     */
    public static boolean isSdCardMounted() {
        final String sdState = Environment.getExternalStorageState();

        if (sdState.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }

        return false;
    }

    @Override
    protected void onDestroy() {
        // Frees the pixel memory of the shown image; unregister mirrors the register in onCreate
        // so EventBus stops delivering to this instance.
        if (bitmap != null)
            bitmap.recycle();
        EventBus.getDefault().unregister(this);
        System.gc();
        super.onDestroy();
    }

    /**
     * 保存图片
     *
     */
    final void saveImage() {
        // On success the media scanner is told about the new file, and the toast shows the save
        // directory.
        if (bitmap == null) {
            Toast.makeText(context,
                    context.getString(R.string.download_fail), Toast.LENGTH_SHORT).show();
        } else if (writeBitmapToFile(bitmap, getFileName(), context)) {
            ImageUtils.scanMediaFile(context, getSaveDir(context) + getFileName());
            Toast.makeText(context, getSaveDir(context), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context,
                    context.getString(R.string.download_fail), Toast.LENGTH_SHORT).show();
        }
    }

    public boolean writeBitmapToFile(Bitmap bitmap, String fileName, Context context) {
        boolean result = false;
        FileOutputStream outputStream = null;
        // Saving needs mounted external storage; otherwise a toast explains and false is returned
        // before any file is touched.
        if (!isSdCardMounted()) {
            Toast.makeText(
                    this.context,
                    this.context.getString(R.string.SDCard_not_exist),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        if (bitmap == null) {
            return false;
        }
        File file = new File(getSaveDir(this.context) + fileName);
        try {
            outputStream = new FileOutputStream(file);
            // The in-memory bitmap is re-encoded at quality 100 rather than the downloaded file
            // being copied, so a scaled or subsampled decode is saved at that reduced size.
            bitmap.compress(CompressFormat.JPEG, 100, outputStream);
            outputStream.close();
            result = true;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * option is the reason number chosen in the report dialog; the reply arrives as a
     * PostDetailBean in onEventMainThread.
     */
    void reportPost(int option) {
        ReportPostReqeust reqeust = new ReportPostReqeust();
        reqeust.targetId = postId;
        reqeust.targetUid = uid;
        reqeust.targetContent = content;
        reqeust.type = 1;//1 为贴子举报
        reqeust.reason = option;
        HttpClient2
                .getInstance()
                .post2(
                        context,
                        ApiUrls.REPORT_URL,
                        reqeust,
                        PostDetailBean.class,
                        loadingConfig, this);
    }

    public void onEventMainThread(PostDetailBean bean) {
        // Replies are broadcast on EventBus, so the class check drops those meant for other
        // screens, and only a reply for REPORT_URL shows the success toast.
        if (bean != null && bean.getCurrentClass() == this.getClass()) {
            hideLoading();
            if (bean.getUrl() != null && bean.getUrl().equals(ApiUrls.REPORT_URL)) {
                Toast.makeText(context, context.getResources().getString(R.string.jubao_success),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void onEventMainThread(ClassInfo bean) {
        // Same class filter as for PostDetailBean; codes -1, -2 and -3 also dismiss the loading
        // dialog.
        if (bean != null && bean.type == this.getClass()) {
            hideLoading();
            if (bean.code == -1 || bean.code == -2 || bean.code == -3) {
                loadingDialog.dismissOnUiThread();
            }
        }

    }

    protected void showReportDialog() {
        ButtonDialog shareDialog = new ButtonDialog(context,
                R.style.ShareMessageDialog);
        shareDialog.setCanceledOnTouchOutside(true);
        // Buttons one to four report reasons 1 to 4 (ImageViewGestureCallbackListener); the
        // cancel button only closes the dialog.
        shareDialog.show(new ImageViewGestureCallbackListener(this), true, context.getString(R.string.jubao_1), context.getString(R.string.jubao_2),
                context.getString(R.string.jubao_3), context.getString(R.string.jubao_4), -1);
    }


}
