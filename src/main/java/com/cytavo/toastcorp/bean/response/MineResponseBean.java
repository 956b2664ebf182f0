/*
 * A page of Post records with the same paging fields as FeedCompanyResponseBean.
 */
package com.cytavo.toastcorp.bean.response;

import com.cytavo.toastcorp.bean.Post;

import java.util.List;

public class MineResponseBean extends BaseResponseBean {
	public int count;
	public int pageNO;
	public int totalPage;
	public boolean hasNextPage;
	public int pageSize;
	public List<Post> records;

	/**
	 * Lists every field; the records part prints through each Post's toString.
	 */
	@Override
	public String toString() {
		return "MineResponseBean [count=" + count + ", pageNO=" + pageNO
				+ ", totalPage=" + totalPage + ", hasNextPage=" + hasNextPage
				+ ", pageSize=" + pageSize + ", records=" + records + "]";
	}

}
