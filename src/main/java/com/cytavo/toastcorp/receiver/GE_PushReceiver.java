/*
 * Handles push SDK broadcasts by their integer "action" extra. Action 10001 carries a JSON byte
 * payload, which is parsed into a NewPushResponseBean and handed to PushNotifier. Action 10002
 * carries a client id, which is posted to the server as a device token with type 1. The last id
 * sent is kept in the static PushNotifier.geClientId, so an unchanged id is posted only once per
 * process lifetime.
 */
package com.cytavo.toastcorp.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cytavo.toastcorp.app.ApiUrls;
import com.cytavo.toastcorp.bean.request.SaveDeviceTokenBean;
import com.cytavo.toastcorp.bean.response.BaseResponseBean;
import com.cytavo.toastcorp.bean.response.NewPushResponseBean;
import com.cytavo.toastcorp.utils.http.HttpClient2;
import com.cytavo.toastcorp.utils.http.RefreshOptions;
import com.google.gson.Gson;

public class GE_PushReceiver extends BroadcastReceiver
{
    NotificationManager notificationManager;

    private final String transmissionType = "transmission";
    private final String notificationType = "notification";

    private Context context;

    private RefreshOptions requestOptions = new RefreshOptions(true);

    @Override
    public void onReceive(Context context, Intent intent)
    {
        this.context = context;
        Bundle bundle = intent.getExtras();

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        switch (bundle.getInt("action"))
        {
            case 10001: {
                byte[] payload = bundle.getByteArray("payload");
                if (payload != null)
                {
                    try {
                        // new String(byte[]) decodes with the platform default charset. If the
                        // payload fails to parse or has no msg, the code below throws, and the
                        // catch drops the message without showing anything.
                        String data = new String(payload);
                        Gson gson = new Gson();
                        NewPushResponseBean pushBean = gson.fromJson(data, NewPushResponseBean.class);
                        // Only a msg of exactly "notification" passes true, which makes
                        // PushNotifier open the target screen at once instead of posting a
                        // notification. Any other msg goes to the status bar.
                        if (pushBean.getMsg().equals(notificationType)) {
                            PushNotifier.getInstance().showNotification(context, pushBean, true);
                        } else {
                            PushNotifier.getInstance().showNotification(context, pushBean, false);
                        }

                    } catch (Exception e) {
                        // TODO: handle exception
                    }
                }

                break;
            }
            case 10002: {
                String cid = bundle.getString("clientid");
                // A null id, or one equal to the stored id, is ignored, so repeated 10002
                // broadcasts with the same id send no request.
                if (cid != null && !cid.equals(PushNotifier.geClientId))
                {
                    PushNotifier.geClientId = cid;
                    SaveDeviceTokenBean bean = new SaveDeviceTokenBean();
                    bean.deviceToken = PushNotifier.geClientId;
                    bean.type = 1;
                    HttpClient2.getInstance().post2(this.context, ApiUrls.SAVE_DEVICE_TOKEN, bean, BaseResponseBean.class,
                            requestOptions, this);
                }

                break;
            }

            default:
                break;
        }
    }

}
