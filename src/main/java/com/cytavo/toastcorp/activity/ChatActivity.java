/*
 * Shows one private-letter conversation, accepts new text, emoji and photo letters, and keeps a
 * local database copy of letters that have not yet been confirmed by the server. Requests go out
 * through HttpClient2, and their replies come back as EventBus events to the onEventMainThread
 * overloads. Each reply updates the shared letterList, then calls loadLocalLetters to merge stored
 * unsent letters into it by timestamp. onCreate must run readIntentExtras before bindViews and
 * initAdapter, because bindViews reads sessionTag and every loader calls chatAdapter. postId,
 * targetUid, commentId and privateLetterId identify the conversation and are overwritten whenever
 * a server reply supplies them.
 */
package com.cytavo.toastcorp.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.adapter.FacePagerAdapter;
import com.cytavo.toastcorp.adapter.FaceTypeAdapter;
import com.cytavo.toastcorp.adapter.PrivateLetterChatAdapter;
import com.cytavo.toastcorp.app.ApiUrls;
import com.cytavo.toastcorp.app.AppHelper;
import com.cytavo.toastcorp.bean.MoodBean;
import com.cytavo.toastcorp.bean.PrivateLetterBean;
import com.cytavo.toastcorp.bean.PrivateLetterDetailBean;
import com.cytavo.toastcorp.bean.PrivateLetterInfoPostBean;
import com.cytavo.toastcorp.bean.PrivateLetterItemBean;
import com.cytavo.toastcorp.bean.PrivateLetterListBean;
import com.cytavo.toastcorp.bean.SpecialPrivateLetterInfoPostBean;
import com.cytavo.toastcorp.bean.request.BaseRequestBean;
import com.cytavo.toastcorp.bean.request.LetterDelRequestBean;
import com.cytavo.toastcorp.event.ClassInfo;
import com.cytavo.toastcorp.model.PrivateLetter;
import com.cytavo.toastcorp.model.RequestStatusBean;
import com.cytavo.toastcorp.service.PrivateLetterPoller;
import com.cytavo.toastcorp.storage2.AppPreferences;
import com.cytavo.toastcorp.storage2.PrivateLetterDbHelper;
import com.cytavo.toastcorp.utils.BitmapUtils;
import com.cytavo.toastcorp.utils.FileUtils;
import com.cytavo.toastcorp.utils.ImageUtils;
import com.cytavo.toastcorp.utils.Logger2;
import com.cytavo.toastcorp.utils.NetworkUtils;
import com.cytavo.toastcorp.utils.http.HttpClient2;
import com.cytavo.toastcorp.utils.http.ProgressRequestEntity;
import com.cytavo.toastcorp.widget.AlertDialogHelper;
import com.cytavo.toastcorp.widget.CommonDialog;
import com.cytavo.toastcorp.widget.HorizontalListView;
import com.cytavo.toastcorp.widget.UploadProgressDialog;
import com.cytavo.toastcorp.widget.pageindicator.CirclePageIndicator;
import com.cytavo.toastcorp.xlistview.XListView;
import com.j256.ormlite.dao.Dao;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.HttpHandler;

/**
 * Implements PollListener so the PrivateLetterPoller created in onCreate can push a fresh message
 * list into onMessagesUpdated, which rebuilds letterList and merges the local rows again.
 */
