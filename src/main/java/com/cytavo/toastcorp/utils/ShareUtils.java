/*
 * Wraps the Umeng UMSocialService. Each method first registers a ShareContent for every platform
 * it will offer, then either opens the share board limited to those platforms or posts to a single
 * platform. The content must be set before openShare or postShare, because the service shares
 * whatever is registered for the chosen platform. PLATFORMS fixes the mapping between platform
 * indices and SHARE_MEDIA, which getPlatform and getPlatformIndex both rely on.
 */
package com.cytavo.toastcorp.utils;

import android.app.Activity;

import com.cytavo.toastcorp.bean.response.ShareInfoResponseBean;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.ShareContent;

import java.util.ArrayList;
import java.util.List;

/**
 * 第三方分享 (Umeng): builds the share content from title, text, link and image, then opens the
 * share board or posts to one platform. The result goes to the caller's SnsPostListener, if any.
 * <p>
 * shareType tells what is shared: 0 post or web page, 1 company, 2 topic, 3 simulcast, 4 salary
 * chance (share info list), 5 salary invite, 6 company jobs, 7 job companies, 8 company job. The
 * share itself is the same for every type.
 * <p>
 * Platform index (share info list {@code platform}, share callback {@code type}, H5 platform
 * codes): 1 微信, 2 朋友圈, 3 新浪微博, 4 QQ, 5 QQ空间; 0 for none. Platform flag (third-party
 * bind): 1 QQ, 2 新浪微博, 4 微信.
 */
public class ShareUtils {

    /** The share board's platforms, in index order. */
    private static final SHARE_MEDIA[] PLATFORMS = { SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE };

    /**
     * Not instantiable; every member is static.
     */
    private ShareUtils() {
    }

    /**
     * Opens the share board with every platform, sharing the same content to each.
     */
    public static void shareWithDefaults(UMSocialService shareService, Activity activity,
            String title, String text, String link, String imageUrl, int shareType) {
        // Passes no listener, so the caller never hears the share result.
        shareWithDefaults(shareService, activity, title, text, link, imageUrl, shareType, null);
    }

    public static void shareWithDefaults(UMSocialService shareService, Activity activity,
            String title, String text, String link, String imageUrl, int shareType,
            SocializeListeners.SnsPostListener listener) {
        // One content object is shared by all five platforms.
        ShareContent content = new ShareContent(title, text, link, imageUrl);
        for (SHARE_MEDIA platform : PLATFORMS) {
            shareService.setShareMedia(platform, content);
        }
        // Also resets any narrower platform list left on the shared config by an earlier share.
        shareService.getConfig().setPlatforms(PLATFORMS);
        shareService.openShare(activity, listener);
    }

    /**
     * One message as title and text, on the board with every platform.
     */
    public static void shareSimpleMsg(UMSocialService shareService, Activity activity,
            String text, String imageUrl, String link, int shareType) {
        // The text doubles as the title.
        shareWithDefaults(shareService, activity, text, text, link, imageUrl, shareType);
    }

    /**
     * Shares the server's copy for each platform (shareTitle, shareDesc, sharePic, and shareFrom as
     * the link). The board offers the platforms of the list, in its order; entries with an unknown
     * platform are skipped. A null or empty list shares nothing.
     */
    public static void shareFromInfoList(UMSocialService shareService, Activity activity,
            int shareType, List<ShareInfoResponseBean> infoList,
            SocializeListeners.SnsPostListener listener) {
        // Keeps the first-seen order, which becomes the board's order.
        List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>();
        if (infoList != null) {
            for (ShareInfoResponseBean info : infoList) {
                SHARE_MEDIA platform = getPlatform(info.platform);
                // For a duplicate platform the first entry wins. For example, platforms [3, 1, 3,
                // 9] put SINA then WEIXIN on the board; the second 3 and the out-of-range 9 are
                // skipped.
                if (platform != null && !platforms.contains(platform)) {
                    // The arguments are title, text, link and image, so shareFrom is used as the
                    // link.
                    shareService.setShareMedia(platform, new ShareContent(info.shareTitle,
                            info.shareDesc, info.shareFrom, info.sharePic));
                    platforms.add(platform);
                }
            }
        }
        // With no usable entry nothing opens and the listener is never called.
        if (!platforms.isEmpty()) {
            shareService.getConfig().setPlatforms(
                    platforms.toArray(new SHARE_MEDIA[platforms.size()]));
            shareService.openShare(activity, listener);
        }
    }

