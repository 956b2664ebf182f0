/*
 * Notification settings screen with seven on/off switches whose values are kept in three places:
 * the SlipButton widgets, the AppPreferences store and a PushRequestBeen that uses 2 for on and 1
 * for off. On start the switches are drawn from stored preferences. The server's settings are then
 * fetched and applied through applyPushRequest, which updates both the widgets and the
 * preferences. Each switch change snapshots the previous PushRequestBeen and posts a single
 * type/value pair to the push-setting URL. A BaseResponseBean event reapplies the collected state,
 * and an Integer event restores the snapshot.
 */
package com.cytavo.toastcorp.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.app.ApiUrls;
import com.cytavo.toastcorp.bean.request.BaseRequestBean;
import com.cytavo.toastcorp.bean.request.PushRequestBeen;
import com.cytavo.toastcorp.bean.response.BaseResponseBean;
import com.cytavo.toastcorp.bean.response.UserSetResponseBean;
import com.cytavo.toastcorp.storage2.AppPreferences;
import com.cytavo.toastcorp.utils.http.HttpClient2;
import com.cytavo.toastcorp.widget.SlipButton;

import de.greenrobot.event.EventBus;

/**
 * 此类实现 通知设置功能；
 * 开关状态值: 2 为打开, 1 为关闭
 *
 */
public class NewsNotificationUI extends BaseActivity implements SlipButton.OnSlipChangeListener {

    /**
     * 标题栏控件
     */
    private TextView titleView;
    private Button rightButton;
    private ImageView leftImage;

    /**
     * 声明 Context
     */

    BaseRequestBean requestBean;

    private SlipButton AtCompanyBox;
    private SlipButton CommentReplyBox;
    private SlipButton FollowCompanyBox;
    private SlipButton CompanyUnreadBox;
    private SlipButton SystemBox;
    private SlipButton FMMSGBox;
    private SlipButton priletterBox;

    /**
     * Local store of each switch as a boolean. refreshSwitches reads it and applyPushRequest
     * writes it.
     */
    private AppPreferences pushSettings;

    /**
     * Label for the night-mode switch, switched between its open and closed texts together with
     * FMMSGBox.
     */
    private TextView statusText;

    private Handler errorHandler = new NewsNotificationHandler(this);

    /**
     * Full switch state in the 2/1 form. applyPushRequest dereferences it, so it must be non-null
     * whenever a response event arrives.
     */
    private PushRequestBeen pushRequest;// 推送请求数据

    /**
     * The values held before the last switch change, restored when its post fails.
     */
    private PushRequestBeen savedPushRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Needs context, which BaseActivity.onCreate has set.
        pushSettings = AppPreferences.getInstance(context);

        setContentView(R.layout.layout_news_nofitication);

        EventBus.getDefault().register(this);

        requestBean = new BaseRequestBean();
        pushRequest = new PushRequestBeen();

        // initViews binds the switches that refreshSwitches uses, so it must come first.
        initViews();
        refreshSwitches();

