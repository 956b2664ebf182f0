/*
 * Carries a whole conversation: its id (0 when no conversation exists yet), the quoted post or
 * comment, the theme, the special-conversation flags, the other side's name, profile and company,
 * the header avatar and text, and the messages in sessionInfoModel. Every field is read-only here,
 * so the object is a snapshot of one response.
 */
package com.cytavo.toastcorp.bean;

import com.cytavo.toastcorp.bean.response.BaseResponseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 私信 会话详情（含会话中的全部消息）
 * 
 */
public class PrivateLetterDetailBean extends BaseResponseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 私信（会话）ID，会话还不存在时为0
	 */
	private int privateLetterId;

	/**
	 * 引用的主题ID
	 */
	private int postId;

	/**
	 * 引用的回复ID
	 */
	private int commentId;

	/**
	 * 私信主题（背景色序号），0为无
	 */
	private int theme;

	/**
	 * 特殊会话标志（企业认证、系统消息）
	 */
	private boolean special;

	/**
	 * 特殊会话类型 3企业认证 4系统消息
	 */
	private int specialType;

	/**
	 * 对方昵称，特殊会话作为标题
	 */
	private String receiveNickName;

	/**
	 * 对方主页URL
	 */
	private String receiveProfileUrl;

	/**
	 * 会话头部显示的头像URL
	 */
	private String showAvatarUrl;

	/**
	 * 会话头部显示的内容（引用的主题或回复）
	 */
	private String showContent;

	/**
	 * 我的企业名称
	 */
	private String userCompanyName;

	/**
	 * 对方企业名称
	 */
	private String targetCompanyName;

	/**
	 * 会话中的消息，按时间先后
	 */
	private List<PrivateLetterBean> sessionInfoModel;

	public int getPrivateLetterId() {
		return privateLetterId;
	}

	public int getPostId() {
		return postId;
	}

	public int getCommentId() {
		return commentId;
	}

	public int getTheme() {
		return theme;
	}

	/**
	 * special and specialType go together: when special is true, type 3 is company verification
	 * and type 4 is system messages, and receiveNickName serves as the title.
	 */
	public boolean isSpecial() {
		return special;
	}

	public int getSpecialType() {
		return specialType;
	}

	public String getReceiveNickName() {
		return receiveNickName;
	}

	public String getReceiveProfileUrl() {
		return receiveProfileUrl;
	}

	public String getShowAvatarUrl() {
		return showAvatarUrl;
	}

	public String getShowContent() {
		return showContent;
	}

	public String getUserCompanyName() {
		return userCompanyName;
	}

	public String getTargetCompanyName() {
		return targetCompanyName;
	}

	/**
	 * Messages are in time order, so the newest is the last element; the list stays null if it is
	 * never set.
	 */
	public List<PrivateLetterBean> getSessionInfoModel() {
		return sessionInfoModel;
	}
}
