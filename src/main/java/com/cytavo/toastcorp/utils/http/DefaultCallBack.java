/*
 * No-op base for AjaxCallBack, so subclasses override only the loading, success or failure hooks
 * they need.
 */
package com.cytavo.toastcorp.utils.http;

import net.tsz.afinal.http.AjaxCallBack;

public class DefaultCallBack<T> extends AjaxCallBack<T>{

	@Override
	public void onLoading(long count, long current) {}

	@Override
	public void onSuccess(T t) {	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {}

}