        // Server values that arrive later override what refreshSwitches drew from the preferences.
        requestSettings();

    }

    private void requestSettings() {
        HttpClient2.getInstance().get(context, ApiUrls.USER_SETTINGS, requestBean, UserSetResponseBean.class, loadingConfig, this);
    }

    public void onEventMainThread(UserSetResponseBean response) {
        if (pushRequest == null) {
            pushRequest = new PushRequestBeen();
        }
        // The server values are copied unchanged, and applyPushRequest treats any of them other
        // than 2 as off.
        pushRequest.setCommentReply(response.commentReply);
        pushRequest.setAtCompany(response.atCompany);
        pushRequest.setSession(response.session);
        pushRequest.setCompanyUnread(response.companyUnread);
        pushRequest.setFollowCompany(response.followCompany);
        pushRequest.setSystem(response.system);
        pushRequest.setNightMode(response.nightMode);
        applyPushRequest();
    }

    public void onEventMainThread(BaseResponseBean response) {
        // Any BaseResponseBean event, such as the reply to a push-setting post, reapplies
        // pushRequest. onStateChanged filled it from the current switch states, so those states
        // are then saved to the preferences.
        applyPushRequest();
    }

    public void onEventMainThread(Integer httpErrorCode) {
        // Puts back the state saved before the last switch change. A second failure with no
        // snapshot keeps the current state.
        if (savedPushRequest != null) {
            pushRequest = savedPushRequest;
            savedPushRequest = null;
        }
        errorHandler.sendEmptyMessage(100001);
    }

    private void refreshSwitches() {
        // On the first run every switch shows on without touching pushRequest, which keeps its
        // defaults until server values arrive.
        if (pushSettings.isPushFirst()) {// 第一次
            CommentReplyBox.setChecked(true);
            priletterBox.setChecked(true);
            AtCompanyBox.setChecked(true);
            CompanyUnreadBox.setChecked(true);
            FollowCompanyBox.setChecked(true);
            SystemBox.setChecked(true);
            FMMSGBox.setChecked(true);
            statusText.setText(context.getResources().getString(R.string.notification_fm_msg_open));
        } else {
            // Otherwise each switch mirrors its preference, and pushRequest gets 2 for on and 1
            // for off so it matches the widgets before any server reply.
            if (pushSettings.isRepeak()) {
                // 检测评论回复是打开还是关闭
                CommentReplyBox.setChecked(true);
                pushRequest.setCommentReply(2);
            } else {
                CommentReplyBox.setChecked(false);
                pushRequest.setCommentReply(1);
            }
            if (pushSettings.isPrivateLetter()) {
                // 检测私信是打开还是关闭
                priletterBox.setChecked(true);
                pushRequest.setSession(2);
            } else {
                priletterBox.setChecked(false);
                pushRequest.setSession(1);
            }
            if (pushSettings.isAtCompany()) {
                // 检测@公司消息是打开还是关闭
                AtCompanyBox.setChecked(true);
                pushRequest.setAtCompany(2);
            } else {
                AtCompanyBox.setChecked(false);
                pushRequest.setAtCompany(1);
            }
            if (pushSettings.isMyCompany()) {
                // 检测自己公司是公告打开还是关闭
                CompanyUnreadBox.setChecked(true);
                pushRequest.setCompanyUnread(2);
            } else {
                CompanyUnreadBox.setChecked(false);
                pushRequest.setCompanyUnread(1);
            }
            if (pushSettings.isMyAttentionCompany()) {
                // 检测关注公司是公告打开还是关闭
                FollowCompanyBox.setChecked(true);
                pushRequest.setFollowCompany(2);
            } else {
                FollowCompanyBox.setChecked(false);
                pushRequest.setFollowCompany(1);
            }
            if (pushSettings.isSysMsg()) {
                // 检测系统消息是打开还是关闭
                SystemBox.setChecked(true);
                pushRequest.setSystem(2);
            } else {
                SystemBox.setChecked(false);
                pushRequest.setSystem(1);
            }

            if (pushSettings.isFmSysMsg()) {
                // 检测夜间模式是打开还是关闭
                FMMSGBox.setChecked(true);
                pushRequest.setNightMode(2);
                statusText.setText(context.getResources().getString(R.string.notification_fm_msg_open));
            } else {
                statusText.setText(context.getResources().getString(R.string.notification_fm_msg_close));
                FMMSGBox.setChecked(false);
                pushRequest.setNightMode(1);
            }

        }
        // Attached after the initial states are set. Each tag becomes the request type in
        // onStateChanged: 1 comment reply, 2 company unread, 3 followed company, 4 system, 5 night
        // mode, 6 at-company, 7 private letter.
        CommentReplyBox.setOnChangeListener(1, this);
        CompanyUnreadBox.setOnChangeListener(2, this);
        FollowCompanyBox.setOnChangeListener(3, this);
        SystemBox.setOnChangeListener(4, this);
        FMMSGBox.setOnChangeListener(5, this);
        AtCompanyBox.setOnChangeListener(6, this);
        priletterBox.setOnChangeListener(7, this);
    }

    /**
     * 初始化视图控件
     */
    private void initViews() {

        statusText = (TextView) findViewById(R.id.yejianSYS);

        /**
         * 标题栏控件绑定设置
         */
        titleView = (TextView) findViewById(R.id.title_name);
        rightButton = (Button) findViewById(R.id.title_right);
        leftImage = (ImageView) findViewById(R.id.title_left_bt);
        leftImage.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.GONE);
        titleView.setText(R.string.setpage_news);
        /**
         * 标题栏控件监听器绑定设置
         */
        leftImage.setOnClickListener(new NewsNotificationBackClickListener(this));

        CommentReplyBox = (SlipButton) findViewById(R.id.repeat_bt);
        priletterBox = (SlipButton) findViewById(R.id.privateletter_bt);
        AtCompanyBox = (SlipButton) findViewById(R.id.atcompany_bt);
        CompanyUnreadBox = (SlipButton) findViewById(R.id.mycompany_bt);
        FollowCompanyBox = (SlipButton) findViewById(R.id.myattion_company_bt);
        SystemBox = (SlipButton) findViewById(R.id.sys_bt);
        FMMSGBox = (SlipButton) findViewById(R.id.fm_msg_bt);
    }

    @Override
    public void onStateChanged(int tag, int state) {// 根据按键标识 设定开关
        // The old object becomes the snapshot, and pushRequest is nulled so collectPushRequest
        // builds a new one. Without the null, collecting would overwrite the snapshot itself.
        savedPushRequest = pushRequest;
        pushRequest = null;
        collectPushRequest();
        // A fresh request carries only the changed switch as a type/value pair, not all seven
        // fields.
        PushRequestBeen request = new PushRequestBeen();
        // Each known tag is copied to the type as the same number; for any other tag no type is
        // set.
        switch (tag) {
            case 1:
                request.setType(1);
                break;
            case 2:
                request.setType(2);
                break;
            case 3:
                request.setType(3);
                break;
            case 4:
                request.setType(4);
                break;
            case 5:
                request.setType(5);
                break;
            case 6:
                request.setType(6);
                break;
            case 7:
                request.setType(7);
                break;
        }

        // Any state other than 2 is sent as 1. For example, turning night mode on sends type 5
        // with value 2.
        if (state == 2) {
            request.setValue(2);
        } else {
            request.setValue(1);
        }
        sendPushRequest(request);
    }

    // 向服务器发送信息
    private void sendPushRequest(PushRequestBeen postForm) {

        // The reply is requested as a BaseResponseBean, and the handler above reapplies
        // pushRequest when it arrives.
        HttpClient2.getInstance().post2(context, ApiUrls.PUSH_SETTING, postForm, BaseResponseBean.class, loadingConfig, this);
    }

    // 展示服务器send回的数据
    final void applyPushRequest() {
        // A field counts as on only when it equals 2; 1, 0 or any other value turns both the
        // switch and its preference off. invalidate redraws each switch after setChecked.
        if (pushRequest.getCommentReply() == 2) {
            CommentReplyBox.setChecked(true);
            pushSettings.setRepeak(true);
        } else {
            CommentReplyBox.setChecked(false);
            pushSettings.setRepeak(false);
        }
        CommentReplyBox.invalidate();

        if (pushRequest.getAtCompany() == 2) {
            AtCompanyBox.setChecked(true);
            pushSettings.setAtCompany(true);
        } else {
            AtCompanyBox.setChecked(false);
            pushSettings.setAtCompany(false);
        }
        AtCompanyBox.invalidate();

        if (pushRequest.getSession() == 2) {
            priletterBox.setChecked(true);
            pushSettings.setPrivateLetter(true);
        } else {
            priletterBox.setChecked(false);
            pushSettings.setPrivateLetter(false);
        }
        priletterBox.invalidate();

        if (pushRequest.getCompanyUnread() == 2) {
            CompanyUnreadBox.setChecked(true);
            pushSettings.setMyCompany(true);
        } else {
            CompanyUnreadBox.setChecked(false);
            pushSettings.setMyCompany(false);
        }
        CompanyUnreadBox.invalidate();

        if (pushRequest.getFollowCompany() == 2) {
            FollowCompanyBox.setChecked(true);
            pushSettings.setMyAttentionCompany(true);
        } else {
            FollowCompanyBox.setChecked(false);
            pushSettings.setMyAttentionCompany(false);
        }
        FollowCompanyBox.invalidate();

        if (pushRequest.getSystem() == 2) {
            SystemBox.setChecked(true);
            pushSettings.setSysMsg(true);
        } else {
            SystemBox.setChecked(false);
            pushSettings.setSysMsg(false);
        }
        SystemBox.invalidate();

        // Night mode also switches the status label between its open and closed texts.
        if (pushRequest.getNightMode() == 2) {
            statusText.setText(context.getResources().getString(R.string.notification_fm_msg_open));
            FMMSGBox.setChecked(true);
            pushSettings.setFmSysMsg(true);
        } else {
            statusText.setText(context.getResources().getString(R.string.notification_fm_msg_close));
            FMMSGBox.setChecked(false);
            pushSettings.setFmSysMsg(false);
        }
        FMMSGBox.invalidate();
    }

    private void collectPushRequest() {
        // Creates a new holder when onStateChanged has just cleared pushRequest, so the snapshot
        // object is left unmodified.
        if (pushRequest == null) {
            pushRequest = new PushRequestBeen();
        }
        // Each switch's state field is copied as-is, so it must use the same 2/1 encoding that
        // applyPushRequest reads.
        pushRequest.setCommentReply(CommentReplyBox.state);
        pushRequest.setSession(priletterBox.state);
        pushRequest.setAtCompany(AtCompanyBox.state);
        pushRequest.setCompanyUnread(CompanyUnreadBox.state);
        pushRequest.setFollowCompany(FollowCompanyBox.state);
        pushRequest.setSystem(SystemBox.state);
        pushRequest.setNightMode(FMMSGBox.state);
    }

}
