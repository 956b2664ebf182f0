/*
 * Collects the endpoint strings used by the post detail screen. Some are built by appending a path
 * to ApiUrls.BASE and the rest alias existing ApiUrls constants, so changing the base or those
 * constants changes these too.
 */
package com.cytavo.toastcorp.app;

/**
 * 吐司详情页（ToastDetailUI）用到的接口地址，与 ApiUrls 同一服务器
 */
public class UrlConstants {

    // 帖子
    public static final String POST_DETAIL = ApiUrls.BASE + "/api/post/detail";
    /**
     * These post actions reuse ApiUrls entries as they are, so an alias and its ApiUrls constant
     * always name the same endpoint.
     */
    public static final String DELETE_POST = ApiUrls.REMOVE_POST_URL;
    public static final String REPORT_POST = ApiUrls.REPORT_URL;
    public static final String PRAISE_POST = ApiUrls.praiseUrl;
    public static final String SHARE_POST = ApiUrls.shareUrl;

    // 评论
    public static final String COMMENT_PAGE = ApiUrls.BASE + "/api/comment/page";
    /**
     * Replying to a post reuses the discussion publish endpoint, while replying to a comment goes
     * to REPLY_URL.
     */
    public static final String REPLY_POST = ApiUrls.PUB_DISCUSS;
    public static final String REPLY_COMMENT = ApiUrls.REPLY_URL;
    public static final String DELETE_COMMENT = ApiUrls.BASE + "/api/comment/delete";
    public static final String DELETE_REPLY = ApiUrls.BASE + "/api/comment/deleteReply";
    public static final String REPORT_COMMENT = ApiUrls.BASE + "/api/comment/report";
    public static final String PRAISE_COMMENT = ApiUrls.BASE + "/api/comment/praise";

    // 私信
    public static final String PRIVATE_LETTER_INFO = ApiUrls.PRIVATE_LETTER_INFO;
}
