// Stand-in for the Umeng share SDK, which can't be had here: a platform counts as authenticated
// after a successful doOauthVerify and until deleteOauth (or a test fills
// UMServiceFactory.authenticated).
package com.umeng.socialize.utils;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;

public class OauthHelper {

    private OauthHelper() {
    }

    public static boolean isAuthenticated(Context context, SHARE_MEDIA platform) {
        // Sign-ins are kept only in memory, so they are lost when the process ends, unlike Umeng's
        // stored tokens.
        return UMServiceFactory.authenticated.contains(platform);
    }
}
