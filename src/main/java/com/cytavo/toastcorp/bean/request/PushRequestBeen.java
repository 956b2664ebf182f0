/*
 * Request body for push settings: value and type describe a single switch change, while the
 * remaining ints each hold one switch per notification kind. All fields are package-private, so
 * code outside this package reads and writes them only through the getters and setters below.
 * Every int stays 0 until its setter is called.
 */
package com.cytavo.toastcorp.bean.request;

public class PushRequestBeen extends BaseRequestBean {

	/** 推送开关 */
	int value;

	/** 推送项类型 */
	int type;

	/** 私信 */
	int session;

	/** 官方通知 */
	int system;

	/** 回复评论 */
	int commentReply;

	/** 企业未读 */
	int companyUnread;

	/** 关注企业 */
	int followCompany;

	/** 是否夜间模式 */
	int nightMode;

	/** @我提醒 */
	int atCompany;

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	/**
	 * Reads the type field, which is written by setType further down, not by the session accessors
	 * around it.
	 */
	public int getType() {
		return type;
	}

	public int getSession() {
		return session;
	}

	public void setSession(int session) {
		this.session = session;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getSystem() {
		return system;
	}

	public void setSystem(int system) {
		this.system = system;
	}

	public int getCommentReply() {
		return commentReply;
	}

	public void setCommentReply(int commentReply) {
		this.commentReply = commentReply;
	}

	public int getCompanyUnread() {
		return companyUnread;
	}

	public void setCompanyUnread(int companyUnread) {
		this.companyUnread = companyUnread;
	}

	public int getFollowCompany() {
		return followCompany;
	}

	public void setFollowCompany(int followCompany) {
		this.followCompany = followCompany;
	}

	public int getNightMode() {
		return nightMode;
	}

	public void setNightMode(int nightMode) {
		this.nightMode = nightMode;
	}

	public int getAtCompany() {
		return atCompany;
	}

	public void setAtCompany(int atCompany) {
		this.atCompany = atCompany;
	}

}
