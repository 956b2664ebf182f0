// Stand-in for the Umeng share SDK, which can't be had here: the QQ/Qzone SSO handler.
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {

    public QZoneSsoHandler(Activity activity, String appId, String appKey) {
        // The activity, appId and appKey are ignored, unlike Umeng's handler.
        super(0x5102);
    }
}
