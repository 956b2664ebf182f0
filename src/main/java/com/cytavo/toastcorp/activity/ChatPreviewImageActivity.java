/*
 * Shows one image full screen. onCreate reads the "picUrl" intent extra and decodes the copy
 * cached under getImageCacheDir. If that copy is missing or fails to decode, a PreviewLoadThread
 * is started and the file is written by downloadImage, which reports progress to progressHandler
 * through message codes. The views, the context and picUrl must be set before the cache check,
 * because getLocalFilePath and FinalBitmap.create depend on them. Saving re-encodes the decoded
 * bitmap into the separate getDownloadDir folder. EventBus is registered in onCreate and
 * unregistered in onDestroy, and the handlers act only on events whose class tag is this activity.
 */
package com.cytavo.toastcorp.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.app.ApiUrls;
import com.cytavo.toastcorp.bean.PostDetailBean;
import com.cytavo.toastcorp.bean.request.BaseRequestBean;
import com.cytavo.toastcorp.bean.response.BaseResponseBean;
import com.cytavo.toastcorp.event.ClassInfo;
import com.cytavo.toastcorp.utils.FileUtils;
import com.cytavo.toastcorp.utils.http.HttpClient2;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import net.tsz.afinal.FinalBitmap;

/**
 * 大图查看
 *
 */
public class ChatPreviewImageActivity extends BaseActivity {

	/**
	 * Request bean that adds report fields (report type, target ids, reason and content text) to
	 * the common BaseRequestBean fields.
	 */
	class ReportPostReqeust extends BaseRequestBean {
		int type;
		int targetId;
		int targetUid;
		int reason;
		String targetContent;
	}

	// 图片管理器
	protected FinalBitmap bitmapLoader5;

	// 显示大图的view
	private ImageView imageView;

	ProgressBar progressBar;

	TextView percentText;

	/**
	 * Set once from the intent; the cache path and the save file name both come from its last path
	 * segment, so it must be non-null before getLocalFilePath or getFileName runs.
	 */
	String picUrl;

	/**
	 * Holds the one decoded image: saveImageToSdCard re-encodes it and onDestroy recycles it. It
	 * stays null when no local decode has succeeded.
	 */
	private Bitmap bitmap;

	Thread downloadThread;

	LinearLayout saveLayout;
	TextView reportLayout;

	int totalWidth;
	int totalHeight;

	/**
	 * Taken from the response's Content-Length; URLConnection gives -1 when that header is absent.
	 */
	int contentLength = 0;
	private int downloadedBytes=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before setContentView adds content, so this call
		// comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.chat_preview_big_image_layout);

		// 注册eventbus
		EventBus.getDefault().register(this);

		// The context field has to be set before initViews, because FinalBitmap.create(context)
		// runs there.
		context = this;
		initViews();
		// picUrl must be read before the local-file check below, since getLocalFilePath builds its
		// path from it.
		initUrl();
		initListeners();