    /**
     * Shares to the platforms given by index: one platform is posted to directly, several are
     * offered on the board. Unknown indices are skipped; when none is left, every platform is
     * offered.
     */
    public static void shareToPlatformCodes(UMSocialService shareService, Activity activity,
            String title, String text, String link, String imageUrl, int[] platformCodes,
            SocializeListeners.SnsPostListener listener) {
        List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>();
        if (platformCodes != null) {
            for (int code : platformCodes) {
                SHARE_MEDIA platform = getPlatform(code);
                if (platform != null && !platforms.contains(platform)) {
                    platforms.add(platform);
                }
            }
        }
        if (platforms.isEmpty()) {
            // Falls back to the full board with shareType 0 and keeps the caller's listener.
            shareWithDefaults(shareService, activity, title, text, link, imageUrl, 0, listener);
            return;
        }
        ShareContent content = new ShareContent(title, text, link, imageUrl);
        for (SHARE_MEDIA platform : platforms) {
            shareService.setShareMedia(platform, content);
        }
        // Codes {2} or {2, 2} post straight to WEIXIN_CIRCLE with no board, while {1, 4} opens a
        // board with WEIXIN and QQ.
        if (platforms.size() == 1) {
            shareService.postShare(activity, platforms.get(0), listener);
        } else {
            shareService.getConfig().setPlatforms(
                    platforms.toArray(new SHARE_MEDIA[platforms.size()]));
            shareService.openShare(activity, listener);
        }
    }

    /** The platform's index (see the class comment); 0 for null or a platform not shared to. */
    public static int getPlatformIndex(SHARE_MEDIA platform) {
        // Compares by identity, which is enough for enum constants. Adding 1 turns the 0-based
        // slot into the 1-based index, so SINA gives 3.
        for (int i = 0; i < PLATFORMS.length; i++) {
            if (PLATFORMS[i] == platform) {
                return i + 1;
            }
        }
        return 0;
    }

    private static SHARE_MEDIA getPlatform(int index) {
        // Index 0 or 6 gives null, which callers treat as an unknown platform.
        if (index < 1 || index > PLATFORMS.length) {
            return null;
        }
        return PLATFORMS[index - 1];
    }

    /** The third-party bind flag: QQ (signed in through QZONE) 1, Sina 2, Weixin 4, else 0. */
    public static int toPlatformFlag(SHARE_MEDIA platform) {
        // QQ and QZONE both give 1, so fromPlatformFlag(toPlatformFlag(QQ)) returns QZONE, not QQ.
        // WEIXIN_CIRCLE gives 0.
        if (platform == SHARE_MEDIA.QZONE || platform == SHARE_MEDIA.QQ) {
            return 1;
        } else if (platform == SHARE_MEDIA.SINA) {
            return 2;
        } else if (platform == SHARE_MEDIA.WEIXIN) {
            return 4;
        }
        return 0;
    }

    /** The platform signed in to for a bind flag (1 gives QZONE); null for any other flag. */
    public static SHARE_MEDIA fromPlatformFlag(int flag) {
        // Only single flags match, so a combined value such as 3 (QQ and Sina) returns null.
        switch (flag) {
        case 1:
            return SHARE_MEDIA.QZONE;
        case 2:
            return SHARE_MEDIA.SINA;
        case 4:
            return SHARE_MEDIA.WEIXIN;
        default:
            return null;
        }
    }
}
