/*
 * One page of a company's posts, with a count, page numbers, page size and a next-page flag.
 */
package com.cytavo.toastcorp.bean.response;

import com.cytavo.toastcorp.bean.Post;

import java.util.List;

public class FeedCompanyResponseBean extends BaseResponseBean {
	public int count;
	public int pageNO;
	public int totalPage;
	public boolean hasNextPage;
	public int pageSize;
	public List<Post> records;

}
