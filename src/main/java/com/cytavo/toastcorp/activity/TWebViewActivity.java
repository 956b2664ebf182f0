/*
 * Hosts a WebView page and gives it a JavaScript bridge named "Android", whose runAndroidMethod
 * posts each JSON request to the main thread, where native actions run: picking images, sharing,
 * recording audio, and reading network type, position or accelerometer values. Results go back to
 * the page by loading a javascript: URL that calls AppBridge.callback with a JSON object holding
 * the result and the callbackId the page supplied. onCreate does not load the page URL itself; the
 * web-token response sets a cookie first and then loads pageUrl. EventBus delivers both that
 * response and finished file paths, and the activity stays registered on it from onCreate until
 * onDestroy.
 */
package com.cytavo.toastcorp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.app.ApiUrls;
import com.cytavo.toastcorp.app.TCApplication;
import com.cytavo.toastcorp.bean.request.BaseRequestBean;
import com.cytavo.toastcorp.bean.response.WebTokenResponseBean;
import com.cytavo.toastcorp.storage.TempPhoto;
import com.cytavo.toastcorp.utils.BitmapUtils;
import com.cytavo.toastcorp.utils.FileUtils;
import com.cytavo.toastcorp.utils.GlobalState;
import com.cytavo.toastcorp.utils.ImageUtils;
import com.cytavo.toastcorp.utils.Logger2;
import com.cytavo.toastcorp.utils.NetworkUtils;
import com.cytavo.toastcorp.utils.ShareUtils;
import com.cytavo.toastcorp.utils.VoiceRecorder;
import com.cytavo.toastcorp.utils.WebUtils;
import com.cytavo.toastcorp.utils.http.HttpClient2;
import com.cytavo.toastcorp.widget.BottomDialog;
import com.umeng.socialize.sso.UMSsoHandler;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint warning is suppressed because initWebView turns JavaScript on for every page this
 * activity loads.
 */
@SuppressLint("SetJavaScriptEnabled")
public class TWebViewActivity extends BaseActivity {
	WebView webView;// 网页浏览控件
	WebClient viewClient;// webview客户端
	ChromeClient chromeClient;
	TextView titleView;// 标题文字控件

	ProgressBar progressBar;

	String pageUrl;// 加载网页列表的URL
	String pageTitle;// 控件标题

	boolean enabledFlag;
	boolean pendingFlag;
	JsBridge jsBridge;// JS接口

	String pickTag;
	/**
	 * Callback id of the latest image request, which sendResult answers with; a second pickImage
	 * before the first result arrives takes over the id.
	 */
	String pickCallbackId;
	/**
	 * Callback id that onEventMainThread uses to answer a finished .mp3 recording.
	 */
	String audioCallbackId;
	String extraString;

	int outputWidth;
	/**
	 * Set to -1 when the page gives no value; 1 makes openGallery ask for a square 512 by 512
	 * crop.
	 */
	int cropMode;

	/**
	 * Created while the activity is being constructed, so its posts run on the main thread.
	 */
	Handler mainHandler = new Handler();
	VoiceRecorder audioRecorder = null;// 录音线程

	// loading
	BottomDialog loadingView;

	// 重力感应
	SensorManager sensorManager; // 传感器管理对象
	AccelerometerListener accelListener; // 重力感应监听器
	Sensor accelSensor;
	/**
	 * All three stay 0 until the first sensor event, and sendAccelerometer treats that all-zero
	 * state as "no reading".
	 */
	double accelX, accelY, accelZ;

	Activity activity;

	public enum NativeRoute {// 原生方法调用
		PUSHPAGE("/pushPage"), // 跳转打开下一级页面
		PHOTO("/photo"), // 获取图片
		SHARE("/share"), // 分享
		GETCURRENTPOSITION("/getCurrentPosition"), // 获取当前位置信息
		CONNECTIONTYPE("/connectionType"), // 获取网络类型
		IMAGEVIEW("/imageView"), // 显示大图
		CAPTUREAUDIO("/captureAudio"), // 上传录音
		GETCURRENTACCELEROMETER("/getCurrentAccelerometer"),// 获取加速度
		CUSTOMSHARE("/customShare"), // 自定义分享渠道
		APP("/app"); // 打开原生对应的其他界面

