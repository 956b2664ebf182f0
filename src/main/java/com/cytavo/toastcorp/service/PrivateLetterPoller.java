/*
 * Polls a private-letter conversation every five seconds for as long as it lives. A timer runs
 * PollTask, which reads ids from the chat activity and calls requestDetail. The HTTP reply arrives
 * as an EventBus event on the main thread, where new letters are passed to the listener. A
 * ClassInfo event with code 901 stops the timer and builds a dialog whose button finishes the
 * activity. Construction registers the object and starts polling, so release must be called to
 * unregister it and stop the timer.
 */
package com.cytavo.toastcorp.service;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.activity.ChatActivity;
import com.cytavo.toastcorp.app.ApiUrls;
import com.cytavo.toastcorp.bean.PrivateLetterBean;
import com.cytavo.toastcorp.bean.PrivateLetterDetailBean;
import com.cytavo.toastcorp.bean.request.PLInfoRequestBean;
import com.cytavo.toastcorp.event.ClassInfo;
import com.cytavo.toastcorp.utils.http.HttpClient2;
import com.cytavo.toastcorp.utils.http.RefreshOptions;
import com.cytavo.toastcorp.widget.AlertDialogHelper;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 查看私信消息
 */

public class PrivateLetterPoller {
    private Timer timer;
    private TimerTask pollTask;

    private PollListener listener = null;


    private RefreshOptions requestCallback = new RefreshOptions(false);
    /** 接收方UID */
    int receiveUid;
    /** 待轮询的ID */
    int pendingLetterId;

    /** 界面对象 */
    ChatActivity chatActivity;

    /** 消息拉取监听 */
    public void setListener(PollListener listener) {
        this.listener = listener;
    }

    public PrivateLetterPoller(ChatActivity chatActivity) {
        super();
        this.chatActivity = chatActivity;
        // Registration happens before the timer starts, so the object is already listening when
        // the first reply arrives. The first poll only runs five seconds after construction.
        EventBus.getDefault().register(this);
        startPolling();
    }

    /** 开启轮询频率为5秒 */
    private void startPolling() {
        // Cancelling any existing timer first keeps at most one timer running.
        stopPolling();
        timer = new Timer();
        pollTask = new PollTask(this);
        timer.schedule(pollTask, 5 * 1000, 5 * 1000);// 发送轮询
    }

    /** 下载消息列表 */
    protected void requestDetail(int letterId) {
        PLInfoRequestBean bean = new PLInfoRequestBean();
        bean.privateLetterId = letterId;
        bean.isDelList = 1;
        // Session tags 3 and 4 go to the special-letter endpoint, which also needs the tag as
        // specialType and the receiver uid. All other tags use the plain detail endpoint.
        if (chatActivity.getSessionTag() != 3 && chatActivity.getSessionTag() != 4) {
            HttpClient2.getInstance().sendPost(ApiUrls.PRIVATE_LETTER_INFO, bean, PrivateLetterDetailBean.class, requestCallback, this);
        } else {
            // 特殊会话
            bean.specialType = chatActivity.getSessionTag();
            bean.receiveUid = receiveUid;
            HttpClient2.getInstance().sendPost(ApiUrls.SPECIAL_LETTER_INFO, bean, PrivateLetterDetailBean.class, requestCallback, this);
        }
    }

    public void onEventMainThread(PrivateLetterDetailBean bean) {
        // A reply is accepted only when getCurrentClass matches this class and the bean is exactly
        // PrivateLetterDetailBean, not a subclass. Anything else is ignored.
        if (bean == null || bean.getCurrentClass() != getClass() || bean.getClass() != PrivateLetterDetailBean.class) {
            return;
        }
        List<PrivateLetterBean> serverLetterList = bean.getSessionInfoModel();
        if (serverLetterList != null && serverLetterList.size() > 0) {
            List<PrivateLetterBean> actLetterList = chatActivity.getLetterList();
            // Letters are only ever added: nothing is passed on when the server list is not longer
            // than the activity's list.
            if (actLetterList.size() < serverLetterList.size()) {
                // 回调界面
                if (actLetterList.size() <= 0) {
                    // When the screen has no letters yet, the whole server list is appended to the
                    // activity's own list, and that list is what gets reported.
                    actLetterList.addAll(serverLetterList);
                    if (listener != null) {
                        listener.onMessagesLoaded(actLetterList);
                    }
                } else {
                    // Otherwise only the tail is reported. For example, 3 local and 5 from the
                    // server gives server items 3 and 4, and the activity's list is left unchanged
                    // here.
                    List<PrivateLetterBean> newLetterList = serverLetterList.subList(actLetterList.size(),
                            serverLetterList.size());
                    if (listener != null) {
                        listener.onMessagesLoaded(newLetterList);
                    }
                }
            }
            // 状态更新
            if (actLetterList.size() != serverLetterList.size() + chatActivity.getLetterCount()) {
                if (listener != null) {
                    listener.onMessagesUpdated(serverLetterList);
                }
            }
        }
    }

    public void onEventMainThread(ClassInfo info) {
        if (info == null) {
            return;
        }
        if (info.type != getClass()) {
            return;
        }
        // Only code 901 is acted on. Polling stops before the dialog is built, so no further
        // requests go out.
        if (info.code == 901) {
            stopPolling();
            showDeleteError();
        }
    }

    /** 显示私信已删除的错误 */
    protected void showDeleteError() {
        final AlertDialogHelper dialog = new AlertDialogHelper(chatActivity);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // With the left button hidden and cancelling disabled, the right button, which finishes
        // the activity, is the only action offered.
        dialog.hideLeftButton();
        dialog.setMessage(chatActivity.getResources().getString(R.string.letter_deleted_error));
        dialog.setRightButton(chatActivity.getResources().getString(R.string.ok), new DeleteClickListener(this, dialog));
    }

    /** 停止轮询 */
    private void stopPolling() {
        // The null checks let this run when nothing is scheduled. Both the timer and the task are
        // cancelled and dropped so that startPolling can create fresh ones.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (pollTask != null) {
            pollTask.cancel();
            pollTask = null;
        }
    }

    /**
     * Must be called when the chat screen ends. Otherwise the event bus keeps this object and the
     * timer keeps polling the activity.
     */
    public void release() {
        EventBus.getDefault().unregister(this);
        stopPolling();
    }

    /**
     * Both callbacks are invoked only from onEventMainThread handlers, so they run on the main
     * thread.
     */
    public static interface PollListener {
        /** 消息列表加载完成 */
        public void onMessagesLoaded(List<PrivateLetterBean> actLetterList);

        /** 消息状态更新 */
        public void onMessagesUpdated(List<PrivateLetterBean> serverLetterList);
    }
}
