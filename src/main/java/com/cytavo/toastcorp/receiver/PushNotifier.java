/*
 * Turns a parsed push message into either an immediately started activity or a single status-bar
 * notification. The receivers and NotificationPushService call showNotification. It filters the
 * message, maps its showType code to a target activity with extras, then either starts that
 * activity or reports the display to the server and posts notification id 1. The static id fields
 * hold the last registration ids sent by the two receivers, which read and write them directly.
 */
package com.cytavo.toastcorp.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.activity.ChatActivity;
import com.cytavo.toastcorp.activity.CompanyActivity;
import com.cytavo.toastcorp.activity.LianDongActivity;
import com.cytavo.toastcorp.activity.MainActivity;
import com.cytavo.toastcorp.activity.MyFollowCompanyActivity;
import com.cytavo.toastcorp.activity.PubToastActivity;
import com.cytavo.toastcorp.activity.SalaryMainActivity;
import com.cytavo.toastcorp.activity.TWebViewActivity;
import com.cytavo.toastcorp.activity.ToastDetailUI;
import com.cytavo.toastcorp.activity.ZaiBaTopicActivity;
import com.cytavo.toastcorp.app.ApiUrls;
import com.cytavo.toastcorp.bean.request.BaseRequestBean;
import com.cytavo.toastcorp.bean.response.BaseResponseBean;
import com.cytavo.toastcorp.bean.response.NewPushResponseBean;
import com.cytavo.toastcorp.utils.NetworkUtils;
import com.cytavo.toastcorp.utils.http.HttpClient2;
import com.cytavo.toastcorp.utils.http.RefreshOptions;

public class PushNotifier
{
    /**
     * Both start empty, so the first non-null id a receiver gets always differs and is posted.
     * Being static, they reset whenever the process restarts.
     */
    public static String geClientId = "";
    public static String miRegId = "";

    private RefreshOptions requestOptions = new RefreshOptions(false);

    private static PushNotifier instance;

    private PushNotifier() {

    }

    public static PushNotifier getInstance()
    {
        return instance != null ? instance : new PushNotifier();
    }

    public void showNotification(Context context, NewPushResponseBean pushBean, Boolean immediate)
    {
        if (pushBean == null) return;

        // A message with isAuto 1 is dropped while on Wi-Fi unless immediate is true. Off Wi-Fi,
        // or with any other isAuto value, it continues.
        if (pushBean.isAuto == 1 && NetworkUtils.isWifiConnected(context) && !immediate)
        {
            return;
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = null;
        // Each showType code picks a destination and its extras; for example 301 opens
        // CompanyActivity with companyId converted to a String, and 901 opens MainActivity with
        // tab index 4. A code not listed leaves intent null, so nothing is started, reported or
        // shown.
        switch (pushBean.showType)
        {
            case 101:
                intent = new Intent(context, ToastDetailUI.class);
                intent.putExtra("postId", pushBean.postId);
                intent.putExtra("commentId", pushBean.commentId);
                intent.putExtra("ActivityFlag", "ReceiverConstants");
                break;
            case 201:
                intent = new Intent(context, ZaiBaTopicActivity.class);
                intent.putExtra("topicId", pushBean.topicId);
                break;
            case 301:
                intent = new Intent(context, CompanyActivity.class);
                intent.putExtra("company_id_key", String.valueOf(pushBean.companyId));
                break;
            case 401:
                intent = new Intent(context, LianDongActivity.class);
                intent.putExtra("simulcastId", pushBean.simulcastId);
                break;
            case 501:
                intent = new Intent(context, PubToastActivity.class);
                break;
            case 601:
                intent = new Intent(context, MainActivity.class);
                break;
            case 701:
                intent = new Intent(context, MyFollowCompanyActivity.class);
                break;
            case 801:
                intent = new Intent(context, TWebViewActivity.class);
                intent.putExtra("url", pushBean.getUrl());
                break;
            case 901:
                intent = new Intent(context, MainActivity.class);
                intent.putExtra("hasNewVersion", true);
                intent.putExtra("tab_index_key", 4);
                break;
            case 1001:
                intent = new Intent(context, ChatActivity.class);
                intent.putExtra("hasNewLetter", true);
                intent.putExtra("privateLetterId", pushBean.privateLetterId);
                intent.putExtra("sessionTag", pushBean.sessionTag);
                break;
            case 1101:
                intent = new Intent(context, SalaryMainActivity.class);
                break;
            default:
                break;
        }

        if (intent != null)
        {
            intent.putExtra("actionType", pushBean.actionType);
            intent.putExtra("batchId", pushBean.batchId);
            intent.putExtra("com.cytavo.toastcorp.from.notification", true);
            // FLAG_ACTIVITY_NEW_TASK is required because the callers pass a receiver or
            // application context, not an activity. CLEAR_TOP brings an existing instance of the
            // target forward and drops the activities above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addCategory(Intent.CATEGORY_DEFAULT);

            if (immediate)
            {
                // The immediate path starts the screen directly and sends no shown report.
                context.startActivity(intent);
            }
            else
            {
                this.reportPushStatus(context, 1, pushBean.actionType, pushBean.batchId);
                // Request code 0 with FLAG_UPDATE_CURRENT means a later push to the same target
                // activity reuses the existing PendingIntent and replaces its extras.
                PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                Notification noti = new Notification.Builder(context).setSmallIcon(R.drawable.app_logo)
                        .setTicker(pushBean.content).setWhen(System.currentTimeMillis())
                        .setContentTitle(context.getString(R.string.app_name)).setContentText(pushBean.content)
                        .setContentIntent(pi).build();
                noti.flags = Notification.FLAG_AUTO_CANCEL;
                noti.defaults = Notification.DEFAULT_SOUND;

                // The fixed id 1 makes each push replace the previous one, so at most one push
                // notification is visible. NotificationPushService cancels the same id when it
                // gets a Marker event.
                int notificationId = 1;
                notificationManager.cancel(notificationId);
                notificationManager.notify(notificationId, noti);
            }

        }
    }

    private void reportPushStatus(Context context, int status, int actionType, int batchId)
    {
        BaseRequestBean requestBean = new BaseRequestBean();
        String url;
        if (status == 1)
        {
            // Status 1 selects the shown report and any other value the action report. For
            // example, actionType 3 with batchId 42 gives PUSH_SHOWN_REPORT + "/3?batchId=42".
            url = ApiUrls.PUSH_SHOWN_REPORT + "/" + actionType + "?batchId=" + batchId;
        }
        else
        {
            url = ApiUrls.PUSH_ACTION_REPORT + "/" + actionType + "?batchId=" + batchId;
        }

        HttpClient2.getInstance().get(context, url, requestBean, BaseResponseBean.class,
                requestOptions, this);

    }

}
