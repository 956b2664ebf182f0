/*
 * Shows the user's messages in a pull-to-refresh grid, loads them page by page from the server and
 * lets the user ignore one message or all of them. Requests go through HttpClient2, and their
 * results come back as EventBus events handled by the onEventMainThread overloads. The loading
 * flag is set in loadMessages and cleared by the RequestStatusBean handler, so a second list
 * request is dropped while one is pending. An ignore request records its mode in ignoreType, and
 * the BaseResponseBean handler reads it to either mark every message as type 3 or remove the
 * message at selectedIndex. When the first page is empty, the bottom radio group appears, and its
 * tabs leave for MainActivity.
 */
package com.cytavo.toastcorp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.adapter.MessageAdapter;
import com.cytavo.toastcorp.app.ApiUrls;
import com.cytavo.toastcorp.bean.Message;
import com.cytavo.toastcorp.bean.request.IgnoreMessageRequestBean;
import com.cytavo.toastcorp.bean.request.MessageRequestBean;
import com.cytavo.toastcorp.bean.response.BaseResponseBean;
import com.cytavo.toastcorp.bean.response.MessageResponseBean;
import com.cytavo.toastcorp.event.Bounds;
import com.cytavo.toastcorp.event.ClassInfo;
import com.cytavo.toastcorp.manager.ActivityStack;
import com.cytavo.toastcorp.model.RequestStatusBean;
import com.cytavo.toastcorp.utils.http.HttpClient2;
import com.cytavo.toastcorp.widget.AlertDialogHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息Activity
 *
 */