public class ChatActivity extends BaseActivity implements
        PrivateLetterPoller.PollListener {
    /**
     * ORMLite DAO for letters stored on the device, either saved while offline or being resent.
     * Rows are matched on postId, receiveUid and commentId, and status true marks a row that still
     * waits for the server. The field stays null if the helper throws SQLException in onCreate.
     */
    private Dao<PrivateLetter, Integer> letterDao;
    /**
     * Backing list for chatAdapter. Several handlers replace it with a different list object, so
     * each replacement is followed by chatAdapter.setMessages, or the adapter would keep showing
     * the old list.
     */
    private List<PrivateLetterBean> letterList = new ArrayList<PrivateLetterBean>();
    /**
     * Database row found by saveSendingLetter during a resend. markLetterSent consumes it after
     * the server confirms, then resets it to null so the next confirmation does not touch the same
     * row again.
     */
    private PrivateLetter pendingLetter;

    private AppPreferences prefs;
    private PrivateLetterPoller letterService;

    private LinearLayout bottomLayout;
    Button speakButton;
    TextView voiceTipsText;
    ImageView recordIcon, volumeIcon, recordCancelIcon, voiceTipsIcon;
    Button sendButton;
    public EditText commentEdit;
    InputMethodManager inputMethodManager;

    XListView messageList;
    ImageView backgroundView;
    LinearLayout morePanel;
    RelativeLayout recordLayout;
    PrivateLetterChatAdapter chatAdapter;
    PopupWindow optionPopup;

    private ViewPager faceViewPager;
    private CirclePageIndicator faceIndicator;
    private HorizontalListView faceTypeList;
    private FacePagerAdapter faceAdapter;
    FaceTypeAdapter faceTypeAdapter;
    MoodBean moodBean;
    /**
     * Number of stored letters with status true for this conversation. loadLocalLetters sets it,
     * saveLetterLocally increments it after a successful insert, and markLetterSent decrements it
     * but never below zero.
     */
    private int letterCountValue = 0;
    /**
     * When true, readIntentExtras reads only privateLetterId and sessionTag, and the session is
     * fetched from the server instead of taken from the intent. The back and finish choices after
     * a deletion also depend on it.
     */
    private boolean hasNewLetter = false;
    /**
     * True when no optimistic placeholder sits at the end of letterList. A local add (sendType 1)
     * sets it false. The server reply (sendType 2) sees false, removes the last item and sets it
     * back to true, so each reply replaces at most one placeholder.
     */
    private boolean pendingSend = true;

    // 跳转过来的附加数据
    int privateLetterId = 0;
    int postId;
    /**
     * When privateLetterId is 0, postId, targetUid and commentId together identify the
     * conversation. They are sent in every letter request and are also the keys used to query and
     * match stored rows.
     */
    private int targetUid, commentId, theme;

    /**
     * Last request built for sending, read by saveLetterLocally when there is no network. For
     * emoji letters this is the bean carrying the visible URL and picId, not the bean that is
     * actually posted.
     */
    private PrivateLetterSendBean pendingSendBean;
    /**
     * Session data, either passed from the list screen or received from the info endpoints.
     * saveLetterLocally refuses to store anything while it is null.
     */
    private PrivateLetterDetailBean sessionDetail;
    private String postContent, sourceActivity;

    private View optionPopupView;
    private TextView cameraText, albumText, cancelText;
    private File imageFile;
    private Uri imageUri;
    private Bitmap pickedBitmap;
    private HttpHandler<String> uploadHandler;
    UploadProgressDialog uploadProgressDialog;

    public List<PrivateLetterBean> getLetterList() {
        return letterList;
    }

    public int getPrivateLetterId() {
        return privateLetterId;
    }

    public int getTargetUid() {
        return targetUid;
    }

    public PrivateLetterDetailBean getSessionDetail() {
        return sessionDetail;
    }

    public int getLetterCount() {
        return letterCountValue;
    }

    public int getSessionTag() {
        return sessionTag;
    }

    /**
     * The listener objects receive this activity and call back into its public and package
     * methods, so those methods must keep their signatures.
     */
    private TextWatcher textWatcher = new ChatInputWatcher(this);
    private View.OnTouchListener voiceTouchListener = new VoiceTouchListener(this);
    final Handler uiHandler = new ChatMessageHandler(this);

    private ImageView titleLeftButton, titleRightButton;
    private Button titleRightTextButton, textModeButton, voiceModeButton, emoButton,
            photoButton;
    private TextView titleText;
    private LinearLayout headerRoot;

    private View headerView;
    private LinearLayout headerLayout;
    private ImageView avatarView;
    private TextView topicText;
    private FinalBitmap bitmapLoader4;
    private RelativeLayout rootLayout;
    /**
     * Indexed with theme - 1, so theme 1 selects comment_bg_01 and theme 30 selects comment_bg_30.
     * A theme of 0 means no background is applied, and values outside 1..30 would fall outside the
     * array.
     */
    private int[] commentBackgrounds = {R.drawable.comment_bg_01,
            R.drawable.comment_bg_02, R.drawable.comment_bg_03,
            R.drawable.comment_bg_04, R.drawable.comment_bg_05,
            R.drawable.comment_bg_06, R.drawable.comment_bg_07,
            R.drawable.comment_bg_08, R.drawable.comment_bg_09,
            R.drawable.comment_bg_10, R.drawable.comment_bg_11,
            R.drawable.comment_bg_12, R.drawable.comment_bg_13,
            R.drawable.comment_bg_14, R.drawable.comment_bg_15,
            R.drawable.comment_bg_16, R.drawable.comment_bg_17,
            R.drawable.comment_bg_18, R.drawable.comment_bg_19,
            R.drawable.comment_bg_20, R.drawable.comment_bg_21,
            R.drawable.comment_bg_22, R.drawable.comment_bg_23,
            R.drawable.comment_bg_24, R.drawable.comment_bg_25,
            R.drawable.comment_bg_26, R.drawable.comment_bg_27,
            R.drawable.comment_bg_28, R.drawable.comment_bg_29,
            R.drawable.comment_bg_30};
    /**
     * Parallel arrays filled from a list reply: index i of each array describes the same session.
     * They are reallocated on every reply that carries items.
     */
    private int[] letterIds,postIds,targetUids;
    /**
     * specialChat selects the special-session loading path in onCreate, and sessionTag carries the
     * special type. It defaults to -1 when the intent lacks it. Types 3 and 4 hide the more button
     * and use the special send and info endpoints.
     */
    private boolean specialChat = false;
    private int sessionTag;
    /**
     * Starts as the normal send URL. A send method switches it to the special URL when sessionTag
     * is 3 or 4, and nothing switches it back for the life of the activity.
     */
    private String sendUrl = ApiUrls.PRIVATE_LETTER_SEND;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_chat);
        EventBus.getDefault().register(this);
        // An SQLException from the database helper is swallowed here. That also skips getting the
        // input method manager, which is assigned later in the same block.
        try {
            letterDao = new PrivateLetterDbHelper(this)
                    .getPrivateLetterDao();
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        } catch (SQLException e) {
        }
        // Order matters here. Extras are read first because bindViews hides the more button based
        // on sessionTag, and the adapter must exist before any loader below calls
        // chatAdapter.setMessages.
        readIntentExtras();
        bindViews();
        bindListeners();
        initMoods();
        initAdapter();
        // The poller is released in onDestroy. Its listener receives updated lists through
        // onMessagesUpdated.
        letterService = new PrivateLetterPoller(this);
        letterService.setListener(this);
        // Special chats load data only for types 3 and 4, through sendSpecialSessionRequest; any
        // other special type loads nothing here. Normal chats fetch from the server when
        // hasNewLetter is set, and otherwise use the session passed in the intent.
        if (specialChat) {

            if (sessionTag == 3 || sessionTag==4) {
                if (hasNewLetter) {
                    setGestureEnabled(false);
                }
                sendSpecialSessionRequest();
            }
        } else {
            if (hasNewLetter) {
                setGestureEnabled(false);
                fetchSessionInfo();
            } else {
                loadFromSession();
            }
        }

    }

    /**
     * With hasNewLetter set, only three values are read, and a sessionTag of 3 or 4 marks the chat
     * as special. Otherwise the extras bundle supplies every conversation field, and a later
     * privateLetterId read overwrites the first one with the same key.
     */
    protected void readIntentExtras() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        hasNewLetter = intent.getBooleanExtra("hasNewLetter", false);
        privateLetterId = intent.getIntExtra("privateLetterId", 0);
        sessionTag = intent.getIntExtra("sessionTag", -1);
        if(hasNewLetter) {
            if (sessionTag == 3 || sessionTag == 4) {
                specialChat = true;
            }
        }else {
            sourceActivity = extras.getString("whichActivity");
            theme = extras.getInt("theme");
            postId = extras.getInt("postId");
            targetUid = extras.getInt("targetUid");
            commentId = extras.getInt("commentId");
            privateLetterId = extras.getInt("privateLetterId", 0);
            sessionDetail = (PrivateLetterDetailBean) extras
                    .getSerializable("privateLetterBean");
            popKeyboard = extras.getBoolean("isPopKeyboard", false);
            // Coming from the list screen, the theme, special flag and special type come from
            // sessionDetail, so that screen must pass a non-null privateLetterBean.
            if ("PrivateLetterListActivity".equals(sourceActivity)) {
                theme = sessionDetail.getTheme();
                postContent = extras.getString("postContent");
                specialChat = sessionDetail.isSpecial();
                sessionTag = sessionDetail.getSpecialType();
            } else if ("FRIEND_WEBVIEW".equals(sourceActivity)) {
                specialChat = true;
                targetUid = extras.getInt("receive_uid");
                sessionTag = extras.getInt("special_type");
            }
            // When all three ids are 0, they are derived from the first session entry. If that
            // entry was sent by me, the other party is its receiver. For example, an entry with
            // isMe true, sendUid 5 and receiveUid 9 gives targetUid 9.
            if (postId == 0 && targetUid == 0 && commentId == 0) {
                postId = sessionDetail.getPostId();
                if (sessionDetail.getSessionInfoModel().get(0).isMe()) {
                    targetUid = sessionDetail.getSessionInfoModel().get(0)
                            .getReceiveUid();
                } else {
                    targetUid = sessionDetail.getSessionInfoModel().get(0)
                            .getSendUid();
                }
                commentId = sessionDetail.getCommentId();
            }
        }
    }

    /**
     * Finds every view and inflates the camera option layout and the list header. The PopupWindow
     * itself is only built later, in initPopup, the first time it is toggled.
     */
    protected void bindViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        titleLeftButton = (ImageView) findViewById(R.id.title_left_bt);
        titleLeftButton.setVisibility(View.VISIBLE);

        titleRightTextButton = (Button) findViewById(R.id.title_right);
        titleRightTextButton.setVisibility(View.GONE);
        titleRightButton = (ImageView) findViewById(R.id.title_right_bt);
        if (sessionTag == 3 || sessionTag == 4) {
            titleRightButton.setVisibility(View.GONE);
        } else {
            titleRightButton.setVisibility(View.VISIBLE);
        }
        titleRightButton.setBackgroundResource(R.drawable.btn_chat_more_selector);
        titleText = (TextView) findViewById(R.id.title_name);
        bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
        textModeButton = (Button) findViewById(R.id.btn_chat_text);
        voiceModeButton = (Button) findViewById(R.id.btn_chat_voice);
        emoButton = (Button) findViewById(R.id.btn_chat_emo);
        photoButton = (Button) findViewById(R.id.btn_chat_photo);
        commentEdit = (EditText) findViewById(R.id.edit_user_comment);
        speakButton = (Button) findViewById(R.id.btn_speak);
        backgroundView = (ImageView) findViewById(R.id.iv_bg);
        optionPopupView = LayoutInflater.from(context).inflate(
                R.layout.camera_option_pop, null);
        cameraText = (TextView) optionPopupView
                .findViewById(R.id.tv_camera);
        albumText = (TextView) optionPopupView
                .findViewById(R.id.tv_album);
        cancelText = (TextView) optionPopupView
                .findViewById(R.id.tv_cancel);
        // FakeBoldText
        speakButton.getPaint().setFakeBoldText(true);
        sendButton = (Button) findViewById(R.id.btn_chat_send);
        recordLayout = (RelativeLayout) findViewById(R.id.layout_record);
        voiceTipsText = (TextView) findViewById(R.id.tv_voice_tips);
        voiceTipsIcon = (ImageView) findViewById(R.id.iv_voice_tips);
        recordIcon = (ImageView) findViewById(R.id.iv_record);
        volumeIcon = (ImageView) findViewById(R.id.iv_volumn);
        recordCancelIcon = (ImageView) findViewById(R.id.iv_cancel);

        messageList = (XListView) findViewById(R.id.xlistview);
        // Both pull gestures are turned off, so the list never triggers refresh or paging by
        // itself. Data arrives only through the event handlers.
        messageList.setPullLoadEnable(false);
        messageList.setPullRefreshEnable(false);

        titleText.setText(R.string.send_private_letter);

        headerView = getLayoutInflater().inflate(R.layout.chat_header, null);
        headerRoot = (LinearLayout) headerView
                .findViewById(R.id.root_layout);
        headerLayout = (LinearLayout) headerView
                .findViewById(R.id.header_layout);
        avatarView = (ImageView) headerView.findViewById(R.id.avatar);
        topicText = (TextView) headerView.findViewById(R.id.topic);
        bitmapLoader4 = FinalBitmap.create(this);

        // The header is added before initAdapter calls setAdapter, since older ListView versions
        // reject addHeaderView after an adapter is set. Special sessions later remove it in the
        // detail handler.
        messageList.addHeaderView(headerView);

        morePanel = (LinearLayout) findViewById(R.id.layout_more);
        faceViewPager = (ViewPager) findViewById(R.id.face_viewpager);
        faceIndicator = (CirclePageIndicator) findViewById(R.id.face_pager_indicator);
        faceTypeList = (HorizontalListView) findViewById(R.id.face_type_hlv);
    }

    /**
     * Wires input, title bar, face and popup handlers. The camera, album and cancel texts belong
     * to the popup layout, which exists before the popup window is created.
     */
    protected void bindListeners() {
        commentEdit.addTextChangedListener(textWatcher);
        speakButton.setOnTouchListener(voiceTouchListener);
        titleLeftButton.setOnClickListener(new ChatBackClickListener(this));
        titleRightButton
                .setOnClickListener(new ChatMoreMenuClickListener(this));
        sendButton.setOnClickListener(new ChatSendClickListener(this));
        emoButton.setOnClickListener(new ChatInputClickListener(this));
        faceTypeList.setOnItemClickListener(new ChatMoodTypeClickListener(this));
        commentEdit.setOnFocusChangeListener(new ChatInputFocusListener(
                this));
        headerView.setOnClickListener(new ChatToastDetailClickListener(this));
        photoButton.setOnClickListener(new ChatHideKeyboardClickListener(
                this));
        cameraText.setOnClickListener(new ChatCameraClickListener(this));
        albumText.setOnClickListener(new ChatGalleryClickListener(this));
        cancelText.setOnClickListener(new ChatDismissClickListener(this));
    }

    /**
     * When the stored sync time is before today, mood data is requested only on a network whose
     * type is 1. Otherwise the cached file is read. If no data came from the file, a request is
     * posted, and its reply reaches onEventMainThread(MoodBean).
     */
    private void initMoods() {
        NetworkInfo netInfo = ((ConnectivityManager) getSystemService("connectivity"))
                .getActiveNetworkInfo();
        prefs = AppPreferences.getInstance(this);
        if (isBeforeToday(prefs.getSyncMoodTime())) {
            if (netInfo != null && netInfo.getType() == 1) {
                HttpClient2.getInstance().post2(context, ApiUrls.MOOD_LIST, new Object(),
                        MoodBean.class, loadingConfig, this);
            }
        } else {
            moodBean = FileUtils.loadMoodBean(this);
        }
        if (moodBean == null) {
            HttpClient2.getInstance().post2(context, ApiUrls.MOOD_LIST, new Object(),
                    MoodBean.class, loadingConfig, this);
        } else {
            showFaceTypes();
        }
    }

    /**
     * The pager adapter is created once and only updated afterwards. The int size is compared with
     * 8.0F after widening, so 8 moods hide the page indicator and 9 show it.
     */
    void showMoods(MoodBean.MoodData moodData) {
        List<MoodBean.Mood> data = moodData.getMoods();
        if (faceAdapter == null) {
            faceAdapter = new FacePagerAdapter(this, data, bitmapLoader);
            faceViewPager.setAdapter(faceAdapter);
            faceIndicator.setViewPager(faceViewPager);
        } else {
            faceAdapter.updateData(data);
        }

        if (data.size() <= 8.0F) {
            faceIndicator.setVisibility(View.GONE);
        } else {
            faceIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true when today's year, month or day of month is greater than the stored one. For a
     * stored time of 10 Jan and today 12 Jan in the same year, the day check gives true. A time
     * earlier today gives false because all three fields are equal.
     */
    public boolean isBeforeToday(long createTime) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(createTime);
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);// 当前年份
        int month = now.get(Calendar.MONTH);// 当前月份
        int day = now.get(Calendar.DAY_OF_MONTH);// 当前日期
        if (year > cal.get(Calendar.YEAR) || month > cal.get(Calendar.MONTH)
                || day > cal.get(Calendar.DAY_OF_MONTH)) {
            return true;
        }
        return false;
    }

    /**
     * 初始化吐司关联数据
     *
     * @param letterBean
     */
    private void showSessionHeader(PrivateLetterDetailBean letterBean) {
        bitmapLoader4.display(avatarView, letterBean.getShowAvatarUrl());
        topicText.setText(letterBean.getShowContent());

        if ("PrivateLetterListActivity".equals(sourceActivity)) {
            // 由私信会话跳转过来，对比内容，如一致，则是主题。
            if (letterBean.getShowContent().equals(postContent)) {
                if (theme != 0) {
                    headerLayout.setBackgroundResource(commentBackgrounds[theme - 1]);
                    topicText.setTextColor(getResources().getColor(R.color.white));
                }
            }
        } else {
            if (theme != 0) {
                headerLayout.setBackgroundResource(commentBackgrounds[theme - 1]);
                topicText.setTextColor(getResources().getColor(R.color.white));
            }
        }

    }

    /**
     * 初次进入从会话中获取不到的数据，需要通过接口重新拉取。
     */
    private void fetchSessionInfo() {
        PrivateLetterInfoPostBean request = new PrivateLetterInfoPostBean();
        request.set_t(AppHelper.ticket);
        if (privateLetterId != 0) {
            request.setPrivateLetterId(privateLetterId);
        } else {
            request.setPostId(postId);
            request.setReceiveUid(targetUid);
            request.setCommentId(commentId);
        }
        request.setIsDelList(2);
        HttpClient2.getInstance().post2(context, ApiUrls.PRIVATE_LETTER_INFO,
                request, PrivateLetterDetailBean.class, loadingConfig, this);
    }

    /**
     * Sets the initial scroll position to the last item; with an empty list the value is count -
     * 1.
     */
    protected void initAdapter() {
        chatAdapter = new PrivateLetterChatAdapter(this, letterList);
        messageList.setAdapter(chatAdapter);
        messageList.setSelection(chatAdapter.getCount() - 1);
    }

    protected void addLetter(PrivateLetterBean spiritBean) {
        letterList.add(spiritBean);
    }

    /**
     * sendType 1 adds an optimistic placeholder and clears the input. sendType 2 first removes
     * that placeholder, which is assumed to still be the last item. For example, [a, b] plus "hi"
     * becomes [a, b, hi*], and the reply turns it into [a, b, hi]. markLetterSent then removes any
     * stored copy that matches.
     */
    protected void appendLetter(PrivateLetterBean letter, int sendType) {
        if (sendType == 1) {
            pendingSend = false;
            commentEdit.setText("");
        } else if (sendType == 2) {
            if (!pendingSend) {
                pendingSend = true;
                letterList.remove(letterList.size() - 1);
            }
        }
        addLetter(letter);
        markLetterSent();
        chatAdapter.setMessages(letterList);
        messageList.setSelection(chatAdapter.getCount());
    }

    /**
     * Toggles between text input and hold-to-speak mode. Entering voice mode also hides the soft
     * keyboard, because the edit text becomes GONE.
     */
    public void click(View v) {
        switch (v.getId()) {
            case R.id.btn_chat_text:
                sendButton.setVisibility(View.VISIBLE);
                commentEdit.setVisibility(View.VISIBLE);
                speakButton.setVisibility(View.GONE);
                voiceModeButton.setVisibility(View.VISIBLE);
                textModeButton.setVisibility(View.INVISIBLE);
                break;

            case R.id.btn_chat_voice:
                sendButton.setVisibility(View.GONE);
                commentEdit.setVisibility(View.GONE);
                speakButton.setVisibility(View.VISIBLE);
                voiceModeButton.setVisibility(View.INVISIBLE);
                textModeButton.setVisibility(View.VISIBLE);
                hideKeyboard(commentEdit.getWindowToken());
                break;

        }
    }

    /**
     * Offline path. It writes a row with status true and sendSuccess false, so later loads of
     * loadLocalLetters merge it back into the list. Without sessionDetail it only shows the
     * no-network toast. The list item is added only when create reports exactly one inserted row.
     */
    public void saveLetterLocally() {
        if (pendingSendBean != null) {
            if (sessionDetail == null) {
                Toast.makeText(context, R.string.no_network, Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            try {

                PrivateLetter localLetter = new PrivateLetter();
                localLetter.set_t(pendingSendBean._t);
                localLetter.setPostId(pendingSendBean.postId);
                localLetter.setReceiveUid(pendingSendBean.receiveUid);
                localLetter.setCommentId(pendingSendBean.commentId);
                localLetter.setType(pendingSendBean.type);
                localLetter.setContent(pendingSendBean.content);
                // For emoji letters the stored content is the visible URL and picId holds the
                // emoji id. This matches the beans that resendImageLetter rebuilds.
                if (pendingSendBean.type == 2) {
                    localLetter.setPicId(pendingSendBean.picId);
                }
                localLetter.setPrivateLetterId(privateLetterId);
                localLetter.setMe(true);
                localLetter.setSendSuccess(false);
                localLetter.setCreateDate(System.currentTimeMillis());
                localLetter.setStatus(true);
                int success = letterDao.create(localLetter);
                if (success == 1) {
                    letterCountValue++;
                    PrivateLetterBean item = new PrivateLetterBean();
                    item.setReceiveUid(pendingSendBean.receiveUid);
                    item.setType(pendingSendBean.type);
                    if (pendingSendBean.type == 1) {
                        item.setContent(pendingSendBean.content);
                    } else if (pendingSendBean.type == 2) {
                        item.setContent(pendingSendBean.content);
                        item.setEmotionId(pendingSendBean.picId);
                    }
                    item.setMe(true);
                    item.setCreateDate(System.currentTimeMillis());
                    item.setSendSuccess(false);
                    item.setPostId(pendingSendBean.postId);
                    item.setCommentId(pendingSendBean.commentId);
                    item.setPrivateLetterId(privateLetterId);

                    letterList.add(item);
                    chatAdapter.notifyDataSetChanged();
                    commentEdit.setText("");
                    messageList.setSelection(chatAdapter.getCount());
                }
            } catch (SQLException e) {
            }

        }

    }

    /**
     * Handles events only when they are addressed to this class. Codes -1, -2 and -3 end the
     * adapter's send state, 901 reports that the letter was deleted and leaves the screen, and 404
     * shows the deleted dialog. Events for other classes only close the upload dialog.
     */
    public void onEventMainThread(ClassInfo info) {
        if (info != null && info.type == getClass()) {
            hideLoading();
            dismissLoading();
            if (info.code == -1 || info.code == -2 || info.code == -3) {
                chatAdapter.onSendFinished();
            } else if (info.code == 901) {
                Toast.makeText(context, R.string.letter_deleted_error,
                        Toast.LENGTH_SHORT).show();
                if (hasNewLetter) {
                    onBackPressed();
                } else {
                    finish();
                }
            } else if (info.code == 404) {
                // 吐司被删除，显示错误提示。
                showDeletedDialog();
            }
        } else {
            dismissLoading();
        }
    }

    /**
     * The dialog has only a right button, and its listener receives the dialog instance so it can
     * act on it.
     */
    protected void showDeletedDialog() {
        AlertDialogHelper alertDialog = new AlertDialogHelper(ChatActivity.this);
        alertDialog.hideLeftButton();
        alertDialog.setMessage(getResources().getString(
                R.string.toast_deleted_error));
        alertDialog.setRightButton(
                getResources().getString(R.string.ok),
                new ChatDialogClickListener(this, alertDialog));
    }

    @Override
    public void onEventMainThread(RequestStatusBean event) {
        super.onEventMainThread(event);
        int status = event.Status;
    }

    /**
     * Copies the ids of each session in a list reply into the three parallel arrays, in the same
     * order. A reply without items leaves the previous arrays untouched.
     */
    public void onEventMainThread(PrivateLetterListBean info) {
        if (info != null) {
            if (info.getCurrentClass() == this.getClass()
                    && info.getUrl() != null
                    && info.getUrl().equals(ApiUrls.PRIVATE_LETTER_LIST)) {
                List<PrivateLetterItemBean> items = info.getMySessionModels();
                if (items != null) {
                    letterIds = new int[items.size()];
                    postIds = new int[items.size()];
                    targetUids = new int[items.size()];
                    for (int i = 0; i < items.size(); i++) {
                        PrivateLetterItemBean privateLetterItemBean = items.get(i);
                        letterIds[i] = privateLetterItemBean.getPrivateLetterId();
                        postIds[i] = privateLetterItemBean.getPostId();
                        targetUids[i] = privateLetterItemBean.getTargetUid();
                    }

                }
            }
            if (info.getCurrentClass() == this.getClass()) {
                hideLoading();
            }
        }
    }

    /**
     * The input text is read before addLocalTextLetter, because that call clears the edit text
     * through appendLetter. pendingSendBean is set before the offline branch because
     * saveLetterLocally reads it.
     */
    public void sendTextLetter() {
        String comment = commentEdit.getText().toString().trim();
        if (NetworkUtils.isNetworkAvailable(context)) {
            addLocalTextLetter(targetUid, 1, comment);
        }
        PrivateLetterSendBean letterBean = new PrivateLetterSendBean();
        letterBean._t = AppHelper.ticket;
        letterBean.postId = postId;
        letterBean.receiveUid = targetUid;
        letterBean.commentId = commentId;
        letterBean.type = 1;
        letterBean.content = comment;
        // Special sessions tag the request with their type and switch sendUrl for this and every
        // later send.
        if (sessionTag == 3 || sessionTag ==4) {
            letterBean.specialType = sessionTag;
            sendUrl = ApiUrls.SPECIAL_PRIVATE_LETTER_SEND;
        }
        pendingSendBean = letterBean;
        if (!NetworkUtils.isNetworkAvailable(context)) {
            saveLetterLocally();
        } else {
            HttpClient2.getInstance().post2(context,
                   sendUrl, letterBean, PrivateLetterBean.class, loadingConfig, this);
        }
    }

    /**
     * Two beans are built. The posted bean carries the emoji id as content (id 12 becomes "12").
     * The one kept for offline storage carries the visible URL as content and the id as picId.
     */
    public void sendImageLetter(int emojiId, String visibleUrl) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            addLocalImageLetter(emojiId);
        }
        PrivateLetterSendBean letterBean = new PrivateLetterSendBean();
        letterBean._t = AppHelper.ticket;
        letterBean.postId = postId;
        letterBean.receiveUid = targetUid;
        letterBean.commentId = commentId;
        letterBean.type = 2;
        letterBean.content = emojiId + "";
        if (sessionTag == 3 || sessionTag == 4) {
            letterBean.specialType = sessionTag;
            sendUrl = ApiUrls.SPECIAL_PRIVATE_LETTER_SEND;
        }
        PrivateLetterSendBean uploadBean = new PrivateLetterSendBean();
        uploadBean._t = AppHelper.ticket;
        uploadBean.postId = postId;
        uploadBean.receiveUid = targetUid;
        uploadBean.commentId = commentId;
        uploadBean.type = 2;
        uploadBean.content = visibleUrl;
        uploadBean.picId = emojiId + "";
        pendingSendBean = uploadBean;
        if (!NetworkUtils.isNetworkAvailable(context)) {
            saveLetterLocally();
        } else {

            HttpClient2.getInstance().post2(context,
                    sendUrl, letterBean, PrivateLetterBean.class, loadingConfig, this);
        }
    }

    /**
     * Content packs the uploaded URL with the picked bitmap's size, for example url + ",960,720",
     * so pickedBitmap must still hold the uploaded image. This method does not assign
     * pendingSendBean.
     */
    public void sendImageUrlLetter(String remoteUrl) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            addLocalPhotoLetter();
        }
        PrivateLetterSendBean letterBean = new PrivateLetterSendBean();
        letterBean._t = AppHelper.ticket;
        letterBean.postId = postId;
        letterBean.receiveUid = targetUid;
        letterBean.commentId = commentId;
        letterBean.type = 4;
        letterBean.content = remoteUrl + "," + (pickedBitmap.getWidth()) + "," + (pickedBitmap.getHeight());
        if (sessionTag == 3 || sessionTag == 4) {
            letterBean.specialType = sessionTag;
            sendUrl = ApiUrls.SPECIAL_PRIVATE_LETTER_SEND;
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            saveLetterLocally();
        } else {
            HttpClient2
                    .getInstance().post2(context, sendUrl, letterBean, PrivateLetterBean.class, loadingConfig, this);
        }
    }

    /**
     * Fails fast without a network and resets the adapter's send state. Otherwise it finds the
     * stored row first, so that markLetterSent can clear it when the reply arrives. Resends always
     * use the normal send URL.
     */
    public void resendLetter(int postId, int targetUid, int commentId,
                             int type, String content) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, R.string.resend_fail, Toast.LENGTH_SHORT)
                    .show();
            chatAdapter.onSendFinished();
            return;
        }
        PrivateLetterSendBean letterBean = new PrivateLetterSendBean();
        letterBean._t = AppHelper.ticket;
        letterBean.postId = postId;
        letterBean.receiveUid = targetUid;
        letterBean.commentId = commentId;
        letterBean.type = type;
        letterBean.content = content;
        pendingSendBean = letterBean;
        saveSendingLetter(postId, targetUid, commentId, type, content);
        HttpClient2.getInstance().post2(context,
                ApiUrls.PRIVATE_LETTER_SEND, letterBean, PrivateLetterBean.class, loadingConfig, this);
    }

    /**
     * The posted bean carries picId as content, while the stored-row lookup uses the visible URL
     * as content, matching how saveLetterLocally stored image letters. The offline bean takes its
     * ids from the activity fields, not from the parameters.
     */
    public void resendImageLetter(int postId, int targetUid, int commentId,
                                  int type, String content, String picId) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, R.string.resend_fail, Toast.LENGTH_SHORT)
                    .show();
            chatAdapter.onSendFinished();
            return;
        }
        PrivateLetterSendBean letterBean = new PrivateLetterSendBean();
        letterBean._t = AppHelper.ticket;
        letterBean.postId = postId;
        letterBean.receiveUid = targetUid;
        letterBean.commentId = commentId;
        letterBean.type = type;
        letterBean.content = picId;
        PrivateLetterSendBean uploadBean = new PrivateLetterSendBean();
        uploadBean._t = AppHelper.ticket;
        uploadBean.postId = this.postId;
        uploadBean.receiveUid = this.targetUid;
        uploadBean.commentId = this.commentId;
        uploadBean.type = 2;
        uploadBean.content = content;
        uploadBean.picId = picId + "";
        pendingSendBean = uploadBean;
        saveSendingLetter(postId, targetUid, commentId, type, content);
        HttpClient2.getInstance().post2(context,
                ApiUrls.PRIVATE_LETTER_SEND, letterBean, PrivateLetterBean.class, loadingConfig, this);
    }

    /**
     * A successful send reply adopts the server's privateLetterId, since the first letter may
     * create the session. It then replaces the local placeholder through appendLetter with
     * sendType 2.
     */
    public void onEventMainThread(PrivateLetterBean info) {
        dismissLoading();
        if (info != null) {
            if (info.getCurrentClass() == this.getClass()
                    && info.getUrl() != null
                    && (info.getUrl().equals(ApiUrls.PRIVATE_LETTER_SEND)||info.getUrl().equals(ApiUrls.SPECIAL_PRIVATE_LETTER_SEND))) {
                privateLetterId = info.getPrivateLetterId();
                info.setFinish(true);
                appendLetter(info, 2);
            }

            if (info.getCurrentClass() == this.getClass()) {
                hideLoading();
            }

        }

    }

    /**
     * Nulling the field makes repeated calls harmless. Several handlers call this on every reply.
     */
    private void dismissLoading() {
        if (uploadProgressDialog != null) {
            uploadProgressDialog.dismiss();
            uploadProgressDialog = null;
        }
    }

    /**
     * Special replies for types 3 and 4 switch the header to a titled chat without the toast
     * header and set the adapter's display mode. An empty list adopts the whole session and
     * derives the ids; a non-empty list only replaces the messages. Both paths then merge the
     * stored letters.
     */
    public void onEventMainThread(PrivateLetterDetailBean info) {
        if (info != null) {
            if (info.getCurrentClass() == this.getClass()
                    && info.getUrl() != null
                    && (info.getUrl().equals(ApiUrls.PRIVATE_LETTER_INFO)
                    || info.getUrl().equals(ApiUrls.SPECIAL_PRIVATE_LETTER_INFO))) {
                if (info.getUrl().equals(ApiUrls.SPECIAL_PRIVATE_LETTER_INFO)) {
                    // 更新扎堆会话信息
                    if (info.isSpecial()&& (info.getSpecialType() ==3 || info.getSpecialType() ==4)) {
                        titleText.setText(info.getReceiveNickName());
                        messageList.removeHeaderView(headerView);
                        titleRightTextButton.setVisibility(View.INVISIBLE);
                        privateLetterId = info.getPrivateLetterId();
                        chatAdapter.displayMode = info.getSpecialType();
                    }
                }
                if (letterList.size() == 0) {
                    this.sessionDetail = info;
                    privateLetterId = info.getPrivateLetterId();
                    postId = info.getPostId();
                    // With an empty session list, none of the ids or the header are set, but
                    // loadLocalLetters still runs and reveals the root layout.
                    if (info.getSessionInfoModel() != null&& info.getSessionInfoModel().size()>0) {
                        if (info.getSessionInfoModel().get(0).isMe()) {
                            targetUid = info.getSessionInfoModel().get(0)
                                    .getReceiveUid();
                        } else {
                            targetUid = info.getSessionInfoModel().get(0)
                                    .getSendUid();
                        }
                        commentId = info.getCommentId();
                        if(info.getSessionInfoModel()!=null) {
                            letterList = info.getSessionInfoModel();
                        }
                        chatAdapter.setMessages(letterList);
                        showSessionHeader(info);
                    }
                } else {
                    letterList = info.getSessionInfoModel();
                    chatAdapter.setMessages(letterList);
                }
                loadLocalLetters();
            }

            if (info.getCurrentClass() == this.getClass()) {
                hideLoading();
            }
        }
    }

    /**
     * Turning focusable off clears the input's focus, and re-enabling focus in touch mode lets a
     * later tap focus it again. The keyboard is hidden only while the input method is active.
     */
    public void hideKeyboard(IBinder windowToken) {
        commentEdit.setFocusable(false);
        commentEdit.setFocusableInTouchMode(true);
        InputMethodManager cancelIMM = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (cancelIMM.isActive()) {
            cancelIMM.hideSoftInputFromWindow(windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Reacts only to ACTION_MOVE. Dragging outside the input bar closes the more panel and then
     * the keyboard. The event is always passed on to super, so scrolling and taps still work.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                View v = getCurrentFocus();
                if (isTouchOutsideInput(v, ev)) {
                    // 先收起更多或表情面板
                    if (morePanel.getVisibility() == View.VISIBLE) {
                        morePanel.setVisibility(View.GONE);
                    }

                    // 再收起键盘
                    if (commentEdit.isFocused()) {
                        hideKeyboard(v.getWindowToken());
                    }
                }
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * 触点是否在输入框之外
     */
    private boolean isTouchOutsideInput(View v, MotionEvent ev) {
        boolean needHide = false;
        if (v != null) {
            int[] inputFrameLocation = new int[2];
            bottomLayout.getLocationInWindow(inputFrameLocation);
            int x1 = (int) inputFrameLocation[0];
            int y1 = (int) inputFrameLocation[1];
            int y2 = y1 + bottomLayout.getHeight();
            int x2 = x1 + bottomLayout.getWidth();
            if (ev.getX() > x1 && ev.getX() < x2 && ev.getY() > y1
                    && ev.getY() < y2) {
                if (v.getId() == R.id.btn_chat_text
                        || v.getId() == R.id.btn_chat_voice
                        || v.getId() == R.id.btn_chat_emo
                        || v.getId() == R.id.edit_user_comment
                        || v.getId() == R.id.btn_speak
                        || v.getId() == R.id.btn_chat_send) {
                    needHide = false;
                } else if (v.getId() == R.id.bottomLayout) {
                    needHide = false;
                }
            } else {
                if (v.getId() == R.id.iv_fail_resend) {
                    // 重发按钮单独处理
                } else {
                    needHide = true;
                }
            }
        }
        return needHide;
    }

    /**
     * Request body filled field by field by the send methods. specialType stays 0 unless the
     * session type is 3 or 4, and picId is set only on the beans kept for offline storage.
     */
    public class PrivateLetterSendBean extends BaseRequestBean {
        int postId;
        int commentId;
        int receiveUid;
        int specialType;
        int type;
        String picId;
        String _t;
        String content;
    }

    class PrivateLetterRequestBean extends BaseRequestBean {
        int page;
    }


    /**
     * Unregistering stops EventBus from delivering replies to a destroyed activity. The poller is
     * released as well.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (letterService != null) {
            letterService.release();
        }
        super.onDestroy();
    }

    /**
     * Inserts each stored pending row by createDate: between items i and i+1 when it is strictly
     * between their times, or after the last item when it is newer. With times [100, 200, 300],
     * 250 goes to index 2, 400 is appended, and 50 or 200 is skipped. An empty list takes nothing.
     */
    public void loadLocalLetters() {
        try {
            PrivateLetter item = new PrivateLetter();
            item.setPostId(postId);
            item.setReceiveUid(targetUid);
            item.setCommentId(commentId);
            item.setStatus(true);
            List<PrivateLetter> localLetters = letterDao
                    .queryForMatching(item);
            // Counts every matching row, including rows that are not inserted because of their
            // timestamp.
            letterCountValue = localLetters.size();
            for (PrivateLetter letter : localLetters) {
                for (int i = 0; i < letterList.size(); i++) {
                    long minSize = 0;
                    if (i == letterList.size() - 1) {
                        minSize = letterList.get(i).getCreateDate();
                        // 最后一个item
                        if (letter.getCreateDate() > minSize) {
                            PrivateLetterBean data = new PrivateLetterBean();
                            data.setSendUid(letter.getSendUid());
                            data.setSendAvatarUrl(letter.getSendAvatarUrl());
                            data.setReceiveUid(letter.getReceiveUid());
                            data.setReceiveAvatarUrl(letter
                                    .getReceiveAvatarUrl());
                            data.setPrivateLetterId(letter
                                    .getPrivateLetterId());
                            data.setType(letter.getType());
                            data.setContent(letter.getContent());
                            data.setCreateDate(letter.getCreateDate());
                            data.setMe(letter.isMe());
                            data.setUpdateUrl(letter.getUpdateUrl());
                            data.setSendSuccess(letter.isSendSuccess());
                            data.setPostId(letter.getPostId());
                            data.setCommentId(letter.getCommentId());
                            letterList.add(data);
                            break;
                        }
                    } else {
                        minSize = letterList.get(i).getCreateDate();
                        long maxSize = 0;
                        maxSize = letterList.get(i + 1).getCreateDate();
                        if (letter.getCreateDate() > minSize
                                && letter.getCreateDate() < maxSize) {
                            PrivateLetterBean data = new PrivateLetterBean();
                            data.setSendUid(letter.getSendUid());
                            data.setSendAvatarUrl(letter.getSendAvatarUrl());
                            data.setReceiveUid(letter.getReceiveUid());
                            data.setReceiveAvatarUrl(letter
                                    .getReceiveAvatarUrl());
                            data.setPrivateLetterId(letter
                                    .getPrivateLetterId());
                            data.setType(letter.getType());
                            data.setContent(letter.getContent());
                            data.setCreateDate(letter.getCreateDate());
                            data.setMe(letter.isMe());
                            data.setUpdateUrl(letter.getUpdateUrl());
                            data.setSendSuccess(letter.isSendSuccess());
                            data.setPostId(letter.getPostId());
                            data.setCommentId(letter.getCommentId());
                            letterList.add(i + 1, data);
                            break;
                        }
                    }

                }

            }
            // The root layout and header become visible only after a merge, so the screen stays
            // hidden until a session has been loaded.
            headerRoot.setVisibility(View.VISIBLE);
            focusCommentInput();
            chatAdapter.notifyDataSetChanged();
            messageList.setSelection(chatAdapter.getCount());
            rootLayout.setVisibility(View.VISIBLE);

        } catch (SQLException e) {

        }

    }

    /**
     * Looks up the stored row matching all five fields and keeps the first match for
     * markLetterSent.
     */
    private void saveSendingLetter(int postId, int receiveUid, int commentId,
                                   int type, String content) {
        try {
            PrivateLetter item = new PrivateLetter();
            item.setPostId(postId);
            item.setReceiveUid(receiveUid);
            item.setCommentId(commentId);
            item.setType(type);
            item.setContent(content);
            pendingLetter = letterDao.queryForMatching(item).get(0);
        } catch (SQLException e) {
        }
    }

    /**
     * Clears the row's pending status. After exactly one row is updated, it removes the first list
     * entry that matches the row's ids, type and content. Because appendLetter has just added the
     * server copy at the end, the earlier local copy is the one found. newLetterList is the same
     * list object, not a copy.
     */
    private void markLetterSent() {
        PrivateLetter item = pendingLetter;
        try {
            if (item != null) {
                pendingLetter.setStatus(false);
                int affectedCount = letterDao.update(pendingLetter);
                if (affectedCount == 1) { //操作成功后更新列表
                    int index = 0;
                    List<PrivateLetterBean> newLetterList = letterList;
                    for (int i = 0; i < letterList.size(); i++) {
                        PrivateLetterBean infoItem = letterList.get(i);
                        if (pendingLetter.getPostId() == infoItem.getPostId()
                                && pendingLetter.getReceiveUid() == infoItem.getReceiveUid()
                                && pendingLetter.getCommentId() == infoItem.getCommentId()
                                && pendingLetter.getType() == infoItem.getType()
                                && pendingLetter.getContent().equals(infoItem.getContent())) {
                            index = i;
                            newLetterList.remove(index);
                            break;
                        }
                    }
                    pendingLetter = null;
                    letterList = newLetterList;
                    if (letterCountValue > 0) {
                        letterCountValue--;
                    }
                }
            }
        } catch (SQLException e) {
        }
    }


    /**
     * Set from the intent extra. focusCommentInput uses it once and then resets it, so only the
     * first load opens the keyboard.
     */
    private boolean popKeyboard = false;

    /**
     * Uses the session passed in the intent. An empty list also adopts its id and shows the
     * header, and both branches then merge the stored letters.
     */
    private void loadFromSession() {
        if (sessionDetail != null) {
            if (letterList.size() == 0) {
                if (sessionDetail.getSessionInfoModel() != null) {
                    letterList = sessionDetail.getSessionInfoModel();
                    privateLetterId = sessionDetail.getPrivateLetterId();
                    chatAdapter.setMessages(letterList);
                }
                showSessionHeader(sessionDetail);
            } else {
                letterList = sessionDetail.getSessionInfoModel();
                chatAdapter.setMessages(letterList);
            }
            loadLocalLetters();
        }
    }

    @Override
    public void onMessagesLoaded(List<PrivateLetterBean> messages) {
    }

    /**
     * Refills the existing list in place, so the adapter keeps seeing the same object. The stored
     * letters are merged again, because the poller's list contains only server messages.
     */
    @Override
    public void onMessagesUpdated(List<PrivateLetterBean> messages) {
        letterList.clear();
        letterList.addAll(messages);
        loadLocalLetters();
        chatAdapter.notifyDataSetChanged();
        messageList.setSelection(chatAdapter.getCount());
    }

    /**
     * The callback receives the dialog and handles the two offered actions: viewing the original
     * content and burning the letter.
     */
    protected void showMoreMenu() {
        CommonDialog menuDialog = new CommonDialog(context,
                R.style.ShareMessageDialog);
        menuDialog.setCanceledOnTouchOutside(true);
        menuDialog.show(new ChatOperationCallback(this, menuDialog), true, "查看原内容", null, null, "焚毁私信", true,
                true, 0, -1);
    }

    /**
     * Reuses the list screen's delete response type; the reply arrives at the handler below.
     */
    protected void deletePrivateLetter(int letterId) {
        LetterDelRequestBean request = new LetterDelRequestBean();
        request.privateLetterId = letterId;
        HttpClient2.getInstance().post2(context, ApiUrls.PRIVATE_LETTER_DELETE, request,
                PrivateLetterListActivity.DelPrivateLetterItem.class, loadingConfig, this);
    }

    /**
     * Code 0 means the deletion succeeded. As with code 901, the screen is left with onBackPressed
     * when it was opened with hasNewLetter, and otherwise with finish.
     */
    public void onEventMainThread(PrivateLetterListActivity.DelPrivateLetterItem info) {
        if (info != null) {
            if (info.getCurrentClass() == this.getClass()
                    && info.getUrl() != null
                    && info.getUrl().equals(ApiUrls.PRIVATE_LETTER_DELETE) && info.getCode() == 0) {
                Toast.makeText(context, "您已焚毁私信~", Toast.LENGTH_LONG).show();
                if (hasNewLetter) {
                    onBackPressed();
                } else {
                    finish();
                }
            }
            if (info.getCurrentClass() == this.getClass()) {
                hideLoading();
            }
        }
    }

    /**
     * Either focuses the input and shows the keyboard, or makes the bottom bar focusable so that
     * the list does not take initial focus.
     */
    public void focusCommentInput() {
        if (popKeyboard) {
            commentEdit.requestFocus();
            NetworkUtils.showSoftInput(commentEdit);
            popKeyboard = false;
        } else {
            bottomLayout.setFocusable(true);
            bottomLayout.setFocusableInTouchMode(true);
        }
    }

    /**
     * Saves the mood data to a file and records the sync time, so later openings on the same day
     * read the cache in initMoods.
     */
    public void onEventMainThread(MoodBean moodBean) {
        this.moodBean = moodBean;
        showFaceTypes();
        // 心情包保存至本地文件
        FileUtils.saveObject(getApplicationContext(), moodBean);
        prefs.setSyncMoodTime(System.currentTimeMillis());
    }

    /**
     * Shows the first mood group and selects it in the type strip. moodBean must be non-null here.
     */
    private void showFaceTypes() {
        if (moodBean.getData() != null && moodBean.getData().size() > 0) {
            showMoods(moodBean.getData().get(0));
            faceTypeAdapter = new FaceTypeAdapter(moodBean.getData(), this,
                    bitmapLoader);
            faceTypeList.setAdapter(faceTypeAdapter);
            faceTypeAdapter.setSelectedPosition(0);
        }
    }

    /**
     * 切换popup
     */
    final void togglePopup() {
        if (null == optionPopup) {
            this.initPopup();
        }

        if (optionPopup.isShowing()) {
            optionPopup.dismiss();
        } else {
            backgroundView.setVisibility(View.VISIBLE);
            optionPopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0,
                    0);
            optionPopup.update();
        }
    }

    /**
     * 初始化popup
     */
    private void initPopup() {
        optionPopup = new PopupWindow(optionPopupView,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        optionPopup.setAnimationStyle(R.style.pop_ani);

        // 生成一个PopupWindow的弹窗效果
        ColorDrawable cd = new ColorDrawable();
        optionPopup.setBackgroundDrawable(cd);
        optionPopup.setOnDismissListener(new ChatPopupDismissListener(this));
    }

    /**
     * imageFile is created once and reused. EXTRA_OUTPUT makes the camera write the full image
     * into it, which the 1000 result branch then reads.
     */
    final Intent buildCameraIntent() {
        if (imageFile == null) {
            imageFile = BitmapUtils.getUploadFile(context, "/SampleApp/image_cache");
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        imageUri = Uri.fromFile(imageFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        return intent;
    }

    /**
     * imageFile is ensured here so that the picked image can be saved to it before upload.
     * return-data asks the picker for a bitmap in the extras, with a URI fallback in the result
     * handling.
     */
    final Intent buildPickIntent() {
        if (imageFile == null) {
            imageFile = BitmapUtils.getUploadFile(context, "/SampleApp/image_cache");
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        return intent;
    }

    /**
     * Only RESULT_OK is handled. Both branches schedule the upload 500 ms later on uiHandler, even
     * when no bitmap was produced.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 拍照
                case 1000:
                    FileInputStream fis = null;
                    try {
                        // Any previous bitmap is recycled first, so that memory is freed before a
                        // new one up to 960 pixels is decoded.
                        if (imageFile != null && imageFile.length() > 0) {
                            if (pickedBitmap != null) {
                                if (!pickedBitmap.isRecycled()) {
                                    pickedBitmap.recycle();
                                }
                                pickedBitmap = null;
                            }

                            ExifInterface exif;
                            try {
                                exif = new ExifInterface(imageFile.getAbsolutePath());
                                String orientation = exif.getAttribute(ExifInterface.TAG_ORIENTATION);

                                // The stream is opened only to obtain a FileDescriptor for the
                                // sampled decode, and it is closed in the finally block.
                                fis = new FileInputStream(imageFile.getAbsolutePath());
                                FileDescriptor fd = fis.getFD();

                                if ("6".equals(orientation)) {
                                    // 方向调整：顺时针旋转九十度
                                    pickedBitmap = ImageUtils.decodeSampledFile(fd, 960, 960,
                                            true);
                                    Matrix matrix = new Matrix();
                                    matrix.postRotate(90);
                                    Bitmap rotateBitmap = Bitmap.createBitmap(pickedBitmap, 0, 0,
                                            pickedBitmap.getWidth(), pickedBitmap.getHeight(), matrix, true);
                                    if (rotateBitmap != null) {
                                        if (!pickedBitmap.isRecycled()) {
                                            pickedBitmap.recycle();
                                        }
                                        pickedBitmap = rotateBitmap;
                                    }
                                    // The decoded and possibly rotated bitmap is written back over
                                    // imageFile, because the upload reads the file rather than the
                                    // bitmap.
                                    BitmapUtils.saveBitmap(context, imageFile, pickedBitmap, "/SampleApp/image_cache");
                                } else {
                                    pickedBitmap = BitmapUtils.loadScaledBitmap(imageFile, 960,
                                            960);
                                    BitmapUtils.saveBitmap(context, imageFile, pickedBitmap, "/SampleApp/image_cache");
                                }
                            } catch (Exception e) {
                            } finally {
                                if (fis != null) {
                                    try {
                                        fis.close();
                                    } catch (IOException ee) {
                                    }
                                }
                            }
                        }
                        // The progress dialog is created only when decoding produced a bitmap. It
                        // uses a close listener that differs from the album branch.
                        if (pickedBitmap != null) {
                            uploadProgressDialog = new UploadProgressDialog(context);
                            uploadProgressDialog.setImage(pickedBitmap);
                            uploadProgressDialog.setCanceledOnTouchOutside(false);
                            uploadProgressDialog.setCloseListener(new ChatUploadCloseClickListener(this));
                        }
                    } catch (OutOfMemoryError e) {
                        Logger2.logThrowable(e);
                    } catch (Exception e) {
                        Logger2.logThrowable(e);
                    }

                    // 利用Handler延迟500毫秒执行
                    uiHandler.postDelayed(new ChatImageUploadRunnable(this), 500);
                    break;

                // 相册
                case 1001:
                    try {
                        if (pickedBitmap != null) {
                            if (!pickedBitmap.isRecycled()) {
                                pickedBitmap.recycle();

                            }
                            pickedBitmap = null;
                        }
                        // Tries three sources in order: the parcelable data extra, decoding the
                        // returned URI, and extras.get on data. The result is then scaled to 960
                        // bounds and saved to imageFile for upload.
                        pickedBitmap = (Bitmap) data.getParcelableExtra("data");
                        if (pickedBitmap == null) {
                            Uri uri = data.getData();
                            if (uri != null) {
                                try {
                                    pickedBitmap = ImageUtils.decodeSampledUri(
                                            getContentResolver(), uri, 960, 960,
                                            false);
                                } catch (Exception e) {
                                }
                            }
                            if (pickedBitmap == null) {
                                Bundle extras = data.getExtras();
                                if (extras != null) {
                                    pickedBitmap = (Bitmap) extras.get("data");
                                }
                            }
                            if (pickedBitmap != null) {
                                pickedBitmap = BitmapUtils.scaleBitmap(pickedBitmap, 960, 960);
                            }
                            BitmapUtils.saveBitmap(context, imageFile,
                                    pickedBitmap, "/SampleApp/image_cache");
                        } else {
                            pickedBitmap = BitmapUtils.scaleBitmap(pickedBitmap, 960, 960);

                            BitmapUtils.saveBitmap(context, imageFile, pickedBitmap, "/SampleApp/image_cache");
                        }

                        if (pickedBitmap != null) {
                            uploadProgressDialog = new UploadProgressDialog(context);
                            uploadProgressDialog.setImage(pickedBitmap);
                            uploadProgressDialog.setCanceledOnTouchOutside(false);
                            uploadProgressDialog.setCloseListener(new ChatPanelClickListener(this));
                        }
                    } catch (OutOfMemoryError e) {
                        Logger2.logThrowable(e);
                    } catch (Exception e) {

                        Logger2.logThrowable(e);
                    }

                    uiHandler.postDelayed(new ChatImageUploadRunnable(this), 500);
                    break;
                default:
                    break;
            }

        }

    }

    /**
     * Reads imageFile fully into memory in 100-byte chunks and posts it as a multipart entity with
     * a progress listener. The returned handler is kept in uploadHandler, and any exception is
     * swallowed.
     */
    public void uploadPickedImage() {
        InputStream is = null;
        try {
            is = new FileInputStream(imageFile);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[100];
            int read;
            while ((read = is.read(buffer, 0, 100)) > 0) {
                bos.write(buffer, 0, read);
            }
            byte[] bytes = bos.toByteArray();
            bos.close();
            ProgressRequestEntity entity = HttpClient2.buildUploadEntity(bytes, "image.png", "tusi_im",
                    new UploadProgressListener(this));
            uploadHandler = HttpClient2.getInstance().postEntity("https://files.example/file/upload.php", entity);
        } catch (Exception e) {
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public void onEventMainThread(String filePath) {
        if (!TextUtils.isEmpty(filePath) && filePath.startsWith("http://")) {
            sendImageUrlLetter(filePath);

        } else {
            Toast.makeText(context, "上传图片错误:" + filePath,
                    Toast.LENGTH_SHORT).show();
            dismissLoading();
        }
    }

    /**
     * Placeholder letters use the current time and finish set to false, and they go through
     * appendLetter with sendType 1. The photo placeholder has no content because the URL is not
     * known yet.
     */
    private void addLocalTextLetter(int targetUid, int type, String comment) {
        PrivateLetterBean item = new PrivateLetterBean();
        item.setSendUid(targetUid);
        item.setType(type);
        item.setContent(comment);
        item.setCreateDate(System.currentTimeMillis());
        item.setMe(true);
        item.setFinish(false);
        appendLetter(item, 1);
    }

    private void addLocalImageLetter(int emojiId) {
        PrivateLetterBean item = new PrivateLetterBean();
        item.setSendUid(targetUid);
        item.setType(2);
        item.setContent(emojiId + "");
        item.setCreateDate(System.currentTimeMillis());
        item.setMe(true);
        item.setFinish(false);
        appendLetter(item, 1);
    }

    private void addLocalPhotoLetter() {
        PrivateLetterBean item = new PrivateLetterBean();
        item.setSendUid(targetUid);
        item.setType(4);
        item.setCreateDate(System.currentTimeMillis());
        item.setMe(true);
        item.setFinish(false);
        appendLetter(item, 1);
    }

    /**
     * Hides the keyboard before the default back handling closes the activity.
     */
    @Override
    public void onBackPressed() {
        if (getCurrentFocus() != null) {
            hideKeyboard(getCurrentFocus().getWindowToken());
        }
        super.onBackPressed();
    }

    /**
     * Asks for a special session's data by id, type and receiver. A sessionTag of 0 stops the
     * request with a toast. The reply arrives at onEventMainThread(PrivateLetterDetailBean).
     */
    private void sendSpecialSessionRequest() {
        SpecialPrivateLetterInfoPostBean specialListRequestBean = new SpecialPrivateLetterInfoPostBean();
        specialListRequestBean.set_t(AppHelper.ticket);
        if (sessionTag == 0) {
            Toast.makeText(context, "数据异常，没有获取到私信对方的ID", Toast.LENGTH_SHORT).show();
            return;
        }
        specialListRequestBean.setPrivateLetterId(privateLetterId);
        specialListRequestBean.setSpecialType(sessionTag);
        specialListRequestBean.setReceiveUid(targetUid);
        specialListRequestBean.setIsDelList(2);
        HttpClient2.getInstance().post2(context,
                ApiUrls.SPECIAL_PRIVATE_LETTER_INFO, specialListRequestBean, PrivateLetterDetailBean.class, loadingConfig, this);
    }
}
