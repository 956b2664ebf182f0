/*
 * Holds one page of topics: records has this page's ListTopicBean entries, and hasNextPage says
 * whether another page can be requested.
 */
package com.cytavo.toastcorp.bean;

import com.cytavo.toastcorp.bean.response.BaseResponseBean;

import java.util.List;

/**
 * 吐槽话题列表的一页
 */
public class TopicListBean extends BaseResponseBean {
	boolean hasNextPage;
	List<ListTopicBean> records;

	public boolean isHasNextPage() {
		return hasNextPage;
	}

	public List<ListTopicBean> getRecords() {
		return records;
	}
}
