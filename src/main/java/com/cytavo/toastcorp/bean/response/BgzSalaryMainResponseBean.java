/*
 * Response for the salary main screen that adds several lists to BgzBasicInfoBean: BgzPositionBean
 * entries, hot companies, hot positions and share models, plus logo and share-link strings. The
 * fields are package-private, so code outside this package goes through the getters and setters.
 * These hand back and store the same list references without copying.
 */
package com.cytavo.toastcorp.bean.response;

import com.cytavo.toastcorp.bean.BgzBasicInfoBean;
import com.cytavo.toastcorp.bean.BgzHotCompanyBean;
import com.cytavo.toastcorp.bean.BgzHotPositionBean;
import com.cytavo.toastcorp.bean.BgzPositionBean;

import java.util.List;

public class BgzSalaryMainResponseBean extends BgzBasicInfoBean {

	/**
	 * Despite the Map suffix, this field and the two hot fields below are Lists, not maps;
	 * belongCompanyMap holds BgzPositionBean entries.
	 */
	List<BgzPositionBean> belongCompanyMap;

	List<BgzHotCompanyBean> hotCompanyMap;
	List<BgzHotPositionBean> hotPositionMap;
	/**
	 * Uses ShareInfoResponseBean elements, the same type that ShareInfoListResponseBean returns in
	 * its own shareModelList.
	 */
	List<ShareInfoResponseBean> shareModelList;
	String logo;
	String shareLink;

	/**
	 * @return the shareModelList
	 */
	public List<ShareInfoResponseBean> getShareModelList() {
		return shareModelList;
	}

	/**
	 * @param shareModelList
	 *            the shareModelList to set
	 */
	public void setShareModelList(List<ShareInfoResponseBean> shareModelList) {
		this.shareModelList = shareModelList;
	}

	/**
	 * @return the belongCompanyMap
	 */
	public List<BgzPositionBean> getBelongCompanyMap() {
		return belongCompanyMap;
	}

	/**
	 * @param belongCompanyMap
	 *            the belongCompanyMap to set
	 */
	public void setBelongCompanyMap(List<BgzPositionBean> belongCompanyMap) {
		// Stores the caller's list itself, so later changes to that list show through
		// getBelongCompanyMap.
		this.belongCompanyMap = belongCompanyMap;
	}

	/**
	 * @return the hotCompanyMap
	 */
	public List<BgzHotCompanyBean> getHotCompanyMap() {
		return hotCompanyMap;
	}

	/**
	 * @param hotCompanyMap
	 *            the hotCompanyMap to set
	 */
	public void setHotCompanyMap(List<BgzHotCompanyBean> hotCompanyMap) {
		this.hotCompanyMap = hotCompanyMap;
	}

	/**
	 * @return the hotPositionMap
	 */
	public List<BgzHotPositionBean> getHotPositionMap() {
		return hotPositionMap;
	}

	/**
	 * @param hotPositionMap
	 *            the hotPositionMap to set
	 */
	public void setHotPositionMap(List<BgzHotPositionBean> hotPositionMap) {
		this.hotPositionMap = hotPositionMap;
	}

	/**
	 * @return the logo
	 */
	public String getLogo() {
		return logo;
	}

	/**
	 * @param logo
	 *            the logo to set
	 */
	public void setLogo(String logo) {
		this.logo = logo;
	}

	/**
	 * @return the shareLink
	 */
	public String getShareLink() {
		return shareLink;
	}

	/**
	 * @param shareLink
	 *            the shareLink to set
	 */
	public void setShareLink(String shareLink) {
		this.shareLink = shareLink;
	}

}
