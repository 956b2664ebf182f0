// Stand-in for the Xiaomi push SDK's client, which can't be had here: registration hands a made-up
// reg id to the app's receiver as the result of the "register" command; the two command names the
// receiver compares against; the logout call, which does nothing.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.UUID;

public class MiPushClient {

    /** Command name of a topic subscription. */
    public static final String a_4 = "subscribe-topic";
    /** Command name of a topic unsubscription. */
    public static final String b_3 = "unsubscribe-topic";

    /** This device's reg id, made up once. */
    private static final String REG_ID = UUID.randomUUID().toString().replace("-", "");

    /** Registers the app for push: the receiver gets the "register" result with the reg id. */
    public static void registerPush(Context context, String appId, String appKey) {
        // The real SDK gets the reg id from Xiaomi's push service; this stub broadcasts a locally
        // made one at once.
        Intent intent = new Intent(PushMessageReceiver.ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_MESSAGE,
                new MiPushCommandMessage("register", Collections.singletonList(REG_ID), 0L));
        context.sendBroadcast(intent);
    }

    /** Stops push for this device (on logout); nothing to stop here. */
    public static void d(Context context) {
    }
}
