/*
 * Central list of server endpoint addresses and a few related constants; almost every address is
 * built by appending a path to BASE, and many names are aliases that hold the same string. All
 * String fields here are compile-time constants, so Java copies their values into each class that
 * uses them, and those classes must be recompiled after a change. The two web page addresses near
 * the end do not use BASE. debug is the only field that can change at runtime.
 */
package com.cytavo.toastcorp.app;

/**
 * 接口地址及相关常量
 */
public class ApiUrls {

    // 日志开关：DEBUG 供 Logger2 读取；debug 由 TCApplication 按包是否可调试改写
    public static final boolean DEBUG = false;
    /**
     * Not final, so it can be changed while the app runs; the default true holds until something
     * writes it.
     */
    public static boolean debug = true;

    // 接口服务器
    static final String BASE = "http://api.example";

    // 登录、注册、验证码、账号绑定
    public static final String THIRD_PARTY_LOGIN_URL = BASE + "/api/user/login";
    /**
     * Login, registration and code sending also appear in the no-ticket list below, so renaming
     * one of these constants means updating that list too.
     */
    public static final String CELLPHONE_LOGIN_URL = BASE + "/api/user/cellphoneLogin";
    public static final String CHECK_CELLPHONE_URL = BASE + "/api/user/checkCellphone";
    /**
     * CHECK_CELLPHONE and CHECK_CELLPHONE_URL are the same string; either name reaches the same
     * endpoint.
     */
    public static final String CHECK_CELLPHONE = CHECK_CELLPHONE_URL;
    public static final String SEND_CODE_URL = BASE + "/api/user/sendCode";
    public static final String CHECK_CODE_URL = BASE + "/api/user/checkCode";
    public static final String CELLPHONE_REGISTER_URL = BASE + "/api/user/cellphoneRegister";
    public static final String SET_CELLPHONE_URL = BASE + "/api/user/setCellphone";
    /**
     * BIND_INFO, BIND_THIRD_PARTY and UNBIND_THIRD_PARTY share the user prefix with login but are
     * not in the no-ticket list below.
     */
    public static final String BIND_INFO = BASE + "/api/user/bindInfo";
    public static final String BIND_THIRD_PARTY = BASE + "/api/user/bind";
    public static final String UNBIND_THIRD_PARTY = BASE + "/api/user/unbind";
    public static final String WEB_TOKEN_URL = BASE + "/api/user/webToken";

    // 用户信息、设置、推送
    public static final String USER_INFO = BASE + "/api/user/info";
    /**
     * USER_INFO_URL and userInfoUrl are aliases of USER_INFO.
     */
    public static final String USER_INFO_URL = USER_INFO;
    public static final String userInfoUrl = USER_INFO;
    public static final String USER_SETTINGS = BASE + "/api/user/settings";
    public static final String PUSH_SETTING = BASE + "/api/user/pushSetting";
    /**
     * SAVE_DEVICE_TOKEN sits under the push prefix, not under the user prefix like PUSH_SETTING.
     */
    public static final String SAVE_DEVICE_TOKEN = BASE + "/api/push/deviceToken";

    // 推送及批次统计（调用方在后面拼接 "/{id}?batchId=..."）
    public static final String PUSH_SHOWN_REPORT = BASE + "/api/stat/push/shown";
    public static final String PUSH_ACTION_REPORT = BASE + "/api/stat/push/action";
    public static final String BATCH_URL_FIRST_BOX = BASE + "/api/stat/batch/first";
    public static final String BATCH_URL_OTHER_BOX = BASE + "/api/stat/batch/other";
    public static final String BATCH_TYPE_ONE_URL = BASE + "/api/stat/batch/type1";
    public static final String BATCH_OTHER_TYPE_URL = BASE + "/api/stat/batch/other2";

    // 应用配置
    public static final String appConfigUrl = BASE + "/api/app/config";

    // 不带 ticket 的请求（登录前），SignedParams 按完整地址比较
    public static final String NO_TICKET_URL_1 = THIRD_PARTY_LOGIN_URL;
    /**
     * Each entry references the constant itself, so if CELLPHONE_LOGIN_URL changes,
     * NO_TICKET_URL_2 follows and the full-address comparison still matches.
     */
    public static final String NO_TICKET_URL_2 = CELLPHONE_LOGIN_URL;
    public static final String NO_TICKET_URL_3 = CELLPHONE_REGISTER_URL;
    public static final String NO_TICKET_URL_4 = SEND_CODE_URL;
    /**
     * appConfigUrl is the only no-ticket address outside the login group.
     */
    public static final String NO_TICKET_URL_5 = appConfigUrl;

