/*
 * Carries one post as it arrives in a feed or list response. It extends BaseResponseBean and
 * implements Serializable, so a whole post, including its nested lists, can be written with Java
 * serialization. Most state is in public fields that callers may read directly. A few
 * package-private fields, among them auditCommentType, blackComment, self, picWidth, picHigh,
 * uerAtCompany and feedTypeStr, can be reached from other packages only through their accessors.
 * Every getter returns its field unchanged and every setter stores its argument as given, with no
 * checks, copies or derived values, so unset numbers stay 0, booleans false and references null.
 */
package com.cytavo.toastcorp.bean;

import com.cytavo.toastcorp.bean.response.BaseResponseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 吐槽的简单信息
 * 
 *
 */
public class Post extends  BaseResponseBean implements Serializable{
	/**
	 * Fixed so that posts serialized by one build can still be read by another after compatible
	 * field changes; changing the value makes older serialized posts unreadable.
	 */
	private static final long serialVersionUID = -7606108658306203998L;
	
	/** 0：帖子可以正常浏览，1：帖子被管理员删除 */
	public int status;
	public String title;
	public String feedType;
	/**
	 * Exposed both directly and through isFirst() and setFirst(), which read and write this same
	 * field.
	 */
	public boolean isFirst;
	public int companyStatus;
	public int authorReplyPL;
	/**
	 * The setter for this value is named setAuthorReplyPLs, so code that fills it must call that
	 * name; getAuthorReplyPL reads the same field back.
	 */
	public void setAuthorReplyPLs(int authorReply) {
		authorReplyPL = authorReply;
	}
	public int getAuthorReplyPL() {
		return authorReplyPL;
	}
	/** 楼主头像 */
	public String avatarStr;
	public String getAvatarStr() {
		return avatarStr;
	}
	public void setAvatarStr(String avatarStr) {
		this.avatarStr = avatarStr;
	}

	/** 吐槽ID */
	public int postId;
	/** 用户ID */
	public int uid;
	
	public int recommendType;
	public int getRecommendType() {
		return recommendType;
	}
	public void setRecommendType(int recommendType) {
		this.recommendType = recommendType;
	}
	public int companyId;
	public String companyName;
	/**
	 * Package-private, like blackComment and self below, so code outside this package goes through
	 * getAuditCommentType and setAuditCommentType.
	 */
	String auditCommentType;
	String blackComment;
	/**
	 * Stays false unless setSelf is called; it is read through isSelf().
	 */
	boolean self;
	public String moodName;
	public int theme;
	/** 吐槽时间 */
	public long createDate;
	/**
	 * Kept apart from the long createDate, and nothing here derives one from the other, so whoever
	 * fills a post must set each one it needs.
	 */
	public String createDateStr;
	/** 评论总数 */
	public int commentCntTotal;
	/** 赞总数 */
	public int praiseCntTotal;
	/**
	 * An int rather than a boolean; it reads 0 until setIsPraise or a direct write changes it.
	 */
	public int isPraise;
	public int lastCommentId;
	public String commentContent;
	public String buttonValue;
	public int avatarId;
	public String shareLink;
	/** 图片地址－－－列表 */
	public String picUrl_b;
	/** 图片地址－－－详情 */
	public String picUrl_l;
	public String moodPic;

	public int targetId;
	public String targetUrl;
	/**
	 * picWidth and picHigh are package-private, reachable from outside only through their getters
	 * and setters, and both read 0 when unset.
	 */
	int picWidth;
	int picHigh;

	/**
	 * Java serialization of a Post also writes stype and every non-null list below along with
	 * their elements, so those objects must themselves be serializable for the write to succeed.
	 */
	public SalaryStyleInFeedBean stype;
	public List<IndexTopicBean> belongTopic;
	/**
	 * Company and topic ids are Integer lists here, while PostItemBean keeps fields of the same
	 * names as Strings, so moving data between the two types needs a conversion.
	 */
	public List<Integer> postCompanyIds;
	public List<Integer> postTopicIds;
	/**
	 * Package-private, unlike the public atCompany on the next line, so outside callers use
	 * getUerAtCompany and setUerAtCompany.
	 */
	List<UserAtCompany> uerAtCompany;
	public List<AtCompany> atCompany;
	public String content;
	/**
	 * Separate from feedType; neither value is derived from the other.
	 */
	String feedTypeStr;// icon String
	
