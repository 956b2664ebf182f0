/*
 * Position search history nested under data; the wrapper is a non-static inner class, so each
 * instance is tied to an enclosing response.
 */
package com.cytavo.toastcorp.bean.response;

import com.cytavo.toastcorp.bean.BgzPositionSearchBean;

import java.util.List;

/**
 * 搜索历史的响应Bean
 * 
 * 
 */
public class GetPositionSearchLogResponseBean extends BaseResponseBean {

	public PositionSearchLogList data;

	public class PositionSearchLogList {
		public List<BgzPositionSearchBean> searchLog;
	}

}
