/*
 * Represents one private message, used both as an entry in a conversation and as the reply to
 * sending one. The sender and receiver uids and avatars, the type code and the content describe
 * the message. The me, sendSuccess and finish flags drive which side the bubble is on, the resend
 * button and the sending progress bar. privateLetterId ties the message to its conversation and is
 * an int that stays 0 until it is set.
 */
package com.cytavo.toastcorp.bean;

import com.cytavo.toastcorp.bean.response.BaseResponseBean;

import java.io.Serializable;

/**
 * 私信 单条消息（会话详情中的一条，也是发送私信的返回）
 * 
 */
public class PrivateLetterBean extends BaseResponseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 消息ID
	 */
	private int infoId;

	/**
	 * 私信（会话）ID，第一次发送后由服务器生成
	 */
	private int privateLetterId;

	/**
	 * 发送方uid
	 */
	private int sendUid;

	/**
	 * 接收方uid
	 */
	private int receiveUid;

	/**
	 * 发送方头像URL
	 */
	private String sendAvatarUrl;

	/**
	 * 接收方头像URL
	 */
	private String receiveAvatarUrl;

	/**
	 * 消息类型 1文字 2表情 3语音 4图片 10升级提示
	 */
	private int type;

	/**
	 * 消息内容：文字、表情的GIF地址或图片地址
	 */
	private String content;

	/**
	 * 表情ID，本地保存的表情消息重发时使用
	 */
	private String emotionId;

	/**
	 * 发送时间（毫秒）
	 */
	private long createDate;

	/**
	 * 是否是我发送的
	 */
	private boolean me;

	/**
	 * 是否发送成功，false时显示重发按钮
	 */
	private boolean sendSuccess;

	/**
	 * 是否发送完成，false时显示发送中的进度条
	 */
	private boolean finish;

	/**
	 * 引用的主题ID
	 */
	private int postId;

	/**
	 * 引用的回复ID
	 */
	private int commentId;

	/**
	 * 升级提示消息的新版本下载地址
	 */
	private String updateUrl;

	/**
	 * infoId has no setter here, so a message built locally with the setters keeps infoId at 0.
	 */
	public int getInfoId() {
		return infoId;
	}

	public int getPrivateLetterId() {
		return privateLetterId;
	}

	/**
	 * Lets the conversation id the server creates on the first send be written onto a message made
	 * before that id existed.
	 */
	public void setPrivateLetterId(int privateLetterId) {
		this.privateLetterId = privateLetterId;
	}

	public int getSendUid() {
		return sendUid;
	}

	public void setSendUid(int sendUid) {
		this.sendUid = sendUid;
	}

	public int getReceiveUid() {
		return receiveUid;
	}

	public void setReceiveUid(int receiveUid) {
		this.receiveUid = receiveUid;
	}

	public String getSendAvatarUrl() {
		return sendAvatarUrl;
	}

	public void setSendAvatarUrl(String sendAvatarUrl) {
		this.sendAvatarUrl = sendAvatarUrl;
	}

	public void setReceiveAvatarUrl(String receiveAvatarUrl) {
		this.receiveAvatarUrl = receiveAvatarUrl;
	}

	public int getType() {
		return type;
	}

	/**
	 * The type decides how content is read: 1 is text, 2 is an emoticon GIF address, 3 is voice, 4
	 * is an image address, and 10 is an upgrade notice whose link is in updateUrl.
	 */
	public void setType(int type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getEmotionId() {
		return emotionId;
	}

	/**
	 * The emoticon id is kept so a locally saved emoticon message can be resent by its id, not
	 * only by its GIF address.
	 */
	public void setEmotionId(String emotionId) {
		this.emotionId = emotionId;
	}

	public long getCreateDate() {
		return createDate;
	}

	/**
	 * The value is in milliseconds, e.g. 1000 is one second after the epoch, so a value in seconds
	 * would show a time far in the past.
	 */
	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}

	public boolean isMe() {
		return me;
	}

	public void setMe(boolean me) {
		this.me = me;
	}

	public boolean isSendSuccess() {
		return sendSuccess;
	}

	/**
	 * sendSuccess and finish are separate flags. While sending, finish is false and the progress
	 * bar shows; once finish is true, sendSuccess decides whether the resend button appears.
	 */
	public void setSendSuccess(boolean sendSuccess) {
		this.sendSuccess = sendSuccess;
	}

	public boolean isFinish() {
		return finish;
	}

	public void setFinish(boolean finish) {
		this.finish = finish;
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

	public String getUpdateUrl() {
		return updateUrl;
	}

	/**
	 * Only meaningful for type 10 upgrade notice messages.
	 */
	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}
}