	public List<UserAtCompany> getUerAtCompany() {
		return uerAtCompany;
	}
	public void setUerAtCompany(List<UserAtCompany> uerAtCompany) {
		this.uerAtCompany = uerAtCompany;
	}
	public boolean ishasOtherMessage;
	public boolean isIshasOtherMessage() {
		return ishasOtherMessage;
	}
	public void setIshasOtherMessage(boolean ishasOtherMessage) {
		this.ishasOtherMessage = ishasOtherMessage;
	}
	public String getAuditCommentType() {
		return auditCommentType;
	}
	public void setAuditCommentType(String auditCommentType) {
		this.auditCommentType = auditCommentType;
	}
	public String getBlackComment() {
		return blackComment;
	}
	public void setBlackComment(String blackComment) {
		this.blackComment = blackComment;
	}
	/**
	 * Returns the stored list reference, so callers that modify it also change this post's topics.
	 */
	public List<IndexTopicBean> getBelongTopic() {
		return belongTopic;
	}
	public String getFeedTypeStr() {
		return feedTypeStr;
	}
	public void setFeedTypeStr(String feedTypeStr) {
		this.feedTypeStr = feedTypeStr;
	}
	public boolean isSelf() {
		return self;
	}
	public void setSelf(boolean self) {
		this.self = self;
	}
	public int getCompanyStatus() {
		return companyStatus;
	}
	public void setCompanyStatus(int companyStatus) {
		this.companyStatus = companyStatus;
	}
	public String getTargetUrl() {
		return targetUrl;
	}
	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}
	/**
	 * Stores the caller's list as is, so later changes the caller makes to that list show up in
	 * this post.
	 */
	public void setBelongTopic(List<IndexTopicBean> belongTopic) {
		this.belongTopic = belongTopic;
	}
	public boolean isFirst() {
		return isFirst;
	}
	public void setFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}
	public String getFeedType() {
		return feedType;
	}
	public void setFeedType(String feedType) {
		this.feedType = feedType;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public SalaryStyleInFeedBean getStype() {
		return stype;
	}
	public void setStype(SalaryStyleInFeedBean stype) {
		this.stype = stype;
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
	public String getShareLink() {
		return shareLink;
	}
	public void setShareLink(String shareLink) {
		this.shareLink = shareLink;
	}
	public int getTargetId() {
		return targetId;
	}
	public void setTargetId(int targetId) {
		this.targetId = targetId;
	}
	public String getButtonValue() {
		return buttonValue;
	}
	public void setButtonValue(String buttonValue) {
		this.buttonValue = buttonValue;
	}
	public String getMoodName() {
		return moodName;
	}
	public void setMoodName(String moodName) {
		this.moodName = moodName;
	}
	public List<Integer> getPostCompanyIds() {
		return postCompanyIds;
	}
	public void setPostCompanyIds(List<Integer> postCompanyIds) {
		this.postCompanyIds = postCompanyIds;
	}
	public List<Integer> getPostTopicIds() {
		return postTopicIds;
	}
	public void setPostTopicIds(List<Integer> postTopicIds) {
		this.postTopicIds = postTopicIds;
	}
	public List<AtCompany> getAtCompany() {
		return atCompany;
	}
	public void setAtCompany(List<AtCompany> atCompany) {
		this.atCompany = atCompany;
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
	public int getTheme() {
		return theme;
	}
	public void setTheme(int theme) {
		this.theme = theme;
	}
	/**
	 * Returns the raw long exactly as stored; no unit or time-zone conversion happens here.
	 */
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
	
	
	public int getAvatarId() {
		return avatarId;
	}
	public void setAvatarId(int avatarId) {
		this.avatarId = avatarId;
	}
	/**
	 * A post whose status was never set returns 0, which the field's own comment reads as normally
	 * viewable.
	 */
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
}
