/*
 * Receives callbacks from the Xiaomi push SDK. One override parses a message's JSON into a
 * NewPushResponseBean and passes it to PushNotifier. The other inspects command messages and, for
 * a "register" command whose c() value is 0, posts the first argument to the server as a device
 * token with type 2. The last id sent is kept in the static PushNotifier.miRegId, so repeats of
 * the same id are skipped.
 */
package com.cytavo.toastcorp.receiver;

import android.content.Context;

import com.cytavo.toastcorp.app.ApiUrls;
import com.cytavo.toastcorp.bean.request.SaveDeviceTokenBean;
import com.cytavo.toastcorp.bean.response.BaseResponseBean;
import com.cytavo.toastcorp.bean.response.NewPushResponseBean;
import com.cytavo.toastcorp.utils.http.HttpClient2;
import com.cytavo.toastcorp.utils.http.RefreshOptions;
import com.google.gson.Gson;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class MI_PushReceiver extends PushMessageReceiver
{
    private RefreshOptions requestOptions = new RefreshOptions(true);

    @Override
    public void a(Context context, MiPushMessage message)
    {
        try {
            // The string from message.b() is parsed as JSON. The boolean from message.e() is
            // passed as the immediate flag, which chooses between opening the screen and posting a
            // notification. Any parse failure is dropped by the catch.
            String data = message.b();
            Gson gson = new Gson();
            NewPushResponseBean pushBean = gson.fromJson(data, NewPushResponseBean.class);
            PushNotifier.getInstance().showNotification(context, pushBean, message.e());
        } catch (Exception e) {
            // TODO: handle exception
        }
    }

    @Override
    public void a(Context context, MiPushCommandMessage message)
    {
        String command = message.a();
        List<String> arguments = message.b();
        if ("register".equals(command))
        {
            // Only when c() returns 0 is the first argument taken as the id. An id that is null or
            // equal to miRegId sends nothing.
            if (message.c() == 0L)
            {
                String cmdArg1 = arguments.get(0);
                if (cmdArg1 != null && !cmdArg1.equals(PushNotifier.miRegId))
                {
                    PushNotifier.miRegId = cmdArg1;
                    SaveDeviceTokenBean bean = new SaveDeviceTokenBean();
                    bean.deviceToken = PushNotifier.miRegId;
                    bean.type = 2;
                    HttpClient2.getInstance().post2(context, ApiUrls.SAVE_DEVICE_TOKEN, bean, BaseResponseBean.class,
                            requestOptions, this);
                }
            }
        }
        // the result code of the other commands is read but not acted on
        else if ("set-alias".equals(command))
        {
            message.c();
        }
        else if ("unset-alias".equals(command))
        {
            message.c();
        }
        else if (MiPushClient.a_4.equals(command))
        {
            message.c();
        }
        else if (MiPushClient.b_3.equals(command))
        {
            message.c();
        }
        else if ("accept-time".equals(command))
        {
            message.c();
        }

    }

}