		NativeRoute(String route) {
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_webview);
		// Registered before initViews starts the web-token request, so the response event cannot
		// arrive unheard.
		EventBus.getDefault().register(this);
		activity = this;
		// Must run before initViews, which reads pageTitle, and before the token response, which
		// loads pageUrl.
		readIntentExtras();
		initViews();

		// 注册重力监听器
		initSensor();
	}

	/** 读取当前Intent的数据 */
	private void readIntentExtras() {
		// 读取需要跳转的页面url
		pageUrl = getIntent().getStringExtra("push_page_url");
		// "push_page_url" (set by openPage) wins, and the plain "url" extra is only the fallback.
		if (pageUrl == null) {
			String url = getIntent().getStringExtra("url");
			if (url != null)
				pageUrl = url;
		}
		pageTitle = getIntent().getStringExtra("push_page_title");
	}

	private void initViews() {
		webView = (WebView) findViewById(R.id.webView);
		progressBar = (ProgressBar) findViewById(R.id.mProgress);
		titleView = (TextView) findViewById(R.id.tvTitle);
		if (pageTitle != null) {
			titleView.setText(pageTitle);
			// Clearing it lets onReceivedTitle replace the caller's text with the page's own title
			// once one arrives; openPage passes "" for a missing title, which blanks the view
			// until then.
			pageTitle = null;
		}
		// 绑定布局以及初始化
		bindViews();
		initWebView();
	}

	private void initWebView() {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.setInitialScale(25);
		webView.getSettings().setSupportZoom(true);
		// Zoom in and out
		WebSettings settings = webView.getSettings();
		settings.setBuiltInZoomControls(true);
		settings.setUseWideViewPort(true);

		chromeClient = new ChromeClient();
		viewClient = new WebClient();
		jsBridge = new JsBridge();
		webView.setWebChromeClient(chromeClient);
		webView.setWebViewClient(viewClient);
		String ua = WebUtils.getUserAgent(context);
		webView.getSettings().setUserAgentString(ua);
		// Exposed to the page as window.Android, so scripts call
		// Android.runAndroidMethod(jsonString).
		webView.addJavascriptInterface(jsBridge, "Android");
		// 获取网页token
		requestWebToken();
	}

	public void doBack(View v) {
		if (webView != null && webView.canGoBack())
			webView.goBack();
		else
			finish();
	}

	/**
	 * A page opened by openPage with request code 40 returns RESULT_OK here, so its parent's
	 * onActivityResult finishes as well, and each page in a chain of pushed pages closes in turn.
	 */
	public void doClose(View v) {
		setResult(RESULT_OK);
		finish();
	}

	class JsBridge {
		final TWebViewActivity activity = TWebViewActivity.this;

		public JsBridge() {
		}

		@JavascriptInterface
		public void runAndroidMethod(final String jsonString) {
			// Null or empty requests are dropped before anything is posted.
			if (jsonString == null || "".equals(jsonString))
				return;
			// JavascriptInterface methods run on a WebView background thread, so the work is moved
			// to the main thread, where the views and the WebView must be touched.
			mainHandler.post(new WebViewActionTask(this, jsonString));
		}
	}

	/**
	 * Opens another instance of this activity for the URL; an empty or null URL opens nothing.
	 */
	public void openPage(String pageUrl, String pageTitle) {
		if (pageUrl == null || "".equals(pageUrl))
			return;

		Intent intent = new Intent(context, TWebViewActivity.class);
		intent.putExtra("push_page_url", pageUrl);
		intent.putExtra("push_page_title", pageTitle == null ? "" : pageTitle);
		// Request code 40 is the one onActivityResult checks to close this page when the child
		// page closes with RESULT_OK.
		startActivityForResult(intent, 40);
	}

