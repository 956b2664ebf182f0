/*
 * Company detail response that adds a page of positions and a reduce flag to BgzBasicInfoBean.
 * Both fields are private, so they are reached only through the accessors below.
 */
package com.cytavo.toastcorp.bean.response;

import com.cytavo.toastcorp.bean.BgzBasicInfoBean;
import com.cytavo.toastcorp.bean.BgzPositionPage;

/**
 * 根据企业ID获取企业详情的响应Bean
 * 
 * 
 */
public class BgzCompanyResponseBean extends BgzBasicInfoBean {

	private BgzPositionPage positionPage;

	/**
	 * 公司信息是否收起
	 */
	private boolean reduce;

	/**
	 * @return the positionPage
	 */
	public BgzPositionPage getPositionPage() {
		return positionPage;
	}

	/**
	 * @param positionPage
	 *            the positionPage to set
	 */
	public void setPositionPage(BgzPositionPage positionPage) {
		this.positionPage = positionPage;
	}

	

	/**
	 * @return the reduce
	 */
	public boolean isReduce() {
		return reduce;
	}

	/**
	 * @param reduce
	 *            the reduce to set
	 */
	public void setReduce(boolean reduce) {
		// reduce stays false until this is called with true.
		this.reduce = reduce;
	}

}
