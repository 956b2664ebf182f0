// Stand-in for the Umeng share SDK, which can't be had here: the share and sign-in service the
// app holds. UMServiceFactory's implementation answers through the app's own listeners.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.ShareContent;

public interface UMSocialService {

    SocializeConfig getConfig();

    /** Text shared to a platform that has no content of its own. */
    void setShareContent(String content);

    /** What a share to this platform posts. */
    void setShareMedia(SHARE_MEDIA platform, ShareContent content);

    /**
     * Shows the share board with getConfig().getPlatforms(); the "chosen" platform is
     * UMServiceFactory.boardPlatform when the board offers it, else the board's first.
     */
    void openShare(Activity activity, SocializeListeners.SnsPostListener listener);

    void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener);

    void setShareBoardListener(SocializeListeners.UMShareBoardListener listener);

    void dismissShareBoard();

    void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener);

    void deleteOauth(Context context, SHARE_MEDIA platform,
            SocializeListeners.SocializeClientListener listener);
}