	/**
	 * 获取图片
	 */
	public void pickImage(String method, String tag, String output_width,
			String crop_mode, String jsCallbackId) {
		this.pickTag = tag;
		// Integer.parseInt throws NumberFormatException out of this method for non-numeric text; a
		// missing value becomes -1.
		this.outputWidth = output_width == null ? -1 : Integer.parseInt(output_width);
		this.cropMode = crop_mode != null ? Integer.parseInt(crop_mode) : -1;
		this.pickCallbackId = jsCallbackId;
		// A non-null method other than "camera" or "library" does nothing, while null shows the
		// camera/album chooser popup.
		if (method != null) {
			if ("camera".equals(method))
				openCamera();
			else if ("library".equals(method))
				openGallery();
		} else {
			// 如果没有指定获取图片的方式则弹出选择框
			togglePopup();
		}
	}

	/**
	 * 分享
	 */
	public void shareContent(String title, String content, String targetUrl,
			String imageUrl, String callbackId) {
		ShareUtils.shareWithDefaults(shareService, activity, title, content, targetUrl,
				imageUrl, 0, new ShareResultListener(this, callbackId));
	}

	/**
	 * 分享到指定渠道
	 */
	public void shareWithIndices(String title, String content, String targetUrl,
			String imageUrl, String shareIndices, String callbackId) {
		try {
			// The indices arrive as a JSON array text, for example "[0,2]", which becomes the int
			// array {0, 2}; a null string shares nothing.
			if (shareIndices != null) {
				JSONArray ja = new JSONArray(shareIndices);
				int[] indices = new int[ja.length()];
				for (int i = 0; i < indices.length; i++)
					indices[i] = ja.getInt(i);
				ShareUtils.shareToPlatformCodes(shareService, activity, title, content, targetUrl, imageUrl,
						indices, new ShareResultCallback(this, callbackId));
			}
		} catch (JSONException e) {
			Logger2.error("XBC", e.getLocalizedMessage());
		}
	}

	/**
	 * 获取GPS
	 */
	public void sendPosition(String callbackId) {
		Map<String, Object> instMap = new HashMap<String, Object>();
		Map<String, Object> posMap = null;
		// Both coordinates must be present; if either is missing, posMap stays null.
		if (GlobalState.textValue != null && GlobalState.altTextValue != null) {
			posMap = new HashMap<String, Object>();
			posMap.put("latitude", GlobalState.textValue);
			posMap.put("longitude", GlobalState.altTextValue);
		}
		instMap.put("position", posMap);
		instMap.put("callbackId", callbackId);

		JSONObject jsonObject = new JSONObject(instMap);
		// The page receives, for example, AppBridge.callback({"position":{...},"callbackId":"7"})
		// with the id it sent.
		webView.loadUrl("javascript:AppBridge.callback(" + jsonObject.toString() + ")");
	}

	/**
	 * 获取设备状态
	 */
	public void sendDeviceType(String callbackId) {
		Map<String, String> instMap = new HashMap<String, String>();
		instMap.put("type", NetworkUtils.getNetworkType(context));
		instMap.put("callbackId", callbackId);

		JSONObject jsonObject = new JSONObject(instMap);
		String url = "javascript:AppBridge.callback(" + jsonObject.toString() + ")";
		Logger2.info(context, url);
		webView.loadUrl(url);
	}

	/**
	 * 大图查看
	 */
	public void openImageViewer(String picUrl) {
		Intent intent = new Intent(context, ImageViewGestureUI.class);
		intent.putExtra("picUrl", picUrl);
		context.startActivity(intent);
	}

