/*
 * Shows the discovery tab as a WebView page and bridges it to native features. A web token is
 * requested over HTTP, and the page loads only after its EventBus reply has been stored as a
 * cookie; onCreate registers with EventBus before initViews sends that request, so the reply can
 * be received. Page script calls Android.runAndroidMethod, which moves to the main thread; native
 * results go back by loading javascript:AppBridge.callback with a JSON object that carries the
 * page's callbackId. Image options, the voice callback id and accelerometer readings are kept in
 * fields between a request and its reply, so pickImage must run before an image result is sent.
 */
package com.cytavo.toastcorp.binding;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.activity.ChatActivity;
import com.cytavo.toastcorp.activity.ImageViewGestureUI;
import com.cytavo.toastcorp.activity.MainActivity;
import com.cytavo.toastcorp.activity.SalaryMainActivity;
import com.cytavo.toastcorp.activity.TWebViewActivity;
import com.cytavo.toastcorp.app.ApiUrls;
import com.cytavo.toastcorp.app.TCApplication;
import com.cytavo.toastcorp.bean.request.BaseRequestBean;
import com.cytavo.toastcorp.bean.response.UnreadInfoResponse;
import com.cytavo.toastcorp.bean.response.WebTokenResponseBean;
import com.cytavo.toastcorp.model.RequestStatusBean;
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
import com.cytavo.toastcorp.widget.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindFragment extends BaseFragment {
    /**
     * 弹出窗口
     */
    PopupWindow popupWindow;
    /**
     * 弹出窗背景图片
     */
    ImageView bgImage;
    /**
     * 拍照
     */
    TextView cameraText;
    /**
     * 从相册中选取
     */
    TextView albumText;
    /**
     * 取消
     */
    TextView cancelText;
    /**
     * 确认
     */
    TextView confirmText;
    /**
     * 删除
     */
    TextView deleteText;
    /**
     * 取消删除
     */
    TextView cancelDeleteText;
    /**
     * 弹出窗口载体
     */
    View popupView;
    /**
     * 删除图片视图
     */
    View deleteView;
    /**
     * 拍照、选图成功后返回的json字符串
     */
    String extraText;
    /**
     * 最大宽度
     */
    int maxWidth;
    /**
     * 是否截图
     */
    int cropFlag;
    /**
     * 回调标识
     */
    String callbackId;
    /**
     * 录音回调标识
     */
    String voiceCallbackId;
    /**
     * 录音时间
     */
    int recordDuration;
    /**
     * 获取发现数
     */
    int lastDiscoveryNum;
    BottomDialog voiceDialog;
    /**
     * 音频路径
     */
    String audioUrl;
    boolean sendAfterRecord;
    /**
     * 录音结束
     */
    boolean recordFinished;
    private TextView titleView4;
    private Button rightButton;
    private ImageView backButton;
    LinearLayout errorLayout;
    LinearLayout topLayout;
    LoadingDialog pageLoadingDialog;
    /**
     * web视图
     */
    WebView webView;
    /**
     * Created once in initViews and attached to webView; JsBridge is exposed to page script under
     * the name Android.
     */
    ChromeClient chromeClient;
    PageClient pageClient;
    JsBridge jsBridge;
    ProgressBar progressBar;
    Button refreshButton;
    /**
     * Set up in initSensors; the listener is registered in onStart and removed in onStop.
     */
    SensorManager sensorManager;
    SensorListener sensorListener;
    Sensor accelerometer;
    /**
     * Latest accelerometer reading, written by SensorListener and read by callbackAccelerometer;
     * all three stay 0 until the first sensor event arrives.
     */
    double accelX, accelY, accelZ;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment; bridge calls and delayed image results run through it.
     */
    Handler mainHandler = new Handler();
    /**
     * Receives message what 1 from PageClient.onReceivedError.
     */
    protected Handler errorHandler = new ErrorHandler(this);
    VoiceRecorder recorder = null;
    SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss", Locale.CHINA);
    Handler voiceHandler = new VoiceDialogHandler(this);
    /**
     * 录音开始监听
     */
    private VoiceRecorder.RecordStartedListener recordListener = new RecordStartedHandler(
            this);
    /**
     * Handed to each VoiceRecorder that startRecording creates; onDestroy clears its queue after
     * stopping the recording.
     */
    private Handler recordHandler = new RecordResultHandler(this);

    /**
     * Order matters: EventBus registration comes before initViews because initViews sends the
     * web-token request whose reply arrives as an event, and initViews must precede initTitleBar
     * and initListeners, which use the views it looks up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentLayout(R.layout.fragment_find);
        initViews();
        initSensors();
        initTitleBar();
        initListeners();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Gets the host through getActivityOf as MainActivity and applies its current unread info,
        // which may reload the page through refreshDiscovery.
        MainActivity obj = getActivityOf(MainActivity.class);
        refreshDiscovery(obj.getUnreadInfo());
    }

    /**
     * Looks up views, shows a loading dialog that stays until the token reply or a failed request
     * dismisses it, and sets up the WebView with JavaScript, DOM storage and the app user agent.
     * It then requests the token and builds the camera popup.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initViews() {
        titleView4 = (TextView) findContentView(R.id.title_name);
        progressBar = (ProgressBar) findContentView(R.id.mProgress);
        rightButton = (Button) findContentView(R.id.title_right);
        backButton = (ImageView) findContentView(R.id.title_left_bt);
        webView = (WebView) findContentView(R.id.wv_find);
        refreshButton = (Button) findContentView(R.id.refresh_btn);
        refreshButton.setOnClickListener(new ShowPanelClickListener(this));
        // Casting context to Activity requires the context from BaseFragment to be an Activity.
        pageLoadingDialog = new LoadingDialog((Activity) context);
        pageLoadingDialog.setCanceledOnTouchOutside(false);
        pageLoadingDialog.show();
        refreshButton.setVisibility(View.VISIBLE);
        errorLayout = (LinearLayout) findContentView(R.id.errerLayout);
        topLayout = (LinearLayout) findContentView(R.id.topLayout);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        chromeClient = new ChromeClient();
        pageClient = new PageClient();
        jsBridge = new JsBridge();
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(pageClient);
        webView.getSettings().setUserAgentString(WebUtils.getUserAgent(context));
        // Registered before any page is loaded, so the first page's script can already reach
        // window.Android.
        webView.addJavascriptInterface(jsBridge, "Android");
        // The page itself is loaded only when this request's reply reaches
        // onEventMainThread(WebTokenResponseBean).
        requestWebToken();
        initCameraPopup();
    }

    private void initTitleBar() {
        // The back button's visibility is set separately for each page in onPageFinished.
        rightButton.setVisibility(View.GONE);
        //隐藏图标
        titleView4.setText(R.string.find);
    }

    /**
     * 刷新发现
     *
     * @param infoResponse 未读信息
     */
    public void refreshDiscovery(UnreadInfoResponse infoResponse) {
        // Reloads only when the count is positive and differs from the last one seen. With
        // lastDiscoveryNum 0, a count of 3 reloads and stores 3, and a second 3 does nothing; a
        // count of 0 or a null response leaves both the page and the stored count unchanged.
        if (infoResponse != null && infoResponse.discoveryNum > 0
                && lastDiscoveryNum != infoResponse.discoveryNum) {
            lastDiscoveryNum = infoResponse.discoveryNum;
            webView.reload();
        }
    }

    private void initListeners() {
        backButton.setOnClickListener(new GoBackClickListener(this));
    }


    /**
     * 打开web页，并传入title
     *
     * @param url web页链接
     */
    public void openWebPage(String url, String title) {
        // A null or empty url opens nothing; a null title is sent as an empty string.
        if (null != url && !"".equals(url)) {
            Intent intent = new Intent(context, TWebViewActivity.class);
            intent.putExtra(
                    "push_page_url", url);
            if (title == null) {
                title = "";
            }
            intent.putExtra(
                    "push_page_title",
                    title);
            startActivity(intent);
        }
    }

    /**
     * 选图
     *
     * @param extra     传递的json字符串数据
     * @param maxWidth  最大宽度
     * @param cropFlag  是否裁剪，1：是，其他：否
     * @param callback  回调参数
     * @param imageType 图片来源类型
     */
    public void pickImage(String imageType, String extra, String maxWidth,
                          String cropFlag, String callback) {
        extraText = extra;
        // "800" becomes 800 and null becomes -1; an empty or non-numeric string makes
        // Integer.parseInt throw NumberFormatException before callbackId is stored, so the
        // previous callbackId stays in place.
        this.maxWidth = maxWidth == null ? -1 : Integer.parseInt(maxWidth);
        if (cropFlag != null) {
            this.cropFlag = Integer.parseInt(cropFlag);
        } else {
            this.cropFlag = -1;
        }
        callbackId = callback;
        // A null imageType lets the user choose through the popup; any value other than camera or
        // library stores the fields but opens nothing.
        if (imageType != null) {
            if ("camera".equals(imageType)) {
                openCamera();
            } else if ("library".equals(imageType)) {
                openAlbum();
            }
        } else {
            togglePopup();
        }
    }

    /**
     * 分享
     *
     * @param title     分享标题
     * @param content   分享内容
     * @param link      分享连接
     * @param imgUrl    分享封面图
     * @param shareType 分享类型
     */
    public void share(String title, String content, String link,
                      String imgUrl, String shareType) {
        // The outcome goes to ShareResultListener together with shareType;
        // MainActivity.shareController is a static field shared through the activity class.
        ShareUtils.shareWithDefaults(MainActivity.shareController, getActivity(), title, content,
                link, imgUrl, 0, new ShareResultListener(this, shareType));
    }

    /**
     * 平台分享
     *
     * @param title         分享标题
     * @param content       分享内容
     * @param link          分享链接
     * @param imgUrl        分享封面图
     * @param shareMedias   分享渠道名
     * @param callbackParam 回调参数
     */
    public void shareWithIds(String title, String content, String link,
                             String imgUrl, String shareMedias, String callbackParam) {
        try {
            // shareMedias is a JSON array of integer platform codes, so "[1,3]" becomes {1, 3}. A
            // null value shares nothing, and malformed JSON or a non-integer element is caught and
            // logged, so nothing is shared.
            if (shareMedias != null) {
                JSONArray array = new JSONArray(shareMedias);
                int num = array.length();
                int code;
                int mediaCodes[] = new int[num];
                for (int i = 0; i < num; i++) {
                    code = array.getInt(i);
                    mediaCodes[i] = code;
                }
                ShareUtils.shareToPlatformCodes(MainActivity.shareController, getActivity(), title, content,
                        link, imgUrl, mediaCodes, new ShareCallbackListener(this,
                                callbackParam));
            }
        } catch (JSONException e) {
            Logger2.error("XBC", e.getLocalizedMessage());
        }
    }

    /**
     * 位置返回
     *
     * @param callback 回调参数
     */
    public void callbackLocation(String callback) {
        Map<String, Object> globalData = new HashMap<String, Object>();
        Map<String, Object> data = null;
        // The position is filled in only when both GlobalState values are set; otherwise the
        // position entry is null.
        if (!(GlobalState.textValue == null || GlobalState.altTextValue == null)) {
            data = new HashMap<String, Object>();
            data.put("latitude", GlobalState.textValue);
            data.put("longitude", GlobalState.altTextValue);
        }
        globalData.put("position", data);
        globalData.put("callbackId", callback);
        JSONObject jsonData = new JSONObject(globalData);
        // Replies reach the page by evaluating AppBridge.callback with the JSON; the callbackId it
        // carries lets the page match the reply to its request.
        webView.loadUrl("javascript:AppBridge.callback(" + jsonData.toString() + ")");
    }

    /**
     * 获得网络相关信息
     *
     * @param callbackId 回调参数
     */
    public void callbackDeviceInfo(String callbackId) {
        Map<String, Object> globalData = new HashMap<String, Object>();
        globalData.put("type", NetworkUtils.getNetworkType(context));
        globalData.put("callbackId", callbackId);
        JSONObject jsonData = new JSONObject(globalData);
        String url = "javascript:AppBridge.callback(" + jsonData.toString()
                + ")";
        Logger2.info(context, url);
        webView.loadUrl(url);
    }


    /**
     * 跳转到大图查看，并传url
     *
     * @param picUrl 大图链接
     */
    public void openImageViewer(String picUrl) {
        Intent intent = new Intent(context,
                ImageViewGestureUI.class);
        intent.putExtra("picUrl", picUrl);
        context.startActivity(intent);
    }

    /**
     * 语音录制
     *
     * @param callback 回调参数
     */
    public void startRecord(String duration, String callback) {
        voiceCallbackId = callback;
        // Null, empty and "0" all give 0, and "15" gives 15; a non-numeric value throws
        // NumberFormatException before recording starts.
        if (duration == null || "".equals(duration) || "0".equals(duration)) {
            recordDuration = 0;
        } else {
            recordDuration = Integer.valueOf(duration);
        }
        startRecording();
    }

    /**
     * 加速度回调
     *
     * @param callback 回调参数
     */
    public void callbackAccelerometer(String callback) {
        Map<String, Object> globalData = new HashMap<String, Object>();
        Map<String, Object> data = null;
        // An all-zero reading, such as before the first sensor event, is sent as a null
        // accelerometer entry.
        if (!(accelX == 0 && accelY == 0 && accelZ == 0)) {
            data = new HashMap<String, Object>();
            data.put("x", accelX);
            data.put("y", accelY);
            data.put("z", accelZ);
        }
        globalData.put("accelerometer", data);
        globalData.put("callbackId", callback);
        JSONObject jsonData = new JSONObject(globalData);
        String url = "javascript:AppBridge.callback(" + jsonData.toString()
                + ")";
        Logger2.info(context, url);
        webView.loadUrl(url);
    }

    /**
     * 跳到本地指定的原生页面
     *
     * @param value
     */
    public void openNativePage(String value, String callbackString) {
        try {
            if (value != null) {
                JSONObject callback = null;
                // A null callbackString becomes an empty object, so optInt yields 0 for receiveUid
                // and specialType; an unknown value opens nothing, and malformed JSON is logged.
                if (callbackString == null) {
                    callback = new JSONObject();
                } else {
                    callback = new JSONObject(callbackString);
                }
                if ("salary".equals(value)) {
                    startActivity(new Intent(context,
                            SalaryMainActivity.class));
                } else if ("privateLetter".equals(value)) {
                    Intent i = new Intent(context,
                            ChatActivity.class);
                    i.putExtra("receive_uid",
                            callback.optInt("receiveUid"));
                    i.putExtra("special_type", callback.optInt("specialType"));
                    i.putExtra("whichActivity", "FRIEND_WEBVIEW");
                    startActivity(i);
                }
            }
        } catch (JSONException e) {
            Logger2.error("XBC", e.getLocalizedMessage());
        }
    }

    /**
     * 图片结果回调
     *
     * @param result
     */
    public void callbackResult(String result) {
        // Nothing is sent while callbackId is null, for example when pickImage was given a null
        // callback.
        if (callbackId != null) {
            Map<String, Object> globalData = new HashMap<String, Object>();
            globalData.put("result", result);
            globalData.put("callbackId", callbackId);
            JSONObject jsonData = new JSONObject(globalData);
            String url = "javascript:AppBridge.callback(" + jsonData.toString()
                    + ")";

            Logger2.info(context, url);
            webView.loadUrl(url);
        }
    }

    /**
     * 通用返回结果
     *
     * @param result
     * @param callback
     */
    protected void replyResult(String result, String callback) {
        // Unlike callbackResult, takes the callback id as an argument, so it can answer requests
        // that are not tied to the last image pick.
        Map<String, Object> globalData = new HashMap<String, Object>();
        globalData.put("result", result);
        globalData.put("callbackId", callback);
        JSONObject jsonData = new JSONObject(globalData);
        String url = "javascript:AppBridge.callback(" + jsonData.toString()
                + ")";
        Logger2.info(context, url);
        webView.loadUrl(url);
    }

    /**
     * 通用返回结果
     *
     * @param result
     * @param callback
     */
    protected void replyResultToJs(String result, String callback) {
        // Builds the same payload as replyResult; onEventMainThread uses it for .mp3 strings with
        // voiceCallbackId.
        Map<String, Object> globalData = new HashMap<String, Object>();
        globalData.put("result", result);
        globalData.put("callbackId", callback);
        JSONObject jsonData = new JSONObject(globalData);
        String url = "javascript:AppBridge.callback(" + jsonData.toString()
                + ")";
        Logger2.info(context, url);
        webView.loadUrl(url);
    }

    // 打开相机
    public void openCamera() {
        // The camera writes the image to TempPhoto.fileUri instead of returning it in the result;
        // request code 10 comes back to onActivityResult.
        Intent intentCam = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // TempPhoto.fileUri记录着照片的文件.
        intentCam.putExtra(MediaStore.EXTRA_OUTPUT, TempPhoto.fileUri);
        // 启动照相
        startActivityForResult(intentCam, 10);
    }

    // 打开图库
    public void openAlbum() {
        Intent intentImg = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // 限定显示指定的类型
        intentImg.setType("image/*");
        // Crop extras are added only when the last pickImage passed cropFlag 1, asking for a 512
        // by 512 square written to TempPhoto.fileUri; otherwise the picker returns the chosen
        // image's uri in the result data.
        if (cropFlag == 1) {
            intentImg.putExtra("crop", "true");
            intentImg.putExtra("aspectX", 1);
            intentImg.putExtra("aspectY", 1);
            intentImg.putExtra("outputX", 512);
            intentImg.putExtra("outputY", 512);
            intentImg.putExtra("noFaceDetection", true);
            intentImg.putExtra(MediaStore.EXTRA_OUTPUT, TempPhoto.fileUri);
        }
        // 启动Activity
        startActivityForResult(intentImg, 20);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent data) {

        // Cancelled results are dropped, so the page gets no callback for them; successful ones
        // are handed 300 ms later on mainHandler to ImagePickResultTask with the original request
        // code and data.
        if (resultCode == Activity.RESULT_OK) {
            mainHandler.postDelayed(new ImagePickResultTask(this, requestCode, data),
                    300);
        }
    }

    /**
     * 图片压缩
     *
     * @param uri
     * @return
     */
    Bitmap decodeBitmap(Uri uri) {
        // Decodes through the content resolver with BitmapUtils.decodeSampledUri, passing 640 and
        // 960 as its size arguments.
        return BitmapUtils.decodeSampledUri(context.getContentResolver(),
                uri, 640, 960);
    }

    /**
     * 图片裁剪
     *
     * @param fileUri
     * @param requestCode
     */
    void cropImage(Uri fileUri, int requestCode) {
        // Uses the image as both input and EXTRA_OUTPUT, so the 512 by 512 crop overwrites the
        // source. return-data false keeps the bitmap out of the result Intent, and the caller's
        // requestCode brings the result back to onActivityResult.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(fileUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 512);
        intent.putExtra("outputY", 512);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 上传图片
     *
     * @param bitmap
     */
    public void uploadImage(Bitmap bitmap) {
        // Encodes to JPEG and starts the upload, with nothing returned here; a string event ending
        // in .jpg is routed to the page by onEventMainThread(String).
        byte[] buffer = ImageUtils.toJpegBytes(bitmap);
        HttpClient2.getInstance().uploadFileWithProgress("https://files.example/file/upload.php", buffer,
                "image.jpg", "tusi_buddy", null);
    }

    /**
     * 上传音频到服务器
     *
     * @param path 音频文件路径
     */
    public void uploadAudio(String path) {
        // Reads the whole file into memory before uploading it under the name audio.mp3.
        byte[] buffer = FileUtils.readFileBytes(path);
        HttpClient2.getInstance().uploadFileWithProgress("https://files.example/file/upload.php",
                buffer, "audio.mp3", "tusi_voice", null);
    }

    /**
     * Handles String events on the main thread, and the ending of the trimmed value decides the
     * reply: .jpg goes to callbackResult with the image callbackId, .mp3 goes to replyResultToJs
     * with voiceCallbackId, and any other string is only logged. For example, " a.mp3 " trims to
     * "a.mp3" and is sent for the voice callback.
     */
    public void onEventMainThread(String msgObj) {
        if (!TextUtils.isEmpty(msgObj)) {
            String url = msgObj.trim();
            if (url.endsWith(".jpg")) {
                callbackResult(url.trim());
            } else if (url.endsWith(".mp3")) {
                // 回调上传语音成功
                replyResultToJs(url, voiceCallbackId);
            }
            Logger2.info(context, url);
        }
    }

    public void initSensors() {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensorListener = new SensorListener();
        // getDefaultSensor returns null on devices without an accelerometer.
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }


    @Override
    public void onStart() {
        // Registered here and removed in onStop, so readings update only while the fragment is
        // started, and callbackAccelerometer reports the last value seen before the stop.
        sensorManager.registerListener(sensorListener, accelerometer,
                SensorManager.SENSOR_DELAY_NORMAL);
        super.onStart();
    }

    @Override
    public void onStop() {
        if (null != sensorManager && null != sensorListener) {
            sensorManager.unregisterListener(sensorListener);
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Unregistering first keeps late token, status or string events from reaching the WebView
        // destroyed below.
        EventBus.getDefault().unregister(this);
        // 录音随页面结束，计时消息不再送到已离开的页面
        stopRecording();
        recordHandler.removeCallbacksAndMessages(null);
        if (webView != null) {
            // The WebView is removed from its parent before destroy, so the view hierarchy no
            // longer holds it.
            ViewGroup parent = (ViewGroup) webView.getParent();
            parent.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }
        // Resets the pending directory under the app cache through FileUtils.recreateDir.
        FileUtils.recreateDir(new File(TCApplication.getInstance()
                .getCacheDir() + "/pending"));
        super.onDestroy();
    }

    /**
     * 初始化摄像头弹出窗
     */
    public void initCameraPopup() {
        // Inflates the option sheet and the delete-image view, wires the camera, album and cancel
        // entries, then builds popupWindow so togglePopup can show it at once.
        bgImage = (ImageView) findContentView(R.id.iv_bg);
        LayoutInflater mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupView = mLayoutInflater.inflate(R.layout.camera_option_pop, null);
        cameraText = (TextView) popupView.findViewById(R.id.tv_camera);
        albumText = (TextView) popupView.findViewById(R.id.tv_album);
        cancelText = (TextView) popupView.findViewById(R.id.tv_cancel);
        deleteView = mLayoutInflater.inflate(R.layout.delete_image, null);
        confirmText = (TextView) deleteView.findViewById(R.id.tv_confirm);
        deleteText = (TextView) deleteView.findViewById(R.id.tv_delete);
        cancelDeleteText = (TextView) deleteView
                .findViewById(R.id.tv_cancel_delete);
        cameraText.setOnClickListener(new CameraClickListener(this));
        // 点击相册，打开相册
        albumText.setOnClickListener(new AlbumClickListener(this));
        cancelText.setOnClickListener(new PopupCancelListener(this));
        createPopup();
    }

    /**
     * 显示/隐藏弹出窗
     */
    private void togglePopup() {
        // createPopup already ran in initCameraPopup, so this rebuilds the window only if it is
        // missing.
        if (popupWindow == null) {
            createPopup();
        }
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // bgImage is shown behind the sheet, which opens at full width anchored to the bottom
            // of the window.
            bgImage.setVisibility(View.VISIBLE);
            popupWindow.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
            popupWindow.update();
        }
    }

    /**
     * 隐藏弹出窗
     */
    final void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void createPopup() {
        int popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        int popupWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        // Focusable true lets the popup take key and touch focus; the background drawable, even an
        // empty ColorDrawable, lets a PopupWindow be dismissed by an outside touch or the back key
        // on older platform versions.
        popupWindow = new PopupWindow(popupView, popupWidth, popupHeight, true);
        popupWindow.setAnimationStyle(R.style.pop_ani);
        ColorDrawable dw = new ColorDrawable();
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOnDismissListener(new PopupDismissListener(this));
    }

    /**
     * 判断链接是否属于本应用的网页（可在当前页面内加载）
     *
     * @param url 网页链接
     * @return 是否属于本应用网页
     */
    private boolean isAppPage(String url) {
        // Only http or https links with a host qualify, so a mailto or javascript link returns
        // false and goes to openWebPage.
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (host == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            return false;
        }
        // Lowercased because the endsWith and equals checks below are case-sensitive.
        host = host.toLowerCase(Locale.US);
        String pageHost = Uri.parse(ApiUrls.FIND_PAGE_URL).getHost();
        // Matches FIND_PAGE_URL's host, the app domain itself, or a host ending in a dot plus that
        // domain; a host that only ends in the same letters without the dot does not match.
        return host.equalsIgnoreCase(pageHost)
                || host.endsWith(".webapp.example")
                || host.equals("webapp.example");
    }

    public void requestWebToken() {
        BaseRequestBean requestBean = new BaseRequestBean();
        // Passes this fragment so that replies and status events can be matched back to its class.
        HttpClient2.getInstance().get(this.context, ApiUrls.WEB_TOKEN_URL,
                requestBean, WebTokenResponseBean.class, cacheOnFlag,
                this);
    }

    public void onEventMainThread(WebTokenResponseBean webTokenResponseBean) {
        Class<?> targetClass = webTokenResponseBean.getCurrentClass();
        // Events go to every subscriber, so only a reply addressed to this class, of exactly
        // WebTokenResponseBean and for WEB_TOKEN_URL is acted on; the cookie is set before
        // loadUrl, so the first page request carries the token.
        if (this.getClass() == targetClass
                && webTokenResponseBean.getClass() == WebTokenResponseBean.class
                && ApiUrls.WEB_TOKEN_URL.equals(webTokenResponseBean
                .getUrl())) {
            pageLoadingDialog.dismissOnUiThread();
            WebUtils.setCookie(context, ".webapp.example",
                    "WEB_TOKEN", webTokenResponseBean.webToken);
            webView.loadUrl(ApiUrls.FIND_PAGE_URL);
        }
    }

    @Override
    public void onEventMainThread(RequestStatusBean requestStatusBean) {
        if (requestStatusBean == null) {
            return;
        }
        Class<?> targetClass = requestStatusBean.className;
        // Only statuses addressed to this class are handled. Status 2 hides the title bar, loading
        // dialog, progress bar and WebView and shows errorLayout, and every status for this class
        // is still passed to BaseFragment.
        if (targetClass == this.getClass()) {
            // 响应失败
            if (requestStatusBean.Status == 2) {
                topLayout.setVisibility(View.GONE);
                pageLoadingDialog.dismissOnUiThread();
                progressBar.setVisibility(View.GONE);
                webView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
            }

            super.onEventMainThread(requestStatusBean);
        }
    }

    /**
     * 开始录音
     */
    public void startRecording() {
        // A new recorder and thread are created only when there is no recorder or it reports state
        // 0; in any other state the call is ignored, so repeated calls do not start a second
        // recording thread.
        if (recorder == null || recorder.getState() == 0) {
            recorder = new VoiceRecorder(recordHandler, new RecordCallback(this));
            recorder.setRecordStartedListener(recordListener);
            Thread recordThread = new Thread(recorder);
            recordThread.start();
        }
    }

    /**
     * 结束录音
     */
    public void stopRecording() {
        // Stops only when the recorder reports state 1, so onDestroy's call does nothing when
        // there is no recorder or it is in any other state.
        if (recorder != null && recorder.getState() == 1) {
            recorder.stopRecording();
        }
    }


    class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Moves the progress bar from 0 to 100 as the page loads.
            progressBar.setProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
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
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);

        }
    }

    class PageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Always returns true, so the WebView never follows a link on its own: app pages load
            // into this same view, and all others go to openWebPage, which starts TWebViewActivity
            // or ignores null and empty urls.
            if (isAppPage(url)) {
                view.loadUrl(url);
            } else {
                openWebPage(url, null);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            WebUtils.syncCookies();
            // The title back button appears only when the WebView has history to go back to.
            if (webView.canGoBack()) {
                backButton.setVisibility(View.VISIBLE);
            } else {
                backButton.setVisibility(View.GONE);
            }
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Loading stops, and message what 1 goes to errorHandler, which handles it on the
            // looper it was created on.
            view.stopLoading();
            // 加载网页失败，显示错误页面
            Message message = errorHandler.obtainMessage();
            message.what = 1;
            errorHandler.sendMessage(message);
        }
    }

    class JsBridge {
        /**
         * Exposes the enclosing fragment to helpers that receive this bridge, such as
         * WebBridgeTask.
         */
        final FindFragment owner = FindFragment.this;

        public JsBridge() {
        }

        @JavascriptInterface
        public void runAndroidMethod(final String value) {
            // @JavascriptInterface methods run on a WebView background thread, not the main
            // thread, so the call is posted to mainHandler; null or empty strings from the page
            // are ignored.
            if (null != value && !"".equals(value)) {
                mainHandler.post(new WebBridgeTask(this, value));
            }
        }
    }


    private final class SensorListener implements SensorEventListener {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            // Keeps only the latest x, y and z values, with no filtering or averaging.
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                accelX = event.values[0];
                accelY = event.values[1];
                accelZ = event.values[2];
            }
        }
    }


}
