/*
 * Holds one row of a private-letter list as plain fields with getters and setters, on top of what
 * BaseResponseBean provides. Nothing here computes or checks a value: each getter returns what its
 * setter last stored, so unset ints read 0, unset strings null and special false. lastInfoType and
 * theme are int codes that point at one of the text fields, nickName, postContent or a comment
 * text.
 */
package com.cytavo.toastcorp.bean;

import com.cytavo.toastcorp.bean.response.BaseResponseBean;

import java.io.Serializable;

/**
 * 私信 列表 项
 * 
 */

public class PrivateLetterItemBean extends BaseResponseBean implements
		Serializable {
	/**
	 * Fixed at 1L, so serialized instances stay readable only while this value is left unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 私信ID
	 */
	private int privateLetterId;

	/**
	 * 0：无引用 否则为引用主题的id
	 */
	private int postId;

	/**
	 * 与@功能相同 0：无引用 否则为引用回复的id
	 */
	private int commentId;

	/**
	 * 单条热门文章的主题（如单条热门文章有被回复则 这里内容也会有更新） 说明：接口支持多类型的引用 暂只支持主题引用
	 */
	private String postContent;

	/**
	 * 对方uid
	 */
	private int targetUid;

	/**
	 * nickName is the text that code 1 of lastInfoType and theme refers to; its getter and setter
	 * sit at the end of the class.
	 */
	private String nickName;
	/**
	 * 对方企业id
	 */
	private int targetCompanyId;

	/**
	 * 对方企业名称
	 */
	private String targetCompanyName;
	/**
	 * 记录私信中以什么内容做的私信1. nickName（昵称） 2. postContent（热门文章内容） 3. commentContent
	 * （引用评论内容）
	 */
	private int lastInfoType;

	/**
	 * 私信主题 1. nickName（昵称） 2. postContent（热门文章内容） 3. commentContent（引用评论内容）
	 */
	private int theme;

	/**
	 * 最后会话内容
	 */
	private String lastInfoContent;

	/**
	 * 时间日期格式 三天以内 - 今天、昨天、前天 （四天以前）- 月/日 （一年以前） - 年/月/日
	 */
	private String dateString;

	/**
	 * An int, not a boolean, despite the name; its getter is getIsNewNum and an unset value reads
	 * 0.
	 */
	private int isNewNum;

	/**
	 * 更新时间
	 */
	private long updateTime;
	/**
	 * 对方头像URL
	 */
	private String targetAvatarUrl;

	/**
	 * 小秘书标志
	 * true小秘书 false正常用户
	 */
	private boolean special;

	/**
	 * 0普通用户，1小秘书，2招聘协助，3企业认证，4系统消息
	 */
	private int sessionTag;
	
	public int getPrivateLetterId() {
		return privateLetterId;
	}

	public void setPrivateLetterId(int privateLetterId) {
		this.privateLetterId = privateLetterId;
	}

	public int getPostId() {
		return postId;
	}

	public void setPostId(int postId) {
		this.postId = postId;
	}

	public int getCommentId() {
		return commentId;
	}

	public void setCommentId(int commentId) {
		this.commentId = commentId;
	}

	public String getPostContent() {
		return postContent;
	}

	public void setPostContent(String postContent) {
		this.postContent = postContent;
	}

	public int getTargetUid() {
		return targetUid;
	}

	public void setTargetUid(int targetUid) {
		this.targetUid = targetUid;
	}

	public int getTargetCompanyId() {
		return targetCompanyId;
	}

	public void setTargetCompanyId(int targetCompanyId) {
		this.targetCompanyId = targetCompanyId;
	}

	public String getTargetCompanyName() {
		return targetCompanyName;
	}

	public void setTargetCompanyName(String targetCompanyName) {
		this.targetCompanyName = targetCompanyName;
	}

	public int getLastInfoType() {
		return lastInfoType;
	}

	public void setLastInfoType(int lastInfoType) {
		this.lastInfoType = lastInfoType;
	}

	public int getTheme() {
		return theme;
	}

	public void setTheme(int theme) {
		this.theme = theme;
	}

	public String getLastInfoContent() {
		return lastInfoContent;
	}

	public void setLastInfoContent(String lastInfoContent) {
		this.lastInfoContent = lastInfoContent;
	}

	/**
	 * dateString is stored as display text and is not derived from updateTime; setting one leaves
	 * the other unchanged.
	 */
	public String getDateString() {
		return dateString;
	}

	public void setDateString(String dateString) {
		this.dateString = dateString;
	}

	public int getIsNewNum() {
		return isNewNum;
	}

	public void setIsNewNum(int isNewNum) {
		this.isNewNum = isNewNum;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public String getTargetAvatarUrl() {
		return targetAvatarUrl;
	}

	public void setTargetAvatarUrl(String targetAvatarUrl) {
		this.targetAvatarUrl = targetAvatarUrl;
	}

	/**
	 * special and sessionTag are set independently, so special true and sessionTag 1 can disagree;
	 * code that checks one cannot rely on the other.
	 */
	public boolean isSpecial() {
		return special;
	}

	public void setSpecial(boolean special) {
		this.special = special;
	}

	public int getSessionTag() {
		return sessionTag;
	}

	public void setSessionTag(int sessionTag) {
		this.sessionTag = sessionTag;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
}