	/**
	 * 录音
	 */
	public void startVoiceRecording(String duration, String callbackId) {
		this.audioCallbackId = callbackId;
		// null, "" and "0" all mean 0; "15" becomes 15, and non-numeric text throws from
		// Integer.valueOf.
		if (duration == null || "".equals(duration) || "0".equals(duration))
			recordDuration = 0;
		else
			recordDuration = Integer.valueOf(duration);
		// Ignored if a recorder already exists in a state other than 0.
		startRecording();
	}

	/**
	 * 获取加速度
	 */
	public void sendAccelerometer(final String callbackId) {
		Map<String, Object> instMap = new HashMap<String, Object>();
		Map<String, Double> accelMap = null;
		// Only when every axis reads 0 is accelMap left null; a single non-zero axis sends all
		// three values.
		if (accelX != 0 || accelY != 0 || accelZ != 0) {
			accelMap = new HashMap<String, Double>();
			accelMap.put("x", accelX);
			accelMap.put("y", accelY);
			accelMap.put("z", accelZ);
		}

		// 向H5推送数据
		instMap.put("accelerometer", accelMap);
		instMap.put("callbackId", callbackId);

		JSONObject jsonObject = new JSONObject(instMap);
		String url = "javascript:AppBridge.callback(" + jsonObject.toString() + ")";
		Logger2.info(context, url);
		webView.loadUrl(url);
	}

	/**
	 * 打开原生应用
	 */
	public void openNativePage(String page, String paramJson) {
		try {
			if (page != null) {
				// A null paramJson becomes an empty object, so optInt yields 0 for any missing
				// key; {"receiveUid":12} gives receive_uid 12 and special_type 0.
				JSONObject jo = paramJson == null ? new JSONObject() : new JSONObject(paramJson);
				// Pages other than "salary" and "privateLetter" are ignored.
				if ("salary".equals(page)) {// salary界面
					startActivity(new Intent(context, SalaryMainActivity.class));
				} else if ("privateLetter".equals(page)) {// 私信
					Intent intent = new Intent(getApplicationContext(), ChatActivity.class);
					intent.putExtra("receive_uid", jo.optInt("receiveUid"));
					intent.putExtra("special_type", jo.optInt("specialType"));
					intent.putExtra("whichActivity", "FRIEND_WEBVIEW");
					startActivity(intent);
				}
			}
		} catch (JSONException e) {
			Logger2.error("XBC", e.getLocalizedMessage());
		}
	}

	/**
	 * 返回结果
	 */
	public void sendResult(String callbackResult) {
		// Nothing is sent when no image request is pending; the id is not cleared afterwards, so a
		// later .jpg event reuses it.
		if (pickCallbackId != null) {
			Map<String, String> instMap = new HashMap<String, String>();
			instMap.put("result", callbackResult);
			instMap.put("callbackId", pickCallbackId);
			JSONObject jsonObject = new JSONObject(instMap);
			String url = "javascript:AppBridge.callback(" + jsonObject.toString() + ")";
			Logger2.info(context, url);
			webView.loadUrl(url);
		}
	}

	/**
	 * 返回结果（指定callback id）
	 */
	protected void sendCallbackResult(String callbackResult, String callbackId) {
		Map<String, String> instMap = new HashMap<String, String>();
		instMap.put("result", callbackResult);
		instMap.put("callbackId", callbackId);
		JSONObject jsonObject = new JSONObject(instMap);
		String url = "javascript:AppBridge.callback(" + jsonObject.toString() + ")";
		Logger2.info(context, url);
		webView.loadUrl(url);
	}

	/**
	 * 返回结果（指定callback id）
	 */
	protected void sendCallbackResultWithId(String callbackResult, String callbackId) {
		// Used by onEventMainThread to answer a finished .mp3 with audioCallbackId.
		Map<String, String> instMap = new HashMap<String, String>();
		instMap.put("result", callbackResult);
		instMap.put("callbackId", callbackId);

		JSONObject jsonObject = new JSONObject(instMap);
		String url = "javascript:AppBridge.callback(" + jsonObject.toString() + ")";
		Logger2.info(context, url);
		webView.loadUrl(url);
	}