public class MyMessageActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private TextView titleView;
    private ImageView leftImage;
    private Button rightButton;

    private GridView gridView;
    MessageAdapter adapter;
    /**
     * Backing list shared with the adapter. It is changed in place and followed by
     * notifyDataSetChanged, so it must not be replaced with a new list, since the adapter was
     * built with this instance.
     */
    List<Message> messages = new ArrayList<Message>();
    private RadioGroup radioGroup;
    private View emptyView;

    /**
     * Page number of the last list response, recorded even when that page came back empty.
     */
    int currentPage;
    /**
     * Position in messages of the message a single ignore targets. The BaseResponseBean handler
     * removes this index, so it must be valid when that response arrives.
     */
    int selectedIndex;
    /**
     * True from loadMessages until a status 1 or 2 event for this activity. While it is set,
     * further loadMessages calls return without sending a request.
     */
    private boolean loading;

    /**
     * Mode of the last ignoreMessage call: 1 means all and 2 means one message. For any other
     * value the reply handler only refreshes the adapter.
     */
    private int ignoreType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_message);

        // Registered before initAdapter sends the first request so its response events reach the
        // handlers below. It is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        // loadMessages and the dialogs use context, so it must be set before initAdapter runs.
        context = MyMessageActivity.this;

        initViews();
        initTexts();
        initAdapter();
        setListeners();
    }

    /**
     * 初始化view
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.title_name);
        leftImage = (ImageView) findViewById(R.id.title_left_bt);
        leftImage.setVisibility(View.VISIBLE);
        rightButton = (Button) findViewById(R.id.title_right);
        // Hidden until a first page returns messages, because the page-1 handler shows it only for
        // a non-empty list.
        rightButton.setVisibility(View.GONE);
        pullGridView = (PullToRefreshGridView) findViewById(R.id.message_pull_gridview);
        gridView = (GridView) pullGridView.getRefreshableView();
        emptyView = findViewById(R.id.empty_layout);
        radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
        // The group is shown only when the first page is empty, and taps on it reach
        // onCheckedChanged.
        radioGroup.setOnCheckedChangeListener(this);
    }

    /**
     * 文字初始化
     */
    private void initTexts() {
        titleView.setText(R.string.my_message);
        rightButton.setText(R.string.ignore_all);
    }

    /**
     * 初始化adapter
     */
    private void initAdapter() {
        adapter = new MessageAdapter(this, messages);
        gridView.setAdapter(adapter);

        // This spinner is hidden again by the RequestStatusBean handler once this activity's
        // request reaches status 1 or 2.
        showLoading();
        loadMessages(1);
    }

    /**
     * 设置监听器
     */
    private void setListeners() {
        leftImage.setOnClickListener(new MyMessageBackListener(this));
        rightButton.setOnClickListener(new MyMessageRefreshListener(this));

        pullGridView.setOnRefreshListener(new MyMessagePullListener(this));

        gridView.setOnItemClickListener(new MyMessageItemClickListener(this));
        gridView.setOnItemLongClickListener(new MyMessageItemLongClickListener(this));
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        // Each bottom tab logs an analytics event named by a string resource, then passes an index
        // from 0 to 3 to jumpToMainTab, which also closes this screen.
        switch (id) {
            case R.id.radio_toast:
                // 点击吐司标签, 跳转吐司
                // 友盟统计
                MobclickAgent.onEvent(MyMessageActivity.this, getResources().getString(R.string.Bottom_btn_tusi));
                jumpToMainTab(0);
                break;

            case R.id.radio_discover:
                // 点击发现标签, 跳转发现
                // 友盟统计
                MobclickAgent.onEvent(MyMessageActivity.this, getResources().getString(R.string.Bottom_btn_datan));
                jumpToMainTab(1);
                break;

            case R.id.radio_find:
                // 友盟统计
                MobclickAgent.onEvent(MyMessageActivity.this, getResources().getString(R.string.Bottom_btn_faxian));
                jumpToMainTab(2);
                break;

            case R.id.radio_my:
                // 点击我的标签, 跳转我的
                // 友盟统计
                MobclickAgent.onEvent(MyMessageActivity.this, getResources().getString(R.string.Bottom_btn_wode));
                jumpToMainTab(3);
                break;

        }
    }

    /**
     * 按消息类型发送未读数变化事件
     */
    private void postCountEvent(int messageType, int newNum) {
        // Fields that are not assigned keep their defaults. A type 1 message sets left, type 2
        // sets top, and any other type posts a Bounds with no count set; for example, type 2 with
        // newNum 4 posts top = 4.
        Bounds bounds = new Bounds();
        if (messageType == 1) {
            bounds.left = newNum;
        } else if (messageType == 2) {
            bounds.top = newNum;
        }
        EventBus.getDefault().post(bounds);
    }

    /**
     * 跳转至首页指定标签
     */
    private void jumpToMainTab(int index) {
        Intent intent = new Intent(MyMessageActivity.this, MainActivity.class);
        // The tab index travels in the tab_index_key extra, and finish() removes this screen once
        // MainActivity is started.
        intent.putExtra("tab_index_key", index);
        startActivity(intent);
        finish();
    }

    /**
     * 显示忽略所有Dialog
     */
    final void showIgnoreAllDialog() {
        // With nothing to ignore, no dialog is built.
        if (messages == null || messages.isEmpty()) {
            return;
        }

        AlertDialogHelper ignoreAllDialog = new AlertDialogHelper(context);
        ignoreAllDialog.setMessage(getResources().getString(R.string.ignore_all_dialog_message));
        ignoreAllDialog.setLeftButton(getResources().getString(R.string.exit_dialog_cancel_btn),
                new MyMessageCloseClickListener(this, ignoreAllDialog));
        ignoreAllDialog.setRightButton(getResources().getString(R.string.exit_dialog_ok_btn),
                new MyMessageConfirmClickListener(this, ignoreAllDialog));
    }

    /**
     * 显示忽略单条消息Dialog
     */
    final void showIgnoreDialog(final int postId, int index) {
        // The confirm listener is given this activity, the dialog, the list position and the post
        // id.
        AlertDialogHelper ignoreDialog = new AlertDialogHelper(this);
        ignoreDialog.setMessage(getResources().getString(R.string.ignore_dialog_message));
        ignoreDialog.setLeftButton(getResources().getString(R.string.cancel),
                new MyMessageCancelClickListener(this, ignoreDialog));
        ignoreDialog.setRightButton(getResources().getString(R.string.ok),
                new MyMessageSelectClickListener(this, ignoreDialog, index, postId));
    }

    /**
     * 加载信息
     */
    final void loadMessages(int page) {
        // Drops the call while a previous list request is still pending, such as a second pull
        // before the first page has returned.
        if (loading) {
            return;
        }

        loading = true;
        MessageRequestBean request = new MessageRequestBean();
        request.page = page;
        // The reply is delivered as a MessageResponseBean event, and request status changes arrive
        // as RequestStatusBean events for this activity.
        HttpClient2.getInstance().get(context, ApiUrls.MESSAGE_LIST, request, MessageResponseBean.class, loadingConfig, this);
    }

    public void onEventMainThread(MessageResponseBean response) {
        // 消息列表
        if (response == null) {
            return;
        }
        // Page 1 replaces the whole list. An empty first page shows the empty view and the bottom
        // tabs and hides the ignore button; otherwise the button appears and the tabs are hidden.
        if (response.page == 1) {
            messages.clear();
            if (response.messageList == null || response.messageList.isEmpty()) {
                gridView.setEmptyView(emptyView);
                rightButton.setVisibility(View.GONE);
                radioGroup.setVisibility(View.VISIBLE);
            } else {
                rightButton.setVisibility(View.VISIBLE);
                messages.addAll(response.messageList);
                radioGroup.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        } else {
            // An empty later page ends paging. Switching to PULL_FROM_START leaves only pull-down
            // refresh, so pulling up no longer asks for further pages.
            if (response.messageList == null || response.messageList.isEmpty()) {
                pullGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                Toast.makeText(this, R.string.no_more_message, Toast.LENGTH_SHORT).show();
            } else {
                messages.addAll(response.messageList);
                adapter.notifyDataSetChanged();
            }
        }

        currentPage = response.page;
    }

    /**
     * 忽略消息, all 为 1 时忽略全部
     */
    void ignoreMessage(String postId, int all) {
        IgnoreMessageRequestBean request = new IgnoreMessageRequestBean();
        request.postId = postId;
        request.isAll = all;
        // Stored so the reply handler can choose between the all and single branches for this
        // request.
        ignoreType = all;

        HttpClient2.getInstance().post2(context, ApiUrls.IGNORE_MESSAGE, request, BaseResponseBean.class, loadingConfig, this);
    }

    public void onEventMainThread(BaseResponseBean response) {
        // Only replies tagged with this activity and of exactly BaseResponseBean are handled, so
        // subclass responses such as MessageResponseBean, and replies meant for other screens, do
        // not run the ignore branches.
        if (response == null || response.getCurrentClass() != this.getClass()
                || response.getClass() != BaseResponseBean.class) {
            return;
        }
        if (ignoreType == 1) {
            for (Message message : messages) {
                // Ignoring all keeps the messages but sets each one to type 3. MainActivity, if it
                // is found on the activity stack, is notified through onAllMessagesIgnored.
                message.messageType = 3;
            }
            MainActivity mainActivity = ActivityStack.getInstance().getActivity(MainActivity.class);
            if (null != mainActivity) {
                mainActivity.onAllMessagesIgnored();
            }
            Toast.makeText(MyMessageActivity.this, R.string.ignore_success, Toast.LENGTH_SHORT).show();
        } else if (ignoreType == 2) {
            // The message is read before it is removed so its type and newNum can be posted as a
            // count change; for example, a type 1 message with newNum 3 posts Bounds.left = 3.
            Message message = messages.get(selectedIndex);
            postCountEvent(message.messageType, message.newNum);
            messages.remove(selectedIndex);
            Toast.makeText(MyMessageActivity.this, R.string.operation_success, Toast.LENGTH_SHORT).show();
        }
        adapter.notifyDataSetChanged();
    }

    public void onEventMainThread(ClassInfo result) {
        // Only code 1 shows the failure toast; other codes are ignored.
        if (result != null && result.code == 1) {
            Toast.makeText(this, "忽略失败", Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void onEventMainThread(RequestStatusBean bean) {
        if (bean != null) {
            // Status events for other activities are skipped entirely, including the base-class
            // handling.
            if (bean.className != this.getClass()) {
                return;
            }

            switch (bean.Status) {
                // Status 0 shows the spinner only for the ignore request. Statuses 1 and 2 both
                // hide it and clear loading so that loadMessages accepts the next page.
                case 0:
                    if (ApiUrls.IGNORE_MESSAGE.equals(bean.url)) {
                        showLoading();
                    }
                    break;

                case 1:
                case 2:
                    hideLoading();
                    loading = false;
                    break;

            }
            // The base class also handles every status event addressed to this activity, after the
            // local handling.
            super.onEventMainThread(bean);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops the event handlers from touching views once the activity is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
