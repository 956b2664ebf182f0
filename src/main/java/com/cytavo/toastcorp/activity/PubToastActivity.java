/*
 * Screen for writing and publishing a short post that needs a mood and takes one of 30 background
 * themes, an optional mentioned company and an optional photo. Clicks from the title bar, the
 * toolbar and both bottom popups all go through onClick. Results from the mood picker, company
 * search, gallery and camera return through onActivityResult and update the shared fields mood,
 * atCompanyId, bitmap and imageFile. On submit the text is checked into a fresh RequestBean:
 * without a photo the post is sent at once, while with a photo the cached image file is uploaded
 * first and the post is sent only when the uploaded address arrives as a String EventBus event. A
 * Post event with code 0 closes the screen, a ClassInfo event resets the submitting state, and a
 * first-use hint layer swallows onClick until its confirm button is pressed.
 */
package com.cytavo.toastcorp.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.common.file.enums.FileSavedType;
import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.app.ApiUrls;
import com.cytavo.toastcorp.bean.MoodBean;
import com.cytavo.toastcorp.bean.Post;
import com.cytavo.toastcorp.bean.ThemeBean;
import com.cytavo.toastcorp.bean.request.BaseRequestBean;
import com.cytavo.toastcorp.event.ClassInfo;
import com.cytavo.toastcorp.storage2.AppPreferences;
import com.cytavo.toastcorp.utils.DrawableUtils;
import com.cytavo.toastcorp.utils.GlobalState;
import com.cytavo.toastcorp.utils.ImageUtils;
import com.cytavo.toastcorp.utils.NetworkUtils;
import com.cytavo.toastcorp.utils.http.HttpClient2;
import com.cytavo.toastcorp.widget.AlertDialogHelper;
import com.cytavo.toastcorp.widget.ImageViewTouchBase;
import com.cytavo.toastcorp.widget.LoadingDialog;
import com.cytavo.toastcorp.widget.pageindicator.CirclePageIndicator;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.HttpHandler;

import pl.droidsonroids.gif.GifImageView;

/**
 * 发布小纸条页面
 */