	/** 启动系统的拍照功能 */
	public void openCamera() {
		Intent imageCaptureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
		// The camera writes the photo to the shared TempPhoto.fileUri rather than returning it in
		// the result Intent.
		imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, TempPhoto.fileUri);
		startActivityForResult(imageCaptureIntent, 10);
	}

	/** 打开系统图库 */
	public void openGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		// With cropMode 1, the picker is asked for a cropped 1:1 image written to
		// TempPhoto.fileUri; otherwise the chosen image comes back as the result Intent's data.
		if (cropMode == 1) {
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 512);
			intent.putExtra("outputY", 512);
			intent.putExtra("noFaceDetection", true);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, TempPhoto.fileUri);
		}
		startActivityForResult(intent, 20);
	}

	/**
	 * 处理拍照、相册等返回结果，延时交由后续任务处理
	 */
	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		// Share sign-in results are passed on first, whatever the request code, before this
		// activity's own codes are checked.
		UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		if (resultCode == RESULT_OK) {
			// A child page opened by openPage closed with RESULT_OK, so this page closes too.
			if (40 == requestCode) {
				finish();
				return;
			}
			// Every other successful result (camera 10, gallery 20, or a crop code) is handed to
			// ImagePickResultTask after 300 ms; cancelled results are dropped.
			mainHandler.postDelayed(new ImagePickResultTask(this, requestCode, data), 300);
		}
	}

	// 打开剪切命令
	void startCrop(Uri uri, int requestCode) {
		// The crop output is written back over the input uri, and the caller's requestCode returns
		// so the result can be told apart.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 512);
		intent.putExtra("outputY", 512);
		intent.putExtra("return-data", false);// true：不返回uri，false：返回uri
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, requestCode);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 是否触发按键为back键
			// Back walks the page history first and only reaches the default behaviour when there
			// is nothing to go back to.
			if (webView != null && webView.canGoBack()) {// 存在上一页
				webView.goBack();// 执行退回上一个页面
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	class WebClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 本页所在站点的链接在此打开；其他站点交给浏览器，不接触原生接口
			Uri uri = Uri.parse(url);
			// Only hosts equal to pageUrl's host, ignoring case, stay in this WebView; URIs
			// without a host, such as tel: links, go to ACTION_VIEW like any other site.
			if (uri.getHost() != null && uri.getHost().equalsIgnoreCase(Uri.parse(pageUrl).getHost())) {
				view.loadUrl(url);
			} else {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, uri));
				} catch (ActivityNotFoundException e) {
				}
			}
			// Always true, so the WebView never loads a link on its own; same-site links are
			// loaded by the explicit loadUrl above.
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			if (progressBar != null)
				progressBar.setVisibility(View.VISIBLE);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			WebUtils.syncCookies();
			// The close button is shown only when there is history to go back over; otherwise back
			// already finishes the page.
			if (webView.canGoBack())
				findViewById(R.id.btnClose).setVisibility(View.VISIBLE);
			else
				findViewById(R.id.btnClose).setVisibility(View.INVISIBLE);
			if (progressBar != null)
				progressBar.setVisibility(View.GONE);
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	class ChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			progressBar.setProgress(newProgress);
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			// The page's title is shown only when no caller-supplied title is still pending.
			if (pageTitle == null || "".equals(pageTitle)) {
				if (title != null)
					titleView.setText(title);
			}
			super.onReceivedTitle(view, title);
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			return super.onJsAlert(view, url, message, result);
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
			return super.onJsConfirm(view, url, message, result);
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
				JsPromptResult result) {
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}
	}

	Bitmap decodeBitmap(Uri uri) {
		return BitmapUtils.decodeSampledUri(getContentResolver(), uri, 640,
				960);
	}

	/**
	 * Any String posted on the bus lands here: a path ending in .jpg answers the image request,
	 * .mp3 answers the audio request, and other paths are only logged.
	 */
	public void onEventMainThread(String fileUri) {
		if (!TextUtils.isEmpty(fileUri)) {
			fileUri = fileUri.trim();
			if (fileUri.endsWith(".jpg"))
				sendResult(fileUri.trim());
			else if (fileUri.endsWith(".mp3"))
				sendCallbackResultWithId(fileUri, audioCallbackId);
			Logger2.info(context, fileUri);
		}
	}

	/** 上传图片文件 */
	public void uploadBitmap(Bitmap bitmap) {
		byte[] bytes = ImageUtils.toJpegBytes(bitmap);
		String url = "https://files.example/file/upload.php";
		String fileName = "image.jpg";
		String dirName = "tusi_buddy";
		HttpClient2.getInstance().uploadFileWithProgress(url, bytes, fileName, dirName, null);
	}

	/** 上传录音文件 */
	public void uploadAudio(String uri) {
		byte[] bytes = FileUtils.readFileBytes(uri);
		String url = "https://files.example/file/upload.php";
		String fileName = "audio.mp3";
		String dirName = "tusi_voice";
		HttpClient2.getInstance().uploadFileWithProgress(url, bytes, fileName, dirName, null);
	}

	/**
	 * 初始化传感器属性
	 */
	public void initSensor() {
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		accelListener = new AccelerometerListener();
		accelSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	}

	/** 注册重力感应 */
	@Override
	protected void onStart() {
		// The listener is registered in onStart and removed in onStop, so readings update only
		// while the page is visible, and the last values remain after that.
		sensorManager.registerListener(accelListener, accelSensor, SensorManager.SENSOR_DELAY_NORMAL);
		super.onStart();
	}

	/** 反注册重力感应 */
	@Override
	protected void onStop() {
		if (sensorManager != null && accelListener != null)
			sensorManager.unregisterListener(accelListener);
		super.onStop();
	}

	/** 重力感应监听 */
	private final class AccelerometerListener implements SensorEventListener {
		/** 传感器信息改变时执行该方法 */
		@Override
		public void onSensorChanged(SensorEvent event) {
			// Values are in m/s², and gravity is included, so a device lying flat reads about 9.8
			// on z.
			if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) { // 判断是否为加速度传感器
				accelX = event.values[0]; // x轴方向的重力加速度，向右为正
				accelY = event.values[1]; // y轴方向的重力加速度，向前为正
				accelZ = event.values[2]; // z轴方向的重力加速度，向上为正
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	}

	/** 销毁webview时移除view */
	@Override
	public void finish() {
		if (webView != null) {
			((ViewGroup) getWindow().getDecorView()).removeAllViews();
			webView.destroy();
		}
		super.finish();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		// 录音随界面结束
		stopRecording();
		// destroyAllCaches
		File pendingFolder = new File(TCApplication.getInstance().getCacheDir() + "/" + "pending");
		// The pending cache folder is handed to FileUtils.recreateDir each time a page is
		// destroyed.
		FileUtils.recreateDir(pendingFolder);
		super.onDestroy();
	}

	View cameraOptionView;
	ImageView bgImage;
	TextView tvCamera, tvAlbum, tvCancel, tvConfirm, tvDelete, tvCancelDelete;
	PopupWindow popupWindow;
	View deleteOptionView;

	/**
	 * Inflates the chooser and delete layouts once; only the chooser's three buttons get listeners
	 * here, and the popup is built last so pickImage can show it.
	 */
	public void bindViews() {
		bgImage = (ImageView) findViewById(R.id.iv_bg);
		LayoutInflater inflaterHead = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		cameraOptionView = inflaterHead.inflate(R.layout.camera_option_pop, null);
		tvCamera = (TextView) cameraOptionView.findViewById(R.id.tv_camera);
		tvAlbum = (TextView) cameraOptionView.findViewById(R.id.tv_album);
		tvCancel = (TextView) cameraOptionView.findViewById(R.id.tv_cancel);

		deleteOptionView = inflaterHead.inflate(R.layout.delete_image, null);
		tvConfirm = (TextView) deleteOptionView.findViewById(R.id.tv_confirm);
		tvDelete = (TextView) deleteOptionView.findViewById(R.id.tv_delete);
		tvCancelDelete = (TextView) deleteOptionView.findViewById(R.id.tv_cancel_delete);

		tvCamera.setOnClickListener(new ShareActionListener(this));
		tvAlbum.setOnClickListener(new ShareSecondActionListener(this));
		tvCancel.setOnClickListener(new WebViewBackListener(this));
		createPopup();
	}

	private void togglePopup() {
		// Rebuilds the popup if it is missing, so the isShowing call below always has an object.
		if (popupWindow == null)
			createPopup();
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			// The background image is made visible along with the popup; hiding it is left to the
			// dismiss listener set in createPopup.
			bgImage.setVisibility(View.VISIBLE);
			popupWindow.showAtLocation(cameraOptionView, Gravity.BOTTOM, 0, 0);
			popupWindow.update();
		}

	}

	final void hidePopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	private void createPopup() {
		// Focusable, full-width and as tall as its content; the background drawable is what lets
		// touches outside the popup dismiss it.
		popupWindow = new PopupWindow(cameraOptionView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setAnimationStyle(R.style.pop_ani);
		ColorDrawable dw = new ColorDrawable();
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setOnDismissListener(new WebViewPopupDismissListener(this));

	}

	// 请求web token
	public void requestWebToken() {
		BaseRequestBean reqBean = new BaseRequestBean();
		// The response is not returned here; it arrives later as a WebTokenResponseBean event in
		// onEventMainThread.
		HttpClient2.getInstance().get(context, ApiUrls.WEB_TOKEN_URL, reqBean, WebTokenResponseBean.class, loadingConfig, this);
	}

	/** 处理web token请求结果 */
	public void onEventMainThread(WebTokenResponseBean webTokenResp) {
		// Token responses for other screens share the bus, so a response is accepted only if it
		// matches this class, exact bean type and token URL; every stacked instance of this
		// activity matches.
		if (getClass() == webTokenResp.getCurrentClass()
				&& webTokenResp.getClass() == WebTokenResponseBean.class
				&& ApiUrls.WEB_TOKEN_URL.equals(webTokenResp.getUrl())) {
			// The cookie is stored before pageUrl loads, so the very first page request carries
			// the token.
			WebUtils.setCookie(context, ".site.example", "WEB_TOKEN", webTokenResp.webToken);
			// 如果需要跳转到新界面，执行加载页面；已有页面的界面（别的界面请求的token）不重新加载
			if (pageUrl != null && webView.getUrl() == null) {
				webView.loadUrl(pageUrl);
			}
		}
	}

	/**
	 * Set by startVoiceRecording; 0 when the page gave no duration.
	 */
	int recordDuration;
	Handler recordHandler = new TWebViewMessageHandler(this);
	// 声音录制
	private Handler audioHandler = new AudioTimeHandler(this);// 时间显示Handler
	private VoiceRecorder.RecordStartedListener audioListener = new AudioTickListener(this);

	// 开始录音
	public void startRecording() {
		// A new recorder is built only when there is none or its state is 0, and it runs on its
		// own thread.
		if (audioRecorder == null || audioRecorder.getState() == 0) {
			audioRecorder = new VoiceRecorder(audioHandler, new AudioRecordCallback(this));
			audioRecorder.setRecordStartedListener(audioListener);
			new Thread(audioRecorder).start();
		}
	}

	// 结束录音
	public void stopRecording() {
		if (audioRecorder != null && audioRecorder.getState() == 1)
			audioRecorder.stopRecording();
	}

	SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss", Locale.CHINA);

}
