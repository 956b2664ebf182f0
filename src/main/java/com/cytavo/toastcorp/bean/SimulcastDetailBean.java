/*
 * Response for a simulcast detail view, bundling one Simulcast, a list of Post items, and the
 * description and id of a pre-release entry.
 */
package com.cytavo.toastcorp.bean;

import com.cytavo.toastcorp.bean.response.BaseResponseBean;

import java.util.List;

/**
 * 早报详情bean
 */
public class SimulcastDetailBean extends BaseResponseBean {

	/**
	 * This field and preSimulcastId are package-private, while simulcastModel and postItemList are
	 * public and reachable directly.
	 */
	String preSimulcastDesc;
	/**
	 * 预发帖子id
	 */
	int preSimulcastId;

	public String getPreSimulcastDesc() {
		return preSimulcastDesc;
	}

	public void setPreSimulcastDesc(String preSimulcastDesc) {
		this.preSimulcastDesc = preSimulcastDesc;
	}

	public Simulcast simulcastModel;
	/**
	 * Stays null until set, so callers that iterate it need to check for that first.
	 */
	public List<Post> postItemList;

	public Simulcast getSimulcastModel() {
		return simulcastModel;
	}

	public void setSimulcastModel(Simulcast simulcastModel) {
		this.simulcastModel = simulcastModel;
	}

	public List<Post> getPostItemList() {
		return postItemList;
	}

	public void setPostItemList(List<Post> postItemList) {
		this.postItemList = postItemList;
	}

	public int getPreSimulcastId() {
		return preSimulcastId;
	}

	public void setPreSimulcastId(int preSimulcastId) {
		this.preSimulcastId = preSimulcastId;
	}

}