    // 首页、吐司、话题、联播、发现
    public static final String FEED_INDEX_URL = BASE + "/api/feed/index";
    public static final String CLOSE_BANNER_URL = BASE + "/api/feed/closeBanner";
    public static final String PUBLISH_POST = BASE + "/api/post/publish";
    /**
     * PUBLISH_POST_URL, PUB_POST_URL and postPublishUrl all equal PUBLISH_POST.
     */
    public static final String PUBLISH_POST_URL = PUBLISH_POST;
    public static final String PUB_POST_URL = PUBLISH_POST;
    public static final String postPublishUrl = PUBLISH_POST;
    public static final String REMOVE_POST_URL = BASE + "/api/post/delete";
    public static final String REPORT_URL = BASE + "/api/post/report";
    /**
     * REPORT_POST_URL equals REPORT_URL.
     */
    public static final String REPORT_POST_URL = REPORT_URL;
    /**
     * shareUrl is a post path and differs from the SHARE_INFO_LIST and SHARE_CALLBACK group below.
     */
    public static final String shareUrl = BASE + "/api/post/share";
    public static final String FEED_COMPANY = BASE + "/api/feed/company";
    public static final String MINE_LIST = BASE + "/api/feed/mine";
    /**
     * INFO_URL and PREVIEW_REQUEST_URL are statistics paths, though they are grouped with the
     * feed.
     */
    public static final String INFO_URL = BASE + "/api/stat/imageView";
    public static final String PREVIEW_REQUEST_URL = BASE + "/api/stat/chatImagePreview";
    public static final String TOPIC_LIST_URL = BASE + "/api/topic/list";
    public static final String TOPIC_HEAD_URL = BASE + "/api/topic/head";
    public static final String TOPIC_FEED_URL = BASE + "/api/topic/feed";
    public static final String simulcastDetailUrl = BASE + "/api/simulcast/detail";
    /**
     * Both simulcast post addresses are the detail address, so loading, refreshing and the detail
     * all hit one endpoint.
     */
    public static final String simulcastPostsUrl = simulcastDetailUrl;
    public static final String simulcastPostsRefreshUrl = simulcastDetailUrl;
    public static final String DISCOVER_INFO = BASE + "/api/discover/info";

    // 评论、点赞
    public static final String praiseUrl = BASE + "/api/post/praise";
    /**
     * PRAISE_URL and praiseCommentUrl equal praiseUrl, so praising a post and praising a comment
     * use the same address.
     */
    public static final String PRAISE_URL = praiseUrl;
    public static final String praiseCommentUrl = praiseUrl;
    public static final String PUB_DISCUSS = BASE + "/api/comment/add";
    public static final String REPLY_URL = BASE + "/api/comment/reply";

    // 公司、关注、搜索、行业、学校
    public static final String COMPANY_INFO = BASE + "/api/company/info";
    public static final String COMPANY_INFO_URL = COMPANY_INFO;
    public static final String FOLLOW_COMPANY = BASE + "/api/company/follow";
    public static final String GET_FOLLOW_COMPANIES = BASE + "/api/company/followList";
    public static final String GET_HOT_COMPANIES = BASE + "/api/company/hot";
    public static final String IGNORE_CORP_MESSAGE = BASE + "/api/company/ignoreMessage";
    public static final String COMPANY_SEARCH = BASE + "/api/company/search";
    public static final String COMPANY_SEARCH_URL = COMPANY_SEARCH;
    /**
     * SHOW_LOADING_URL holds the company search address.
     */
    public static final String SHOW_LOADING_URL = COMPANY_SEARCH;
    /**
     * SEARCH_COMPANY is a different path from COMPANY_SEARCH, even though the two names only swap
     * word order.
     */
    public static final String SEARCH_COMPANY = BASE + "/api/company/mixSearch";
    public static final String SAVE_SEARCH_LOG = BASE + "/api/company/saveSearchLog";
    public static final String SAVE_SEARCH_LOG_URL = SAVE_SEARCH_LOG;
    public static final String GET_SEARCH_LOG = BASE + "/api/company/searchLog";
    public static final String GET_SEARCH_LOG_URL = GET_SEARCH_LOG;
    public static final String CLEAN_SEARCH_LOG = BASE + "/api/company/cleanSearchLog";
    public static final String CLEAN_SEARCH_LOG_URL = CLEAN_SEARCH_LOG;
    /**
     * SAVE_COMPANY is under the user prefix, while CREATE_COMPANY is under the company prefix.
     */
    public static final String SAVE_COMPANY = BASE + "/api/user/saveCompany";
    public static final String SAVE_COMPANY_URL = SAVE_COMPANY;
    public static final String CREATE_COMPANY = BASE + "/api/company/create";
    public static final String CREATE_COMPANY_URL = CREATE_COMPANY;
    public static final String GET_INDUSTRY_LIST = BASE + "/api/industry/list";
    public static final String FOLLOW_INDUSTRY = BASE + "/api/industry/follow";
    public static final String SCHOOL_SEARCH_URL = BASE + "/api/school/search";

