/*
 * Position search response that extends BgzPositionBean with a list of BgzPositionSearchBean
 * results, read and replaced through its accessors. It is Serializable with version id 1, and Java
 * serialization also needs the list and its elements to be serializable.
 */
package com.cytavo.toastcorp.bean.response;

import com.cytavo.toastcorp.bean.BgzPositionBean;
import com.cytavo.toastcorp.bean.BgzPositionSearchBean;

import java.io.Serializable;
import java.util.List;

/**
 * 职位查询的响应Bean
 * 
 * 
 */
public class BgzPositionSearchResponseBean extends BgzPositionBean implements Serializable {

	private static final long serialVersionUID = 1L;

	List<BgzPositionSearchBean> positions;

	/**
	 * @return the positions
	 */
	public List<BgzPositionSearchBean> getPositions() {
		return positions;
	}

	/**
	 * @param positions
	 *            the positions to set
	 */
	public void setPositions(List<BgzPositionSearchBean> positions) {
		this.positions = positions;
	}

}
