/*
 * Response carrying the user's settings as sent by the server, one int per message type plus night
 * mode.
 */
package com.cytavo.toastcorp.bean.response;

public class UserSetResponseBean extends BaseResponseBean
{
    /** @公司 */
    public int atCompany;

    /** 评论回复 */
    public int commentReply;

    /** 我的公司未读消息 */
    public int companyUnread;

    /** 关注公司 */
    public int followCompany;

    /** 夜间模式 */
    public int nightMode;

    /** 会话 */
    public int session;

    /** 系统消息 */
    public int system;
}
