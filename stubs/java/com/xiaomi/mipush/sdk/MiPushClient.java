// Stand-in for the Xiaomi push SDK's client, which can't be had here: the two command names the
// app's receiver compares against, and the logout call, which does nothing.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    /** Command name of a topic subscription. */
    public static final String a_4 = "subscribe-topic";
    /** Command name of a topic unsubscription. */
    public static final String b_3 = "unsubscribe-topic";

    /** Stops push for this device (on logout); nothing to stop here. */
    public static void d(Context context) {
    }
}