@SuppressWarnings("deprecation")
public class PubToastActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 【发布页面】从哪个页面跳转过来 来源
     */
    private final static String SOURCE_FROM_KEY = "from";
    /**
     * from的默认值
     */
    private final static int FROM_INITIAL_VALUE = 0;
    /**
     * 需要返回发布结果的来源
     */
    private final static int FROM_POST_IMAGE = 1;
    /**
     * 发布toast的结果集
     */
    private final static String PUB_TOAST_RESULT_KEY = "pub";
    /**
     * 公司ID
     */
    private final static String COMPANY_ID_KEY = "company_id_key";
    /**
     * 关联的话题ID
     */
    private final static String POST_CONTENT_KEY = "post_content_key";
    /**
     * at公司名称
     */
    private final static String AT_COMPANY_NAME_KEY = "at_company_name_key";
    /**
     * 触发选择心情
     */
    private static final int START_SELECT_HEADER_ACTIVITY = 1004;
    /**
     * 触发选择原图片.
     */
    private static final int START_PICK_IMAGE_ACTIVITY = 1001;

    /**
     * 触发相机拍摄的
     */
    private static final int RESULT_CAMERA = 1000;

    /**
     * （at）触发编辑公司的
     */
    private static final int START_EDIT_COMPANY_ACTIVITY = 1010;
    /**
     * 小纸条的心情
     */
    MoodBean.Mood mood;
    /**
     * 背景图
     */
    ThemeBean theme;
    /**
     * 请求参数
     */
    private RequestBean request;
    /**
     * One cache file at a fixed path, created on demand by getImageCacheFile. The camera writes
     * into it, picked images are saved into it, and submit reads its bytes for upload, so each new
     * picture overwrites the last.
     */
    private File imageFile;
    /**
     * Mood icon used for GIF moods and as the default icon once the first-use layer is gone;
     * clicking it opens the mood picker, and validateRequest shakes it when no mood is chosen.
     */
    GifImageView iconGif;
    /**
     * Starts INVISIBLE in bindViews and is the view that startLayerAnimation grows and slides into
     * place.
     */
    ImageView iconTip;
    ImageView layerImage;
    private ImageView faceImage;
    private ImageView themeImage;
    ImageView headerImage;
    /**
     * Made visible whenever either bottom popup opens.
     */
    ImageView backgroundImage;
    ImageView blueTopImage;
    /**
     * Theme panel that holds the pager; its height is set once to four item heights on the first
     * theme click.
     */
    RelativeLayout bottomLayout;
    RelativeLayout blueMiddleLayout;
    private RelativeLayout imageLayout;
    TextView tipText;
    private TextView cameraText;
    private TextView albumText;
    private TextView cancelText;
    private TextView confirmText;
    private TextView deleteText;
    private TextView cancelDeleteText;
    private TextView bottomTipText;
    private TextView titleText;
    private TextView atCompanyText;
    EditText contentEdit;
    private RelativeLayout rootView;
    Button rightButton;
    private Button leftButton;
    /**
     * Preview of the chosen photo; clicking it opens the delete popup.
     */
    private ImageViewTouchBase imageView;
    /**
     * First-use hint layer; while it is visible onClick only reacts to its confirm button.
     */
    RelativeLayout layerLayout;
    ScrollView scrollView;
    /**
     * 关联的公司ID
     */
    private int relatedCompanyId;
    /**
     * Mentioned company id; stays 0 until a company search result returns and is sent as it
     * stands, so 0 means no mention.
     */
    private int atCompanyId;
    private int topicId;
    /**
     * Source code read from the launch intent; only FROM_POST_IMAGE makes a successful publish
     * hand back a result.
     */
    private int from;
    /**
     * Rebuilt on each startLayerAnimation call.
     */
    private AnimationSet layerAnimationSet;
    private Animation shakeAnimation;
    AnimationDrawable frameAnimation;
    /**
     * 进入动画起始中心点
     */
    private int scaleCenterY;
    /**
     * Horizontal start offset of the tip animation: centre x of the mood icon minus the tip's left
     * edge.
     */
    private int layerOffsetX;
    /**
     * Vertical start offset: centre y of the mood icon minus the tip's bottom edge.
     */
    private int layerOffsetY;
    /**
     * @公司的容器
     */
    private LinearLayout atContainer;
    private ImageView atDeleteImage;
    /**
     * 图片地址
     */
    private String picUrl;
    /**
     * Built on first use by showTipDialog and reused after that.
     */
    private Dialog tipDialog;
    // 底部功能按钮
    private ImageView atImage;
    private ImageView cameraImage;
    private LoadingDialog loadingDialog;
    /**
     * 选中的图片
     */
    private Bitmap bitmap;

    // 弹出框设置
    private PopupWindow cameraPopup;
    /**
     * Like cameraPopup, built on the first toggle, not in onCreate.
     */
    private PopupWindow deletePopup;
    private FinalBitmap finalBitmap;

    /**
     * Popup contents are inflated once in bindViews; the PopupWindow objects that show them are
     * built later, on first toggle.
     */
    private View cameraPopupView;
    private View deletePopupView;
    private LayoutInflater inflater;

    /**
     * Built with TapListener; touches reach it through the edit box's touch listener.
     */
    GestureDetector gestureDetector;
    /**
     * Holds the visible window frame only until measureAnimationOffsets reuses the same Rect for
     * the mood icon's bounds.
     */
    private Rect visibleFrame;

    /**
     * 分页的主题列表
     */
    private Map<Integer, List<ThemeBean>> themeMap;
    private ViewPager themePager;
    private CirclePageIndicator themeIndicator;

    /**
     * One adapter per theme page, indexed like the themeMap keys 0 to 2.
     */
    ThemeAdapter[] themeAdapters;
    private List<View> themeViews;
    /**
     * File Uri of imageFile, given to the camera as its output target.
     */
    private Uri imageUri;

    // 主题每块的大小
    private int itemWidth;
    private int itemHeight;
    /**
     * Bottom of the theme button measured from the top of the visible window frame;
     * adjustScrollForTheme may overwrite it with a negative value.
     */
    int bottomOffset;

    /**
     * Makes the panel height be set only once.
     */
    private boolean bottomHeightSet;
    // 屏幕宽度和高度
    private int screenWidth;
    /**
     * Display height in pixels; measureAnimationOffsets subtracts the visible frame's top so it is
     * in the same coordinates as bottomOffset.
     */
    private int screenHeight;

    /**
     * Created once; later initThemePages calls replace themeViews but keep this adapter, which
     * reads that field on every call.
     */
    private ThemePagerAdapter themePagerAdapter;
    /**
     * 是否提交过
     */
    boolean submitting;
    Context context;
    AppPreferences settings;
    /**
     * 当前请求
     */
    HttpHandler<String> httpHandler;
    InputMethodManager inputMethodManager;
    /**
     * Whether the keyboard is treated as open; validateRequest clears it and onKeyDown sets it
     * from the result of the hide call.
     */
    boolean softInputShown;

    /**
     * Gets delayed messages such as 1006, sent by validateRequest when no mood is chosen;
     * PubToastMessageHandler decides what each one does.
     */
    Handler messageHandler = new PubToastMessageHandler(this);
    /**
     * Work held back while the theme panel has no height yet; adjustScrollForTheme stores it here
     * instead of running it.
     */
    Runnable pendingLayoutTask = null;

    /**
     * Reads the launch extras, measures the screen and then binds views, in that order:
     * screenWidth must be known before bindViews, whose initThemePages sizes theme cells from it,
     * and settings must exist before bindViews checks the first-use flag. After that it wires the
     * layout, text and touch listeners, registers for EventBus events, adds an idle handler and
     * prepares the loading dialog, whose cancel goes to PubToastCancelListener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pub_toast);
        context = this;
        inflater = LayoutInflater.from(context);
        // Missing extras default to 0, and that 0 is what the request sends for no related company
        // or topic.
        relatedCompanyId = getIntent().getIntExtra(COMPANY_ID_KEY, 0);
        topicId = getIntent().getIntExtra(POST_CONTENT_KEY, 0);
        from = getIntent().getIntExtra(SOURCE_FROM_KEY, FROM_INITIAL_VALUE);
        // fromNotification, actionType and batchId belong to BaseActivity; when the flag is set,
        // batch info is requested before the views are bound.
        if (fromNotification) {
            requestBatchInfo(context, 2, actionType, batchId);
        }
        settings = AppPreferences.getInstance(this);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
        bindViews();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new PubToastLayoutListener(this));

        gestureDetector = new GestureDetector(new TapListener());
        contentEdit.addTextChangedListener(new TitleTextWatcher(this));
        contentEdit.setOnTouchListener(new PubToastTouchListener(this));
        // Loads the mood images from their addresses, both still and GIF.
        finalBitmap = FinalBitmap.create(this);
        EventBus.getDefault().register(this);

        getMainLooper().myQueue().addIdleHandler(new PubToastIdleHandler(this));
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setOnCancelListener(new PubToastCancelListener(this));

    }

    /**
     * Success and the empty-text cancel path unregister earlier, so this is the last of several
     * unregister points.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Needs laid-out views, because global visible rects are taken here; it runs when the
     * first-use layer is confirmed. bottomOffset and screenHeight are made relative to the visible
     * frame's top, and then the same Rect is reused for the mood icon's bounds. Example: icon at x
     * 40..120, y 200..280 and tip with left 30, top 300, bottom 380 give layerOffsetX = 80 - 30 =
     * 50, layerOffsetY = 240 - 380 = -140 and scaleCenterY = -140 + 300 = 160.
     */
    public void measureAnimationOffsets() {
        visibleFrame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
        Rect targetRect = new Rect();
        themeImage.getGlobalVisibleRect(targetRect);
        bottomOffset = targetRect.bottom - visibleFrame.top;
        screenHeight -= visibleFrame.top;

        iconGif.getGlobalVisibleRect(visibleFrame);
        iconTip.getGlobalVisibleRect(targetRect);
        layerOffsetX = (visibleFrame.left + visibleFrame.right) / 2 - targetRect.left;
        layerOffsetY = (visibleFrame.top + visibleFrame.bottom) / 2 - targetRect.bottom;
        scaleCenterY = layerOffsetY + targetRect.top;
        startLayerAnimation();
    }

    /**
     * 【eventbus】请求出错的情况.
     *
     * @param event
     */
    public void onEventMainThread(ClassInfo event) {
        // Any ClassInfo event, even one meant for another screen, hides the loading view and
        // clears submitting; only events whose type is this class reach the code checks.
        hideLoading();
        submitting = false;
        if (event != null && event.type == this.getClass()) {
            submitting = false;
            // Code 101 also shows the request-error toast; codes -1 and -2 only close the loading
            // dialog.
            if (event.code == 101) {
                loadingDialog.dismissOnUiThread();
                Toast.makeText(context, context.getResources().getString(R.string.pub_req_errer), Toast.LENGTH_SHORT).show();
            }
            if (event.code == -1 || event.code == -2) {
                loadingDialog.dismissOnUiThread();
            }
        }

    }

    /**
     * 【EVENTBUS】发帖成功返回的数据.
     *
     * @param event
     */
    public void onEventMainThread(Post event) {
        // Only code 0 counts as success; other codes leave the screen open and submitting as it
        // was.
        if (event.getCode() == 0) {// 成功
            EventBus.getDefault().unregister(this);
            hideLoading();
            // Only a caller that opened this screen with FROM_POST_IMAGE gets RESULT_OK with the
            // pub flag set to true; for others no result is set here.
            if (from == FROM_POST_IMAGE) {
                Intent intent = new Intent();
                intent.putExtra(PUB_TOAST_RESULT_KEY, true);
                setResult(RESULT_OK, intent);
            }
            finish();
        }
    }

    /**
     * 【EVENTBUS】图片上传后返回的地址.
     *
     * @param treatedUrl
     */
    public void onEventMainThread(String treatedUrl) {

        // Second half of a photo post: the uploaded address is put into picUrl of the request
        // built by the submit click, and then the post is sent. It relies on that request existing
        // already. Empty strings are ignored.
        if (!TextUtils.isEmpty(treatedUrl)) {

            picUrl = treatedUrl.trim();
            request.picUrl = picUrl;
            httpHandler = HttpClient2.getInstance().post2(context, ApiUrls.PUBLISH_POST, request, Post.class, loadingConfig, this);
        }
    }

    /**
     * 默认暂时没有处理头像.
     */
    public void onEventMainThread(MoodBean event) {

    }

    /**
     * While the first-use layer is visible, every click except its confirm button is swallowed.
     * Confirming clears the first-publish flag, swaps the header image for the GIF icon and
     * measures and starts the tip animation. Otherwise the view id picks the action.
     */
    @Override
    public void onClick(View v) {
        // 心情的第一次提示层
        if (layerLayout.getVisibility() == View.VISIBLE) {
            if (v.getId() == R.id.pub_layer_confirm) {// 提示确定按钮
                settings.setFirstPub(false);
                layerLayout.setVisibility(View.GONE);
                iconGif.setVisibility(View.VISIBLE);
                headerImage.setVisibility(View.GONE);
                measureAnimationOffsets();
            }
            return;
        }
        // Used only by the submit branch to read the cached image file.
        InputStream input = null;
        switch (v.getId()) {
            case R.id.item_header_image:// 心情图触发
                startActivityForResult(new Intent(context, SelectFaceActivity.class), START_SELECT_HEADER_ACTIVITY);
                break;
            case R.id.civ_icon:// 头像触发
                startActivityForResult(new Intent(context, SelectFaceActivity.class), START_SELECT_HEADER_ACTIVITY);
                break;
            case R.id.iv_camera:// 相机按钮
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
                toggleCameraPopup();
                break;
            case R.id.iv_theme:// 主题背景按钮
                // (对话框的高度仅定义了一次)
                if (!bottomHeightSet) {
                    bottomHeightSet = true;
                    // Example: a 1080-pixel-wide screen gives itemWidth 154 and itemHeight 123, so
                    // the panel becomes 492 pixels tall.
                    bottomLayout.getLayoutParams().height = itemHeight * 4;
                }
                // bindViews already fills themeMap, so this rebuild runs only if it was never set.
                if (themeMap == null) {
                    initThemePages();
                }
                // Toggles the panel; opening it also hides the keyboard and then adjusts the
                // scroll position for the panel's height.
                if (bottomLayout.getVisibility() == View.VISIBLE) {
                    bottomLayout.setVisibility(View.GONE);
                } else {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                    inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
                    bottomLayout.setVisibility(View.VISIBLE);
                    adjustScrollForTheme();
                }
                break;
            case R.id.iv_image: // 显示删除按钮
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
                toggleDeletePopup();
                break;
            case R.id.tv_delete:// 删除图案
                // The preview is cleared before the bitmap is recycled so it never draws a
                // recycled bitmap. imageFile stays on disk, but a null bitmap makes submit skip
                // the upload.
                imageView.setImageBitmap(null);
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                bitmap = null;
                deletePopup.dismiss();
                imageLayout.setVisibility(View.GONE);
                bottomTipText.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_bottom_tip:// 底部提示
                showTipDialog();
                break;
            case R.id.title_left:
                // Text in the box asks for confirmation before leaving; an empty box leaves at
                // once and stops event delivery.
                if (!TextUtils.isEmpty(contentEdit.getText().toString())) {
                    confirmDiscard();
                } else {
                    onBackPressed();
                    EventBus.getDefault().unregister(this);
                }
                break;
            case R.id.pub_at_del_iv:
                hideAtCompany();
                break;
            case R.id.iv_pub_at:
                Intent atCompanyIntent = new Intent(this, CompanySearchActivity.class);
                atCompanyIntent.putExtra(SOURCE_FROM_KEY, "at");
                startActivityForResult(atCompanyIntent, START_EDIT_COMPANY_ACTIVITY);
                break;
            case R.id.title_right: // 提交数据.无条件不能操作
                // A fresh RequestBean each time, so no value from an earlier attempt carries over.
                // Validation runs before the submitting check, so its side effects (panel and
                // keyboard hidden, icon shaken) happen even while a submit is pending.
                request = new RequestBean();
                if (!validateRequest(request) || submitting) {
                    return;
                }
                // 网络判空
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
                    return;
                }
                showLoading();
                submitting = true;
                // With a photo, the whole cache file is read into memory in 100-byte chunks and
                // uploaded under the toast_image type; the post itself is sent later by
                // onEventMainThread(String). An exception while reading skips the upload call.
                if (bitmap != null) {
                    try {
                        input = new FileInputStream(imageFile);
                        ByteArrayOutputStream sb = new ByteArrayOutputStream();
                        int len = 0;
                        byte[] temp = new byte[100];
                        while ((len = input.read(temp, 0, 100)) > 0) {
                            sb.write(temp, 0, len);
                        }
                        byte[] fileData = sb.toByteArray();
                        sb.close();
                        httpHandler = HttpClient2.getInstance().uploadFile("https://upload.example/file/upload.php", fileData, "image.png", FileSavedType.toast_image);
                    } catch (Exception e) {
                    } finally {
                        if (input != null) {
                            try {
                                input.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                } else {
                    // Without a photo the post goes out directly, carrying the picUrl that
                    // validateRequest copied from the field.
                    httpHandler = HttpClient2.getInstance().post2(context, ApiUrls.PUBLISH_POST, request, Post.class, loadingConfig, this);
                }
                break;
            case R.id.tv_camera:// 打开相机
                // createCameraIntent prepares imageFile and passes it as the output target; the
                // photo is read back from that file in onActivityResult.
                startActivityForResult(createCameraIntent(), RESULT_CAMERA);
                cameraPopup.dismiss();
                break;
            case R.id.tv_album:// 打开系统相册
                // Shows a chooser over createPickIntent; the result comes back under
                // START_PICK_IMAGE_ACTIVITY.
                startActivityForResult(Intent.createChooser(createPickIntent(), "请选择图片"), START_PICK_IMAGE_ACTIVITY);
                cameraPopup.dismiss();
                break;
            case R.id.tv_cancel:// 取消
                cameraPopup.dismiss();
                break;
            case R.id.tv_cancel_delete:
                deletePopup.dismiss();
                break;
        }
    }

    private void hideAtCompany() {
        atContainer.setVisibility(View.GONE);
        atCompanyText.setText("");
    }

    /**
     * Three cases, checked in order. A negative bottomOffset, as left by the third case of an
     * earlier call, posts a scroll at once. A panel not yet laid out (height 0) stores
     * PubToastInitRunnable in pendingLayoutTask. A panel that would reach past the theme button
     * turns bottomOffset into a negative amount with a 10-pixel margin and posts an auto-scroll.
     * Example: screenHeight 1800, panel 492, bottomOffset 1400: 1308 < 1400, so bottomOffset =
     * 1800 - 492 - 1400 - 10 = -102. If the panel fits, nothing is posted.
     */
    final void adjustScrollForTheme() {
        if (bottomOffset < 0) {
            scrollView.post(new PubToastScrollRunnable(this));
        } else if (bottomLayout.getHeight() == 0) {
            pendingLayoutTask = new PubToastInitRunnable(this);
        } else if ((screenHeight - bottomLayout.getHeight()) < bottomOffset) {
            bottomOffset = screenHeight - bottomLayout.getHeight() - bottomOffset - 10;
            scrollView.post(new PubToastAutoScrollRunnable(this));
        }

    }

    /**
     * Builds the discard confirmation: the left button uses the cancel text and
     * PubToastCloseClickListener, the right uses PubToastBackClickListener, and both listeners
     * hold the helper.
     */
    private void confirmDiscard() {
        AlertDialogHelper helper = new AlertDialogHelper(this);
        helper.setMessage("确定放弃此次发布？");
        helper.setLeftButton(getResources().getString(R.string.exit_dialog_cancel_btn), new PubToastCloseClickListener(
                this, helper));
        helper.setRightButton("确定", new PubToastBackClickListener(this, helper));
    }

    private void showTipDialog() {
        // Built once and shown again on later taps of the bottom tip.
        if (tipDialog == null) {
            tipDialog = new AlertDialog.Builder(context).setMessage(getString(R.string.pub_tip)).setPositiveButton(
                    "确定", new PubToastDismissClickListener(this)).create();
        }
        tipDialog.show();
    }

    /**
     * 校验
     */
    private boolean validateRequest(RequestBean request2) {
        // Always hides the theme panel and keyboard first, then checks in order: empty trimmed
        // text shows a prompt, more than 140 trimmed characters fails with no message, and a
        // missing mood sends message 1006 and shakes the icon. Only when all checks pass is
        // request2 filled. theme falls back to 1, empty GlobalState values become empty strings,
        // and picture size is set only when a bitmap exists.
        boolean validate = true;
        softInputShown = false;
        bottomLayout.setVisibility(View.GONE);
        inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
        if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
            Toast.makeText(context, "请输入职场真心话", Toast.LENGTH_SHORT).show();
            validate = false;
        } else if (contentEdit.getText().toString().trim().length() > 140) {
            validate = false;
        } else {
            request2.content = contentEdit.getText().toString().trim();
            // 心情
            if (mood == null) {// 没有选择心情
                messageHandler.sendMessageDelayed(messageHandler
                        .obtainMessage(1006), 0);
                iconGif.startAnimation(shakeAnimation);
                validate = false;
            } else {// @所选公司的id ，没有则传0
                request2.moodId = mood.getId();
                request2.atCompanyId = atCompanyId;
                // 主题图片
                request2.theme = theme == null ? 1 : theme.getThemeId();
                request2.relatedCompanyId = relatedCompanyId;
                request2.la = TextUtils.isEmpty(GlobalState.textValue) ? "" : GlobalState.textValue;
                request2.lo = TextUtils.isEmpty(GlobalState.altTextValue) ? "" : GlobalState.altTextValue;
                request2.topicId = topicId;
                // Null until an upload address has arrived; for a photo post
                // onEventMainThread(String) replaces it after upload.
                request2.picUrl = picUrl;
                if (bitmap != null) {
                    request2.picWidth = bitmap.getWidth();
                    request2.picHigh = bitmap.getHeight();
                }
            }
        }
        return validate;
    }

    /**
     * 【复写】系统回调. 启动别的Activity返回的结果.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; a cancelled picker or camera leaves every field as it was.
        FileInputStream fis = null;
        Bitmap bitmap2 = null;
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Gallery result: the old bitmap is released first, then three sources are tried
                // in order: a Bitmap in the data extra, the content Uri decoded through
                // ImageUtils.decodeSampledUri with 960 by 960 bounds, and the data entry of the
                // extras bundle. A bitmap delivered inline is written to imageFile and decoded
                // again by saveAndReloadBitmap. A decoded image is then shown and saved in the
                // background to imageFile for upload.
                case START_PICK_IMAGE_ACTIVITY:
                    if (bitmap != null) {
                        imageView.setImageBitmap(null);
                        if (!bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                        bitmap = null;
                    }
                    bitmap = (Bitmap) data.getParcelableExtra("data");
                    if (bitmap == null) {
                        Uri uri = data.getData();
                        if (uri != null) {
                            try {
                                if (imageFile == null) {
                                    imageFile = getImageCacheFile();
                                }
                                // A decode exception is swallowed and leaves bitmap null, so the
                                // extras bundle is tried next.
                                bitmap = ImageUtils.decodeSampledUri(getContentResolver(), uri, 960, 960, false);
                            } catch (Exception e) {
                            }
                        }
                        if (bitmap == null) {

                            Bundle myExtras = data.getExtras();
                            if (myExtras != null) {
                                bitmap = (Bitmap) myExtras.get("data");
                                if (bitmap != null) {
                                    saveAndReloadBitmap();
                                }
                            }
                        }
                    } else {
                        saveAndReloadBitmap();
                    }
                    if (bitmap != null) {
                        imageView.displayBitmap(bitmap, true, false);
                        imageLayout.setVisibility(View.VISIBLE);
                        bottomTipText.setVisibility(View.GONE);
                        if (imageFile == null) {
                            imageFile = getImageCacheFile();
                        }
                        // 保存发帖图片
                        saveImageAsync(imageFile, bitmap);
                    }
                    break;
                // Camera result: the camera wrote straight into imageFile, so a non-empty file
                // counts as success.
                case RESULT_CAMERA:// 从相机获取的
                    if (imageFile != null && imageFile.length() > 0) {
                        if (bitmap != null) {
                            imageView.setImageBitmap(null);
                            if (!bitmap.isRecycled()) {
                                bitmap.recycle();
                            }
                            bitmap = null;
                        }

                        try {
                            ExifInterface exf = new ExifInterface(imageFile.getAbsolutePath());
                            String degree = exf.getAttribute(ExifInterface.TAG_ORIENTATION);
                            fis = new FileInputStream(imageFile.getAbsolutePath());
                            FileDescriptor fd = fis.getFD();
                            // An EXIF orientation of 6 is turned upright here by a 90-degree
                            // rotation; the decoded bitmap is recycled and replaced only when
                            // createBitmap returned a result.
                            if ("6".equals(degree)) {// 手机竖着拍照
                                bitmap = ImageUtils.decodeSampledFile(fd, 960, 960, true);
                                Matrix matrix = new Matrix();
                                matrix.postRotate(90.0f);
                                bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                                        matrix, true);
                                if (bitmap2 != null) {
                                    if (!bitmap.isRecycled()) {
                                        bitmap.recycle();
                                    }
                                    bitmap = bitmap2;
                                }
                            } else {
                                bitmap = ImageUtils.decodeSampledFile(fd, 960, 960, false);
                            }
                        } catch (Exception e) {
                        } finally {
                            if (fis != null) {
                                try {
                                    fis.close();
                                } catch (IOException e) {
                                }
                            }
                        }
                    }
                    if (bitmap != null) {
                        imageView.displayBitmap(bitmap, true, false);
                        imageLayout.setVisibility(View.VISIBLE);
                        bottomTipText.setVisibility(View.GONE);
                        // 更新发布图
                        saveImageAsync(imageFile, bitmap);
                    }
                    break;
                // Mood result: the mood is stored even when its picture address is not http, so
                // validation passes either way. GIF addresses go to the animated icon and other
                // addresses to the still header image. The submit button turns white and is
                // enabled only if text is already present.
                case START_SELECT_HEADER_ACTIVITY:// 选择心情返回
                    mood = (MoodBean.Mood) data.getSerializableExtra("mood");
                    if (mood != null && !TextUtils.isEmpty(mood.getPicUrl()) && mood.getPicUrl().startsWith("http")) {
                        String url = mood.getPicUrl();
                        if (!TextUtils.isEmpty(url)) {
                            if (url.endsWith("gif")) {
                                iconGif.setVisibility(View.VISIBLE);
                                headerImage.setVisibility(View.GONE);
                                finalBitmap.displayGif(iconGif, url);
                            } else {
                                iconGif.setVisibility(View.GONE);
                                headerImage.setVisibility(View.VISIBLE);
                                finalBitmap.display(headerImage, mood.getPicUrl());
                            }
                        }
                        if (!TextUtils.isEmpty(contentEdit.getText().toString())) {
                            rightButton.setEnabled(true);
                            rightButton.setTextColor(getResources().getColor(R.color.white));
                        }
                    }
                    break;

                // The panel is shown first and hidden again when no name came back; atCompanyId is
                // updated in both cases.
                case START_EDIT_COMPANY_ACTIVITY:
                    atContainer.setVisibility(View.VISIBLE);
                    String atCompanyName = data.getStringExtra(AT_COMPANY_NAME_KEY);
                    atCompanyId = data.getIntExtra(COMPANY_ID_KEY, 0);
                    if (TextUtils.isEmpty(atCompanyName)) {
                        atContainer.setVisibility(View.GONE);
                    } else {
                        String displayText;
                        // Examples: a 5-character name gets a fixed suffix added, an 8-character
                        // name is kept as it is, and a 12-character name keeps its first 9
                        // characters plus "...".
                        if (atCompanyName.length() <= 6) {
                            displayText = atCompanyName + "小伙伴";
                        } else if (atCompanyName.length() <= 9) {
                            displayText = atCompanyName;
                        } else {
                            displayText = atCompanyName.substring(0, 9) + "...";
                        }

                        String atText = "@" + displayText;
                        atCompanyText.setText(atText);
                    }
                    break;
            }
        }
    }

    /**
     * Writes the current bitmap as JPEG at quality 80 into imageFile, then replaces bitmap with a
     * fresh decode of that file, so an inline bitmap goes through the same decode as file sources.
     * Write failures are swallowed, and an exception while decoding leaves bitmap as it was.
     */
    private void saveAndReloadBitmap() {
        FileOutputStream fos = null;
        FileInputStream fis = null;
        if (imageFile == null) {
            imageFile = getImageCacheFile();
        }
        try {
            fos = new FileOutputStream(new File(imageFile.getAbsolutePath()));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);

        } catch (FileNotFoundException e) {
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
        try {
            fis = new FileInputStream(imageFile);
            bitmap = ImageUtils.decodeSampledFile(fis.getFD(), 960, 960, false);

        } catch (Exception e) {
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * The file write runs in PubToastBitmapSaveTask on a new thread, away from the UI thread; the
     * file and bitmap are passed in, not read from fields later.
     */
    private void saveImageAsync(File imageFile2, Bitmap bitmap2) {
        new Thread(new PubToastBitmapSaveTask(this, imageFile2, bitmap2)).start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open theme panel and consumes the key. Otherwise the keyboard is
        // hidden if it is shown, and a discard dialog appears when text remains and consumes the
        // key. Otherwise the key reaches the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (bottomLayout.getVisibility() == View.VISIBLE) {
                bottomLayout.setVisibility(View.GONE);
                return true;
            }
            if (softInputShown) {
                softInputShown = inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
            }
            if (!softInputShown && !TextUtils.isEmpty(contentEdit.getText().toString())) {
                confirmDiscard();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Gallery pick for any image type; the return-data extra asks a picker that honours it to
     * return a Bitmap inline, which onActivityResult checks first.
     */
    private Intent createPickIntent() {
        Intent pickIntent = new Intent();
        pickIntent.setAction(Intent.ACTION_PICK);
        pickIntent.setType("image/*");
        pickIntent.putExtra("noFaceDetection", true);
        pickIntent.putExtra("return-data", true);
        return pickIntent;
    }

    /**
     * Always points at the shared cache file, so the RESULT_CAMERA branch reads the photo from
     * imageFile.
     */
    private Intent createCameraIntent() {
        if (imageFile == null) {
            imageFile = getImageCacheFile();
        }
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        imageUri = Uri.fromFile(imageFile);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        return cameraIntent;
    }

    /**
     * Uses external storage when it is mounted, else the app's private files directory, and always
     * returns a file named upload inside an image_cache folder. Missing parent folders are
     * created, but the file itself is not.
     */
    public File getImageCacheFile() {
        File cacheDir;
        if (isExternalStorageMounted()) {
            cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ExampleApp/image_cache");
        } else {
            cacheDir = new File(getFilesDir().getAbsolutePath() + "/ExampleApp/image_cache");
        }
        File file = new File(cacheDir, "upload");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return file;
    }

    public boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 开启相机的弹出框
     */

    private void toggleCameraPopup() {
        // Built on first use. A toggle while it is showing dismisses it; otherwise backgroundImage
        // is made visible and the popup is placed at the bottom.
        if (cameraPopup == null) {
            createCameraPopup();
        }
        if (cameraPopup.isShowing()) {
            cameraPopup.dismiss();
        } else {
            backgroundImage.setVisibility(View.VISIBLE);
            cameraPopup.showAtLocation(cameraPopupView, Gravity.BOTTOM, 0, 0);
            cameraPopup.update();
        }
    }

    /***
     * 删除弹出层
     */
    private void toggleDeletePopup() {
        // Same toggle rule as the camera popup, but anchored to rootView.
        if (deletePopup == null) {
            createDeletePopup();
        }
        if (deletePopup.isShowing()) {
            deletePopup.dismiss();
        } else {
            backgroundImage.setVisibility(View.VISIBLE);
            deletePopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
            deletePopup.update();
        }
    }

    /**
     * Focusable popup, full width and as tall as its content. It gets an empty ColorDrawable
     * background, which older Android PopupWindow versions need before outside touches and back
     * dismiss it.
     */
    private void createCameraPopup() {
        cameraPopup = new PopupWindow(cameraPopupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        cameraPopup.setAnimationStyle(R.style.pop_ani);
        ColorDrawable dw = new ColorDrawable();
        cameraPopup.setBackgroundDrawable(dw);
        cameraPopup.setOnDismissListener(new PubToastPopupDismissListener(this));
    }

    /**
     * Built like the camera popup, with its own dismiss listener.
     */
    private void createDeletePopup() {
        deletePopup = new PopupWindow(deletePopupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        deletePopup.setAnimationStyle(R.style.pop_ani);
        ColorDrawable dw = new ColorDrawable();
        deletePopup.setBackgroundDrawable(dw);
        deletePopup.setOnDismissListener(new PubToastWindowDismissListener(this));
    }

    /**
     * Looks up views, applies a random starting theme, inflates both popup contents, builds the
     * theme pages and sends every clickable view to onClick. The first-use layer shows only when
     * settings.isFirstPub() is true; otherwise the GIF icon takes the header image's place at
     * once.
     */
    private void bindViews() {
        iconGif = (GifImageView) findViewById(R.id.civ_icon);
        layerImage = (ImageView) findViewById(R.id.iv_layer);
        atDeleteImage = (ImageView) findViewById(R.id.pub_at_del_iv);
        headerImage = (ImageView) findViewById(R.id.item_header_image);
        iconTip = (ImageView) findViewById(R.id.iv_icon_tip);
        iconTip.setVisibility(View.INVISIBLE);
        faceImage = (ImageView) findViewById(R.id.iv_face);
        faceImage.setVisibility(View.GONE);
        themeImage = (ImageView) findViewById(R.id.iv_theme);
        tipText = (TextView) findViewById(R.id.tv_tip);
        contentEdit = (EditText) findViewById(R.id.et_content);
        imageView = (ImageViewTouchBase) findViewById(R.id.iv_image);
        blueTopImage = (ImageView) findViewById(R.id.iv_bluetop);
        backgroundImage = (ImageView) findViewById(R.id.iv_bg);
        bottomTipText = (TextView) findViewById(R.id.tv_bottom_tip);
        layerConfirmText = (TextView) findViewById(R.id.pub_layer_confirm);
        bottomLayout = (RelativeLayout) findViewById(R.id.ll_bottom);
        imageLayout = (RelativeLayout) findViewById(R.id.rl_image);
        rootView = (RelativeLayout) findViewById(R.id.rl_rootview);
        layerLayout = (RelativeLayout) findViewById(R.id.rl_layer);
        rightButton = (Button) findViewById(R.id.title_right);
        leftButton = (Button) findViewById(R.id.title_left);
        rightButton.setText(getString(R.string.pub_comint));
        rightButton.setTextColor(getResources().getColor(R.color.title_text_enablecolor));
        atImage = (ImageView) findViewById(R.id.iv_pub_at);
        cameraImage = (ImageView) findViewById(R.id.iv_camera);
        atContainer = (LinearLayout) findViewById(R.id.pub_at_container_ll);
        leftButton.setText(getString(R.string.cancel));
        leftButton.setVisibility(View.VISIBLE);
        titleText = (TextView) findViewById(R.id.title_name);
        atCompanyText = (TextView) findViewById(R.id.pub_at_company_tv);
        titleText.setText(getString(R.string.toast_pub_title));
        blueMiddleLayout = (RelativeLayout) findViewById(R.id.rl_bluemiddle);
        scrollView = (ScrollView) findViewById(R.id.sv_headview);
        // 设置随机主题
        int tempType = new Random().nextInt(30) + 1;
        theme = new ThemeBean();
        theme.setThemeId(tempType);
        theme.setThemeName("bg" + padNumber(tempType, 2));
        // The same theme id is resolved through ImageUtils.getBackgroundResId with different first
        // arguments for the middle layout and the top image.
        BitmapDrawable bd = DrawableUtils.getBitmapDrawable(context, ImageUtils
                .getBackgroundResId(4, theme.getThemeId()));
        blueMiddleLayout.setBackgroundDrawable(bd);
        blueTopImage.setBackgroundResource(ImageUtils.getBackgroundResId(2, theme.getThemeId()));

        cameraPopupView = inflater.inflate(R.layout.camera_option_pop, null);
        cameraText = (TextView) cameraPopupView.findViewById(R.id.tv_camera);
        albumText = (TextView) cameraPopupView.findViewById(R.id.tv_album);
        cancelText = (TextView) cameraPopupView.findViewById(R.id.tv_cancel);

        deletePopupView = inflater.inflate(R.layout.delete_image, null);
        confirmText = (TextView) deletePopupView.findViewById(R.id.tv_confirm);
        deleteText = (TextView) deletePopupView.findViewById(R.id.tv_delete);
        cancelDeleteText = (TextView) deletePopupView.findViewById(R.id.tv_cancel_delete);
        themePager = (ViewPager) findViewById(R.id.vp_theme_pop);
        themeIndicator = (CirclePageIndicator) findViewById(R.id.cpi_theme_pop);
        // Needs screenWidth from onCreate and themePager and themeIndicator from the lines just
        // above.
        initThemePages();

        iconGif.setOnClickListener(this);
        cameraImage.setOnClickListener(this);
        atImage.setOnClickListener(this);
        atDeleteImage.setOnClickListener(this);
        faceImage.setOnClickListener(this);
        themeImage.setOnClickListener(this);
        cameraText.setOnClickListener(this);
        albumText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        confirmText.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        cancelDeleteText.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        imageView.setOnClickListener(this);
        bottomTipText.setOnClickListener(this);
        headerImage.setOnClickListener(this);
        layerConfirmText.setOnClickListener(this);
        if (settings.isFirstPub()) {
            layerLayout.setVisibility(View.VISIBLE);
        } else {
            headerImage.setVisibility(View.GONE);
            iconGif.setVisibility(View.VISIBLE);
            layerLayout.setVisibility(View.GONE);
        }
        // Played on the mood icon by validateRequest when no mood is chosen.
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);

    }

    /**
     * Grows the tip from zero size around an absolute pivot at x 0, y scaleCenterY while sliding
     * it from (layerOffsetX, layerOffsetY) back to its laid-out place, both over 500 ms with the
     * interpolator shared by AnimationSet(true). LayerAnimationListener receives its events.
     */
    private void startLayerAnimation() {
        layerAnimationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, scaleCenterY);

        TranslateAnimation translateAnimation = new TranslateAnimation(layerOffsetX, 0, layerOffsetY, 0);
        layerAnimationSet.addAnimation(scaleAnimation);
        layerAnimationSet.addAnimation(translateAnimation);
        layerAnimationSet.setDuration(500);
        layerAnimationSet.setAnimationListener(new LayerAnimationListener(this));
        iconTip.startAnimation(layerAnimationSet);
    }

    /**
     * Builds a zero-padded format with a width of at least 1. Examples: padNumber(7, 2) gives
     * "07"; padNumber(123, 2) gives "123", never cut short.
     */
    public String padNumber(int number, int limit) {
        String format = "%0" + (limit < 1 ? 1 : limit) + "d";
        return String.format(format, number);
    }

    /**
     * Builds three pages of ten themes with ids i * 10 + j, so page 0 holds 1 to 10, page 1 holds
     * 11 to 20 and page 2 holds 21 to 30. Each page is a five-column GridView, which gives two
     * rows per page. Calling it again rebuilds the map, the adapters and the views but keeps the
     * pager adapter.
     */
    public void initThemePages() {
        themeMap = new HashMap<>();
        List<ThemeBean> themes;
        for (int i = 0; i < 3; i++) {
            themes = new ArrayList<>();
            for (int j = 1; j < 11; j++) {
                ThemeBean theme2 = new ThemeBean();
                theme2.setThemeId(i * 10 + j);
                theme2.setThemeName("bg" + padNumber(i * 10 + j, 2));
                themes.add(theme2);
            }
            themeMap.put(i, themes);
        }
        // Example: width 1080 gives itemWidth 154, itemHeight (int) 123.2 = 123 and vertical
        // spacing 51.
        itemWidth = screenWidth / 7;
        itemHeight = (int) ((double) itemWidth * 0.8);
        themeViews = new ArrayList<>();
        ThemeAdapter themeAdapter;
        themeAdapters = new ThemeAdapter[3];
        GridView theme_view;
        for (int i = 0; i < 3; i++) {
            theme_view = new GridView(context);
            themeAdapter = new ThemeAdapter(themeMap.get(i));
            themeAdapters[i] = themeAdapter;
            theme_view.setNumColumns(5);
            theme_view.setBackgroundColor(0x00000000);
            theme_view.setVerticalSpacing(itemWidth / 3);
            theme_view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            theme_view.setCacheColorHint(Color.TRANSPARENT);
            theme_view.setSelector(new ColorDrawable(Color.TRANSPARENT));
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            theme_view.setLayoutParams(lp);
            theme_view.setGravity(Gravity.CENTER);
            theme_view.setAdapter(themeAdapter);
            // Each page's click listener holds that page's adapter.
            theme_view.setOnItemClickListener(new PubToastThemeItemClickListener(this, themeAdapter));
            themeViews.add(theme_view);
        }
        if (themePagerAdapter == null) {
            themePagerAdapter = new ThemePagerAdapter();
            themePager.setAdapter(themePagerAdapter);
            themeIndicator.setViewPager(themePager);
        }
    }

    /**
     * Assigned in bindViews and routed to onClick, where it confirms the first-use layer.
     */
    private TextView layerConfirmText;

    /**
     * A confirmed single tap clears a non-empty hint and always consumes the tap.
     */
    class TapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (!TextUtils.isEmpty(contentEdit.getHint())) {
                contentEdit.setHint("");
            }
            return true;
        }
    }

    /**
     * 提交数据实体
     */
    class RequestBean extends BaseRequestBean {
        // 内容
        String content;
        // 心情编号
        int moodId;
        // @标记
        int atCompanyId;
        // 关联公司
        int relatedCompanyId;
        // 地点
        String la;
        /**
         * Taken from GlobalState.altTextValue, or an empty string.
         */
        String lo;
        int topicId;
        /**
         * Address from the image upload; null for a post without a photo.
         */
        String picUrl;
        /**
         * Pixel size of the shown bitmap; both stay 0 when there is no photo.
         */
        int picWidth;
        int picHigh;
        // 背景图
        int theme;
    }


    /**
     * 背景适配器
     *
     */
    class ThemeAdapter extends BaseAdapter {
        /**
         * One page's ten themes from themeMap.
         */
        private final List<ThemeBean> themes;

        public ThemeAdapter(List<ThemeBean> themes) {
            this.themes = themes;
        }

        public List<ThemeBean> getThemes() {
            return themes;
        }

        @Override
        public int getCount() {
            // A null list gives an empty grid, and getItem returns null for it.
            return themes == null ? 0 : themes.size();
        }

        @Override
        public Object getItem(int position) {
            return themes == null ? null : themes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses cells through a holder. The background resource is looked up when a cell is
         * inflated, while the selection mark is checked against the activity's current theme on
         * every call, so redrawing the grid after a theme change moves the mark.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ThemeViewHolder themeViewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.theme_item, null);
                // Each cell is itemWidth by itemHeight, the same units used to size the panel to
                // four item heights.
                convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
                themeViewHolder = new ThemeViewHolder();
                themeViewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_item);
                themeViewHolder.selectMark = (ImageView) convertView.findViewById(R.id.iv_select);
                themeViewHolder.backgroundRes = ImageUtils.getBackgroundResId(1, themes.get(position).getThemeId());
                convertView.setTag(themeViewHolder);
            } else {
                themeViewHolder = (ThemeViewHolder) convertView.getTag();
            }
            themeViewHolder.icon.setBackgroundResource(themeViewHolder.backgroundRes);
            if (theme != null && themes.get(position).getThemeId() == theme.getThemeId()) {
                themeViewHolder.selectMark.setVisibility(View.VISIBLE);
            } else {
                themeViewHolder.selectMark.setVisibility(View.GONE);
            }
            return convertView;
        }

        class ThemeViewHolder {
            ImageView icon;
            ImageView selectMark;
            int backgroundRes;
        }
    }

    /**
     * Serves the prebuilt GridViews from themeViews, one per page, through the View-container
     * overloads.
     */
    class ThemePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return themeViews.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // A View can have only one parent and adding one that still has a parent throws
            // IllegalStateException, so a page still attached elsewhere is detached first.
            if (themeViews.get(position).getParent() == null) {
                ((ViewPager) container).addView(themeViews.get(position), 0);
            } else {
                ((ViewGroup) themeViews.get(position).getParent()).removeView(themeViews.get(position));
                ((ViewPager) container).addView(themeViews.get(position), 0);
            }
            return themeViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are matched by identity, since instantiateItem returns the view itself as the
            // key.
            return view.equals(object);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(themeViews.get(position));
        }
    }

}
