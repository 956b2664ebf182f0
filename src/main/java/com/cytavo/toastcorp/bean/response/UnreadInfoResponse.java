/*
 * Carries unread counts from a response, split by category, together with the ids and names of the
 * user's own company and the followed company.
 */
package com.cytavo.toastcorp.bean.response;

public class UnreadInfoResponse extends BaseResponseBean {

	public int myCompanyId;
	public String myCompanyName;

	public int followCompanyId;
	public String followCompanyName;

	/** 新私信数 */
    public int newPrivateLetterNum;
    public int betterNum;
    public int discoveryNum;
    public int weakNum;

    /** 我的公司未读数 */
    public int myCompanyNum;
	/** 关注公司未读数 */
	public int followCompanyNum;
	/** 企业状态 */
	public int companyStatus;
}
