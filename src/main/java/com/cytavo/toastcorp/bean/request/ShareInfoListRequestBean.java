package com.cytavo.toastcorp.bean.request;

public class ShareInfoListRequestBean extends BaseRequestBean {
	public int shareType;
}
