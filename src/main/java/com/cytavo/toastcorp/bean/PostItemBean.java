/*
 * Holds the content of one post item and serves as the postItem half of PostDetailBean. Most
 * fields are package-private and reached through plain getters and setters that store and return
 * values unchanged. It mirrors many of Post's fields but not always their types: belongTopic holds
 * BelongTopic rather than IndexTopicBean, and postCompanyIds and postTopicIds are single Strings
 * rather than lists. feedType, atCompany and isFirst are public, and isFirst has no accessor, so
 * it can only be read or written as a field.
 */
package com.cytavo.toastcorp.bean;

import com.cytavo.toastcorp.bean.response.BelongTopic;

import java.util.List;

/**
 * 热皮的每一项
 * 
 *
 */
public class PostItemBean {
	/**
	 * Reads 0 until setAuthorReplyPL stores the value it receives as authorReply.
	 */
	int authorReplyPL;
	public int getAuthorReplyPL() {
		return authorReplyPL;
	}
	public void setAuthorReplyPL(int authorReply) {
		authorReplyPL = authorReply;
	}
	/**
	 * A list of UserAtCompany, kept separate from the public atCompany list of AtCompany further
	 * down; both accessors pass the list reference through without copying.
	 */
	List<UserAtCompany> uerAtCompany;
	public List<UserAtCompany> getUerAtCompany() {
		return uerAtCompany;
	}
	public void setUerAtCompany(List<UserAtCompany> uerAtCompany) {
		this.uerAtCompany = uerAtCompany;
	}
	/** 吐槽ID */
	int postId;
	/** 用户ID */
	int uid;
	/** 简版名字 */
	String companyName;
	/**
	 * Package-private and reached through getAvatarStr and setAvatarStr near the end of the class.
	 */
	String avatarStr;
	/** 吐槽内容 */
	String content;
	/** 心情图片 */
	String moodPic;
	/** 心情名字 */
	String moodName;
	/** 图片－列表 */
	String picUrl_b;
	/** 图片－详情 */
	String picUrl_l;
	/** 主题 */
	int theme;
	/** 帖子创建时间 */
	long createDate;
	/**
	 * Text form of the date, set independently of the long createDate, so whoever fills an item
	 * must set each one that is needed.
	 */
	String createDateStr;
	/** 文章的评论数 */
	int commentCntTotal;
	/** 文章的点赞数 */
	int praiseCntTotal;
	/** 登录用户是否对该文点过赞或者踩 */
	int isPraise;
	/**
	 * Reads 0 when unset; nothing in this class ties commentContent to this id.
	 */
	int lastCommentId;
	String commentContent;
	int picWidth;
	int picHigh;
	/**
	 * Only this class carries sharePic; Post has shareLink but no such field.
	 */
	String sharePic;
	/**
	 * Public, and also exposed through getFeedType and setFeedType, which read and write the same
	 * field.
	 */
	public String feedType;
	/** 0：帖子可以正常浏览，1：帖子被管理员删除 */
	int status;
	/** 公司状态 */
	int companyStatus;
	/** 用户发表的文章是否是自己所发 */
	boolean self;

	/** 属于哪个话题 */
	List<BelongTopic> belongTopic;
	/**
	 * A single String rather than the Integer list that Post uses; nothing here parses or checks
	 * its contents.
	 */
	String postCompanyIds;
	String postTopicIds;
	
	/** 公司id */
	int companyId;
	/***艾特哪些公司*/
	public List<AtCompany> atCompany;
	
	public List<AtCompany> getAtCompany() {
		return atCompany;
	}
	public void setAtCompany(List<AtCompany> atCompany) {
		this.atCompany = atCompany;
	}
	public List<BelongTopic> getBelongTopic() {
		return belongTopic;
	}
	public void setBelongTopic(List<BelongTopic> belongTopic) {
		this.belongTopic = belongTopic;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	/**
	 * Declared among the methods but package-private like the other fields; it is null until
	 * setShareLink runs.
	 */
	String shareLink;
	public String getShareLink() {
		return shareLink;
	}
	public void setShareLink(String shareLink) {
		this.shareLink = shareLink;
	}
	public int getCompanyStatus() {
		return companyStatus;
	}
	public void setCompanyStatus(int companyStatus) {
		this.companyStatus = companyStatus;
	}
	public String getFeedType() {
		return feedType;
	}
	public void setFeedType(String feedType) {
		this.feedType = feedType;
	}
	public String getSharePic() {
		return sharePic;
	}
	public void setSharePic(String sharePic) {
		this.sharePic = sharePic;
	}
	public int getPicWidth() {
		return picWidth;
	}
	public void setPicWidth(int picWidth) {
		this.picWidth = picWidth;
	}
	public int getPicHigh() {
		return picHigh;
	}
	public void setPicHigh(int picHigh) {
		this.picHigh = picHigh;
	}
	public boolean isSelf() {
		return self;
	}
	public void setSelf(boolean self) {
		this.self = self;
	}
	public int getPostId() {
		return postId;
	}
	public void setPostId(int postId) {
		this.postId = postId;
	}
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public int getCompanyId() {
		return companyId;
	}
	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getMoodPic() {
		return moodPic;
	}
	public void setMoodPic(String moodPic) {
		this.moodPic = moodPic;
	}
	public String getMoodName() {
		return moodName;
	}
	public void setMoodName(String moodName) {
		this.moodName = moodName;
	}
	public String getPicUrl_b() {
		return picUrl_b;
	}
	public void setPicUrl_b(String picUrl_b) {
		this.picUrl_b = picUrl_b;
	}
	public String getPicUrl_l() {
		return picUrl_l;
	}
	public void setPicUrl_l(String picUrl_l) {
		this.picUrl_l = picUrl_l;
	}
	public int getTheme() {
		return theme;
	}
	public void setTheme(int theme) {
		this.theme = theme;
	}
	public long getCreateDate() {
		return createDate;
	}
	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}
	public String getCreateDateStr() {
		return createDateStr;
	}
	public void setCreateDateStr(String createDateStr) {
		this.createDateStr = createDateStr;
	}
	public int getCommentCntTotal() {
		return commentCntTotal;
	}
	public void setCommentCntTotal(int commentCntTotal) {
		this.commentCntTotal = commentCntTotal;
	}
	public int getPraiseCntTotal() {
		return praiseCntTotal;
	}
	public void setPraiseCntTotal(int praiseCntTotal) {
		this.praiseCntTotal = praiseCntTotal;
	}
	public int getIsPraise() {
		return isPraise;
	}
	public void setIsPraise(int isPraise) {
		this.isPraise = isPraise;
	}
	public int getLastCommentId() {
		return lastCommentId;
	}
	public void setLastCommentId(int lastCommentId) {
		this.lastCommentId = lastCommentId;
	}
	public String getCommentContent() {
		return commentContent;
	}
	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}
	public String getAvatarStr() {
		return avatarStr;
	}
	public void setAvatarStr(String avatarStr) {
		this.avatarStr = avatarStr;
	}
	public String getPostCompanyIds() {
		return postCompanyIds;
	}
	public void setPostCompanyIds(String postCompanyIds) {
		this.postCompanyIds = postCompanyIds;
	}
	public String getPostTopicIds() {
		return postTopicIds;
	}
	public void setPostTopicIds(String postTopicIds) {
		this.postTopicIds = postTopicIds;
	}
	/**
	 * Public, with no getter or setter; it reads false until assigned, and callers must use the
	 * field directly.
	 */
	public boolean isFirst;
}
