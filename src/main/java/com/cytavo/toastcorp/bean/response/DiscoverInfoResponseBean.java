/*
 * Response for the discover module: H5 place models, simulcasts, place models, hot topics and hot
 * companies. Each list is a public field and also has a getter and setter, so direct access and
 * the accessors reach the same field. The setters store the given list without copying it.
 */
package com.cytavo.toastcorp.bean.response;

import com.cytavo.toastcorp.bean.HotCompany;
import com.cytavo.toastcorp.bean.HotTopic;
import com.cytavo.toastcorp.bean.RecommendPlaceDiscover;
import com.cytavo.toastcorp.bean.Simulcast;

import java.util.List;

/**
 * 发现模块的响应Bean
 * 
 * 
 */
public class DiscoverInfoResponseBean extends BaseResponseBean {
	/**
	 * h5PlaceModelList and placeModelList share the RecommendPlaceDiscover element type but arrive
	 * as separate lists.
	 */
	public List<RecommendPlaceDiscover> h5PlaceModelList;

	public List<Simulcast> simulcastList;
	public List<RecommendPlaceDiscover> placeModelList;
	public List<HotTopic> hotTopicList;
	public List<HotCompany> hotCompanyList;

	public List<RecommendPlaceDiscover> getH5PlaceModelList() {
		return h5PlaceModelList;
	}

	public void setH5PlaceModelList(List<RecommendPlaceDiscover> h5PlaceModelList) {
		this.h5PlaceModelList = h5PlaceModelList;
	}

	public List<Simulcast> getSimulcastList() {
		return simulcastList;
	}

	public void setSimulcastList(List<Simulcast> simulcastList) {
		this.simulcastList = simulcastList;
	}

	public List<RecommendPlaceDiscover> getPlaceModelList() {
		return placeModelList;
	}

	public void setPlaceModelList(List<RecommendPlaceDiscover> placeModelList) {
		this.placeModelList = placeModelList;
	}

	public List<HotTopic> getHotTopicList() {
		return hotTopicList;
	}

	public void setHotTopicList(List<HotTopic> hotTopicList) {
		this.hotTopicList = hotTopicList;
	}

	public List<HotCompany> getHotCompanyList() {
		return hotCompanyList;
	}

	public void setHotCompanyList(List<HotCompany> hotCompanyList) {
		this.hotCompanyList = hotCompanyList;
	}

}
