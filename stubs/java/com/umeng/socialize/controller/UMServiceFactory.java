// Stand-in for the Umeng share SDK, which can't be had here: hands out one service per descriptor
// that shares and signs in nowhere, and answers on the main thread through the app's listeners
// with the outcome set in the public statics below (default: success). A successful share is
// recorded in lastSharedPlatform / lastSharedContent.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.ShareContent;

import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UMServiceFactory {

    /** Code every share, sign-in and sign-out reports: 200 = success, 40000 = cancelled, other = error. */
    public static volatile int resultCode = 200;
    /** What a successful doOauthVerify hands back in its Bundle (uid, access_token, expires_in). */
    public static volatile String uid = "10001";
    public static volatile String accessToken = "stand-in-token";
    public static volatile String expiresIn = "7776000";
    /** The platform the share board "picks" in openShare. */
    public static volatile SHARE_MEDIA boardPlatform = SHARE_MEDIA.WEIXIN;
    /** The platform and content of the last successful share. */
    public static volatile SHARE_MEDIA lastSharedPlatform;
    public static volatile ShareContent lastSharedContent;
    /** Platforms signed in (read by OauthHelper.isAuthenticated). */
    public static final Set<SHARE_MEDIA> authenticated =
            Collections.synchronizedSet(EnumSet.noneOf(SHARE_MEDIA.class));

    private static final Map<String, UMSocialService> SERVICES = new HashMap<String, UMSocialService>();

    private UMServiceFactory() {
    }

    public static synchronized UMSocialService getUMSocialService(String descriptor, RequestType type) {
        UMSocialService service = SERVICES.get(descriptor);
        if (service == null) {
            service = new StandInService();
            SERVICES.put(descriptor, service);
        }
        return service;
    }

    private static final class StandInService implements UMSocialService {

        private volatile SocializeListeners.UMShareBoardListener boardListener;
        private final Map<SHARE_MEDIA, ShareContent> contents =
                new EnumMap<SHARE_MEDIA, ShareContent>(SHARE_MEDIA.class);
        private volatile ShareContent defaultContent;

        private static void onMain(Runnable r) {
            new Handler(Looper.getMainLooper()).post(r);
        }

        @Override
        public SocializeConfig getConfig() {
            return SocializeConfig.getSocializeConfig();
        }

        @Override
        public void setShareContent(String content) {
            defaultContent = new ShareContent(null, content, null, null);
        }

        @Override
        public synchronized void setShareMedia(SHARE_MEDIA platform, ShareContent content) {
            contents.put(platform, content);
        }

        private synchronized ShareContent contentFor(SHARE_MEDIA platform) {
            ShareContent content = contents.get(platform);
            return content != null ? content : defaultContent;
        }

        @Override
        public void openShare(Activity activity, final SocializeListeners.SnsPostListener listener) {
            List<SHARE_MEDIA> offered = getConfig().getPlatforms();
            // With no platforms offered, boardPlatform is still used, though a real board would
            // have nothing to offer.
            final SHARE_MEDIA platform = offered.isEmpty() || offered.contains(boardPlatform)
                    ? boardPlatform : offered.get(0);
            final ShareContent content = contentFor(platform);
            // The code is read when the call is made, so changing resultCode afterwards doesn't
            // change an answer that is already queued.
            final int code = resultCode;
            onMain(new Runnable() {
                @Override
                public void run() {
                    // The board shows, the set platform is picked, the board closes, the share ends.
                    SocializeListeners.UMShareBoardListener board = boardListener;
                    // No board is drawn, unlike the SDK's. onShow and onDismiss fire back to back,
                    // both before the share's own onStart and onComplete.
                    if (board != null) {
                        board.onShow();
                        board.onDismiss();
                    }
                    share(platform, content, code, listener);
                }
            });
        }

        @Override
        public void postShare(Context context, final SHARE_MEDIA platform,
                final SocializeListeners.SnsPostListener listener) {
            final ShareContent content = contentFor(platform);
            final int code = resultCode;
            onMain(new Runnable() {
                @Override
                public void run() {
                    share(platform, content, code, listener);
                }
            });
        }

        private void share(SHARE_MEDIA platform, ShareContent content, int code,
                SocializeListeners.SnsPostListener listener) {
            if (code == 200) {
                lastSharedContent = content;
                lastSharedPlatform = platform;
            }
            if (listener != null) {
                listener.onStart();
                listener.onComplete(platform, code, new SocializeEntity());
            }
        }

        @Override
        public void setShareBoardListener(SocializeListeners.UMShareBoardListener listener) {
            boardListener = listener;
        }

        /** The board closes as soon as openShare has picked, so there is nothing left to close. */
        @Override
        public void dismissShareBoard() {
        }

        @Override
        public void doOauthVerify(Context context, final SHARE_MEDIA platform,
                final SocializeListeners.UMAuthListener listener) {
            final int code = resultCode;
            final Bundle value = new Bundle();
            value.putString("uid", uid);
            value.putString("access_token", accessToken);
            value.putString("expires_in", expiresIn);
            onMain(new Runnable() {
                @Override
                public void run() {
                    listener.onStart(platform);
                    if (code == 200) {
                        authenticated.add(platform);
                        listener.onComplete(value, platform);
                    } else if (code == 40000) {
                        listener.onCancel(platform);
                    } else {
                        listener.onError(new SocializeException("sign-in failed: " + code), platform);
                    }
                }
            });
        }

        @Override
        public void deleteOauth(Context context, final SHARE_MEDIA platform,
                final SocializeListeners.SocializeClientListener listener) {
            final int code = resultCode;
            onMain(new Runnable() {
                @Override
                public void run() {
                    listener.onStart();
                    if (code == 200) {
                        // A failed sign-out leaves the platform in authenticated, so OauthHelper
                        // still reports it as signed in.
                        authenticated.remove(platform);
                    }
                    listener.onComplete(code, new SocializeEntity());
                }
            });
        }
    }
}
