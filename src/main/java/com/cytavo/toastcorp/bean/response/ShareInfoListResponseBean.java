/*
 * Serializable response holding share models as ShareInfoResponseBean items, plus one share link
 * string.
 */
package com.cytavo.toastcorp.bean.response;

import java.io.Serializable;
import java.util.List;

public class ShareInfoListResponseBean extends BaseResponseBean implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public List<ShareInfoResponseBean> shareModelList;
	public String shareLink;
}
