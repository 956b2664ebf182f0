/*
 * Request parameters for fetching a special private-letter session box, held as package-private
 * fields with plain accessors on top of BaseRequestBean: receiver uid, record id, a load-direction
 * flag, the special type, the letter id and a _t string.
 */
package com.cytavo.toastcorp.bean;

import com.cytavo.toastcorp.bean.request.BaseRequestBean;

/**
 * 获取特殊私信会话盒子
 */
public class SpecialPrivateLetterInfoPostBean extends BaseRequestBean {
	/**
	 * 接收方uid
	 */
	int receiveUid;

	/**
	 * 会话盒子内记录id
	 */
	int lastInfoId;

	/**
	 * 接口的标识 0是向下加载 1是向上加载
	 */
	int isDelList;

	/**
	 * 特殊私信类型
	 */
	int specialType;

	/**
	 * 私信id
	 */
	int privateLetterId;

	String _t;

	public String get_t() {
		return _t;
	}

	public void set_t(String _t) {
		this._t = _t;
	}

	public int getReceiveUid() {
		return receiveUid;
	}

	public void setReceiveUid(int receiveUid) {
		this.receiveUid = receiveUid;
	}

	public int getLastInfoId() {
		return lastInfoId;
	}

	public void setLastInfoId(int lastInfoId) {
		this.lastInfoId = lastInfoId;
	}

	/**
	 * An int rather than a boolean: 0 loads downward, 1 loads upward, and any other value has no
	 * meaning here.
	 */
	public int getIsDelList() {
		return isDelList;
	}

	public void setIsDelList(int isDelList) {
		this.isDelList = isDelList;
	}

	public int getSpecialType() {
		return specialType;
	}

	public void setSpecialType(int specialType) {
		this.specialType = specialType;
	}

	public int getPrivateLetterId() {
		return privateLetterId;
	}

	public void setPrivateLetterId(int privateLetterId) {
		this.privateLetterId = privateLetterId;
	}

}
