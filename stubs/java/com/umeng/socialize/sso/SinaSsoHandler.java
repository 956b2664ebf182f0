// Stand-in for the Umeng share SDK, which can't be had here: the Sina Weibo SSO handler.
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {

    public SinaSsoHandler() {
        super(0x5101);
    }
}
