// Stand-in for the Getui push SDK, which can't be had here: a singleton whose stopService (called
// on logout) does nothing.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void stopService(Context context) {
    }
}
