// Stand-in for the Umeng share SDK, which can't be had here: the Weixin handler (chat, or moments
// with setToCircle(true); nothing is shared, so the choice changes nothing).
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {

    public UMWXHandler(Context context, String appId, String appSecret) {
        // appId and appSecret are ignored, unlike Umeng's handler.
        super(0x5103);
    }

    public void setToCircle(boolean toCircle) {
    }
}