    // 曝工资、职位
    public static final String SALARY_MAIN = BASE + "/api/salary/main";
    /**
     * The BGZ addresses belong to the salary prefix.
     */
    public static final String BGZ_COMPANY_JOBS = BASE + "/api/salary/companyJobs";
    public static final String BGZ_JOB_COMPANIES = BASE + "/api/salary/jobCompanies";
    public static final String BGZ_COMPANY_JOB_SALARY = BASE + "/api/salary/companyJob";
    public static final String SALARY_EXPOSURE_URL = BASE + "/api/salary/expose";
    public static final String positionSearchUrl = BASE + "/api/salary/positionSearch";
    /**
     * loadingUrl holds the position search address, not a separate endpoint.
     */
    public static final String loadingUrl = positionSearchUrl;
    /**
     * searchLogUrl is the position search log, distinct from GET_SEARCH_LOG for companies.
     */
    public static final String searchLogUrl = BASE + "/api/salary/positionSearchLog";
    public static final String savePositionSearchLogUrl = BASE + "/api/salary/savePositionSearchLog";
    public static final String clearPositionSearchLogUrl = BASE + "/api/salary/clearPositionSearchLog";

    // 分享、短信分享
    public static final String SHARE_INFO_LIST = BASE + "/api/share/infoList";
    /**
     * SHARE_INFO_LIST_URL and shareInfoListUrl equal SHARE_INFO_LIST.
     */
    public static final String SHARE_INFO_LIST_URL = SHARE_INFO_LIST;
    public static final String shareInfoListUrl = SHARE_INFO_LIST;
    public static final String SHARE_CALLBACK = BASE + "/api/share/callback";
    /**
     * The same holds for the two callback aliases.
     */
    public static final String SHARE_CALLBACK_URL = SHARE_CALLBACK;
    public static final String shareCallbackUrl = SHARE_CALLBACK;
    /**
     * SEND_SMS_URL is under the share prefix.
     */
    public static final String SEND_SMS_URL = BASE + "/api/share/sms";

    // 私信、消息、心情
    public static final String PRIVATE_LETTER_LIST = BASE + "/api/letter/list";
    public static final String PRIVATE_LETTER_INFO = BASE + "/api/letter/info";
    /**
     * Four names point to the letter info address: PRIVATE_LETTER_INFO, privateLetterDetailUrl,
     * PRIVATE_LETTER_DETAIL and PRIVATE_LETTER_DETAIL_URL.
     */
    public static final String privateLetterDetailUrl = PRIVATE_LETTER_INFO;
    public static final String PRIVATE_LETTER_DETAIL = PRIVATE_LETTER_INFO;
    public static final String PRIVATE_LETTER_DETAIL_URL = PRIVATE_LETTER_INFO;
    public static final String SPECIAL_PRIVATE_LETTER_INFO = BASE + "/api/letter/specialInfo";
    /**
     * SPECIAL_LETTER_INFO equals SPECIAL_PRIVATE_LETTER_INFO.
     */
    public static final String SPECIAL_LETTER_INFO = SPECIAL_PRIVATE_LETTER_INFO;
    public static final String PRIVATE_LETTER_SEND = BASE + "/api/letter/send";
    /**
     * Special letters use their own send address beside PRIVATE_LETTER_SEND.
     */
    public static final String SPECIAL_PRIVATE_LETTER_SEND = BASE + "/api/letter/specialSend";
    public static final String PRIVATE_LETTER_DELETE = BASE + "/api/letter/delete";
    public static final String MESSAGE_LIST = BASE + "/api/message/list";
    /**
     * IGNORE_MESSAGE is for the message list; IGNORE_CORP_MESSAGE above is a separate company
     * path.
     */
    public static final String IGNORE_MESSAGE = BASE + "/api/message/ignore";
    public static final String MOOD_LIST = BASE + "/api/mood/list";
    public static final String MOOD_LIST_URL = MOOD_LIST;
    /**
     * MOOD_LIST_URL and MOOD_URL both equal MOOD_LIST.
     */
    public static final String MOOD_URL = MOOD_LIST;

    // 意见反馈
    public static final String SUGGESTION_URL = BASE + "/api/feedback";

    // 网页
    public static final String FIND_PAGE_URL = "http://webapp.example/find/index.html";
    /**
     * ShareTusiDetail and FIND_PAGE_URL above are full strings not built from BASE, so a change to
     * BASE leaves them unchanged.
     */
    public static final String ShareTusiDetail = "http://webapp.example/share/detail";

    // 通讯录加密密钥（RC4，须为 ASCII，与服务端一致）
    public static final String RC4_KEY = "tc-contacts-upload";
    public static final String CONTACTS_KEY = "tc-sms-contacts";
    /**
     * UNREAD_INFO_URL is built from BASE like the other endpoints, even though it follows the
     * keys.
     */
    public static final String UNREAD_INFO_URL = BASE + "/api/user/unread";
}
