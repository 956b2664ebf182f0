// Stand-in for the Umeng share SDK, which can't be had here: holds the SSO handlers the app
// registers, keyed by each handler's request code, so onActivityResult can look them up (null for
// a code that is not one of theirs), and the platforms the share board offers, in board order.
// One config is shared by every service, as addToSocialSDK() registers into it.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SocializeConfig {

    private static final SocializeConfig SHARED = new SocializeConfig();

    private final Map<Integer, UMSsoHandler> handlers = new HashMap<Integer, UMSsoHandler>();

    private List<SHARE_MEDIA> platforms = Collections.unmodifiableList(Arrays.asList(SHARE_MEDIA.values()));

    public static SocializeConfig getSocializeConfig() {
        return SHARED;
    }

    public synchronized UMSsoHandler getSsoHandler(int requestCode) {
        return handlers.get(requestCode);
    }

    public synchronized void setSsoHandler(UMSsoHandler handler) {
        handlers.put(handler.getRequestCode(), handler);
    }

    public synchronized void setPlatforms(SHARE_MEDIA... platforms) {
        this.platforms = Collections.unmodifiableList(Arrays.asList(platforms.clone()));
    }

    public synchronized List<SHARE_MEDIA> getPlatforms() {
        return platforms;
    }
}
