// Stand-in for the Getui push SDK, which can't be had here: a singleton whose initialize hands a
// made-up client id to the app's receiver (the broadcast the SDK sends, action 10002), and whose
// stopService (called on logout) does nothing. No push arrives by itself: a broadcast of ACTION with
// "action" 10001 and a "payload" byte array reaches the receiver as a message would.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class PushManager {

    /** The broadcast action the app's receiver listens for (its manifest intent-filter). */
    public static final String ACTION = "com.igexin.sdk.action.PUSH";

    private static final PushManager INSTANCE = new PushManager();

    /** This device's client id, made up once. */
    private final String clientId = UUID.randomUUID().toString().replace("-", "");

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Starts push for this device: the receiver gets the client id. */
    public void initialize(Context context) {
        Intent intent = new Intent(ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra("action", 10002);
        intent.putExtra("clientid", clientId);
        context.sendBroadcast(intent);
    }

    public void stopService(Context context) {
    }
}
