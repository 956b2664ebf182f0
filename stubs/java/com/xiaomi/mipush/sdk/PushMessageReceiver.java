// Stand-in for the Xiaomi push SDK's receiver base, which can't be had here: no push arrives by
// itself; a broadcast of ACTION whose EXTRA_MESSAGE extra holds a MiPushMessage or
// MiPushCommandMessage is handed to the matching a(...) method, so a test can deliver a message to
// the app's receiver.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    /** The broadcast action the app's receiver listens for (its manifest intent-filter). */
    public static final String ACTION = "com.xiaomi.mipush.RECEIVE_MESSAGE";

    /** Intent extra holding the MiPushMessage or MiPushCommandMessage to deliver. */
    public static final String EXTRA_MESSAGE = "message";

    @Override
    public void onReceive(Context context, Intent intent) {
        Serializable message = intent.getSerializableExtra(EXTRA_MESSAGE);
        if (message instanceof MiPushMessage) {
            a(context, (MiPushMessage) message);
        } else if (message instanceof MiPushCommandMessage) {
            a(context, (MiPushCommandMessage) message);
        }
    }

    /** A push message arrived. */
    public void a(Context context, MiPushMessage message) {
    }

    /** A command (register, set-alias, ...) finished. */
    public void a(Context context, MiPushCommandMessage message) {
    }
}