		// 本地已有图片则直接显示，显示失败或没有图片时下载
		if (new File(getLocalFilePath()).exists()) {
			// A cached file that fails to decode is fetched again, and the download overwrites it
			// at the same path.
			if (!loadLocalImage()) {
				startDownload();
			}
		} else {
			startDownload();
		}
		// The GET request is sent whether the image came from the cache or is being downloaded.
		requestReport();
	}


	private void initUrl() {
		picUrl = getIntent().getStringExtra("picUrl");
	}

	private void initListeners() {
		imageView.setOnClickListener(new PreviewCloseClickListener(this));

		saveLayout.setOnClickListener(new PreviewActionClickListener(this));

		reportLayout.setOnClickListener(new PreviewEmptyClickListener(this));
	}

	private void initViews() {
		imageView = (ImageView) findViewById(R.id.iv_big_image);
		saveLayout = (LinearLayout) findViewById(R.id.saveLayout);
		reportLayout = (TextView) findViewById(R.id.jubaoLayout);
		progressBar = (ProgressBar) findViewById(R.id.progressBarHorizontal);
		percentText = (TextView) findViewById(R.id.tv_percent);
		bitmapLoader5 = FinalBitmap.create(context);
	}

	private void requestReport() {
		BaseRequestBean request = new BaseRequestBean();
		// Sends an empty BaseRequestBean and passes this activity and the inherited loadingConfig
		// to the client.
		HttpClient2.getInstance().get(context, ApiUrls.PREVIEW_REQUEST_URL, request, BaseResponseBean.class, loadingConfig, this);
	}

	// 下载进度处理
   private Handler progressHandler = new PreviewProgressHandler(this);


   /**
    * Each call makes and starts a new thread and replaces the stored reference.
    */
   private void startDownload() {
	   downloadThread = new PreviewLoadThread(this);
	   downloadThread.start();
   }

	/**
	 * 下载图片到本地，并通过handler通知进度
	 */
	final void downloadImage() {
		// Sends codes to progressHandler: 0 when writing starts, 1 per chunk with arg1 the running byte
		// total, 2 when the stream ends, and 3 on any failure. downloadedBytes is never reset, so
		// a second run would continue the old total.
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			URL url = new URL(picUrl);
			URLConnection conn = url.openConnection();
			is = conn.getInputStream();
			contentLength = conn.getContentLength();
			// A missing (-1) or zero length stops the method with code 3 before any file is
			// opened.
			if (contentLength < 1) {
				// handler 消息：请求url无返回
				progressHandler.sendEmptyMessage(3);
				return;
			}
			if (is != null) {
				// handler 消息：开始下载图片
				progressHandler.sendEmptyMessage(0);
				// The cache file is opened only after code 0 is sent; any existing copy at that
				// path is truncated.
				fos = new FileOutputStream(getLocalFilePath());
				byte[] buffer = new byte[1024];
				int len = 0;

				while ((len=is.read(buffer)) != -1) {
					// Checked once per chunk, so a closed screen leaves no half-written file in
					// the cache.
					if (isFinishing()) { // 已退出，丢弃
						is.close();
						fos.close();
						File notComplete = new File(getLocalFilePath());
						if (notComplete != null && notComplete.exists())
							notComplete.delete();
						return;
					}
					fos.write(buffer, 0, len);
					// The total is cumulative: a 3000-byte image read as 1024, 1024 and 952 bytes
					// sends arg1 values of 1024, 2048 and 3000.
					downloadedBytes+=len;
					Message msg = new Message();
					msg.what = 1;
					msg.arg1 = downloadedBytes;
					progressHandler.sendMessage(msg);

				}
				// handler 消息：下载完成
				progressHandler.sendEmptyMessage(2);
				is.close();
				fos.close();
			} else {
				progressHandler.sendEmptyMessage(3);
			}
		} catch (Exception e) {
			// The file is deleted only if it was opened, so a failure while connecting leaves any
			// earlier cached copy in place.
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e2) {
				}
				new File(getLocalFilePath()).delete();
			}
			progressHandler.sendEmptyMessage(3);
		}
	}

	/**
	 * Returns true only when the first full-size decode succeeds. If that decode runs out of
	 * memory, one half-size retry follows.
	 */
	final boolean loadLocalImage() {
		boolean res = false;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		FileInputStream is = null;
		try {
			is = new FileInputStream(getLocalFilePath());
			bitmap = BitmapFactory.decodeStream(is);
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
				res = true;
			}
		} catch (Exception e) {
		} catch (OutOfMemoryError e) {
			// A sample size of 2 halves each side, so a 4000x3000 image decodes at 2000x1500, a
			// quarter of the pixels. res stays false even when this retry shows the image, so
			// onCreate still starts a download.
			opts.inSampleSize = 2;
			try {
				is.close();
				is = new FileInputStream(getLocalFilePath());
				bitmap = BitmapFactory.decodeStream(is, new Rect(-1, -1, -1, -1), opts);
				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
				}
			} catch (OutOfMemoryError e2) {
			} catch (Exception e3) {
			}
		}
		return res;
	}

	private String getLocalFilePath() {
		// Cache dir plus the text after the last '/', so "x/y/photo.jpg" becomes
		// "<cache>/photo.jpg". With no '/' in the URL, index -1 + 1 = 0 keeps the whole string.
		return getImageCacheDir(this) + File.separator + picUrl.substring(picUrl.lastIndexOf('/') + 1);
	}

	private String getFileName() {
		return picUrl.substring(picUrl.lastIndexOf('/') + 1);
	}

	/**
	 * 获得下载目录
	 * @return 下载目录:sdcard--CytavoToast/download/
	 *
	 */
	public static String getDownloadDir(Context context) {
		// Ends with a separator, so callers append a bare file name directly.
		String downloadDir = File.separator + "CytavoToast" + File.separator + "download" + File.separator;
		// Falls back to the app's private cache directory when external storage is not mounted.
		// The mkdirs result is not checked.
		String dir = FileUtils.isExternalStorageMounted() ? (Environment.getExternalStorageDirectory() + downloadDir)
				: (context.getCacheDir().getAbsolutePath() + downloadDir);
		File file = new File(dir);
		if (!file.exists()) {
			file.mkdirs();
		}
		return dir;
	}

	public static String getImageCacheDir(Context context) {
		// Unlike getDownloadDir there is no trailing separator, so getLocalFilePath inserts one
		// itself.
		String downloadDir = File.separator + "Toast" + File.separator + "download";
		String dir = FileUtils.isExternalStorageMounted() ? (Environment.getExternalStorageDirectory() + downloadDir)
				: (context.getCacheDir().getAbsolutePath() + downloadDir);
		File file = new File(dir);
		if (!file.exists()) {
			file.mkdirs();
		}
		return dir;
	}

	@Override
	protected void onDestroy() {
		// The bitmap is recycled here, so it must not be used after onDestroy.
		if (bitmap != null)
			bitmap.recycle();
        EventBus.getDefault().unregister(this);
		System.gc();
		super.onDestroy();
	}

	// 保存图片到sd卡
	final void saveImageToSdCard() {
		if (bitmap == null) {
			Toast.makeText(context, context.getString(R.string.download_fail), Toast.LENGTH_SHORT).show();
		} else {
			boolean saveBitmap = saveBitmap(bitmap, getFileName(), context);
			if (saveBitmap) {
				// On success the toast shows the target directory path rather than a message
				// string.
				Toast.makeText(context, getDownloadDir(context), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, context.getString(R.string.download_fail), Toast.LENGTH_SHORT).show();
			}
		}
	}


	public boolean saveBitmap(Bitmap bitmap, String filePath, Context context) {
		boolean success = false;
		if (FileUtils.isExternalStorageMounted()) {
			if (bitmap != null) {
				// getDownloadDir ends with a separator, so this yields "<download dir>/photo.jpg".
				File file = new File(getDownloadDir(this.context) + filePath);

				try {
					FileOutputStream out = new FileOutputStream(file);
					// Always written as JPEG at quality 100, whatever format the source image had.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.close();
					success = true;
				} catch (Exception e) {

				}
			}
		} else {
			// Returns false after this toast, so saveImageToSdCard then shows a second,
			// download-failed toast.
			Toast.makeText(this.context, this.context.getString(R.string.SDCard_not_exist), Toast.LENGTH_SHORT).show();
		}
		return success;
	}


	/**
	 * 回调函数
	 *
	 * @param result
	 */
	public void onEventMainThread(PostDetailBean result) {
		// Class matching drops events meant for other screens; only a result whose url is
		// REPORT_POST_URL shows the success toast.
		if (result != null && (result.getCurrentClass() == getClass())) {
			hideLoading();
			if (result.getUrl() != null && result.getUrl().equals(ApiUrls.REPORT_POST_URL)) {
				Toast.makeText(context, context.getResources().getString(R.string.jubao_success), Toast.LENGTH_SHORT).show();
			}
		}
	}




	public void onEventMainThread(ClassInfo holder) {
		if (holder != null && holder.type == getClass()) {
			if (holder.code == -1) {

			} else if (holder.code == -2) {

			} else {
				int code = holder.code;

			}
		}
	}
}
