/*
 * Request parameters that sign themselves. The constructor adds _t, the stored ticket, unless the
 * ticket is empty or the url is on the exclusion list, and it always adds a millisecond timestamp.
 * getParamsList then appends an MD5 signature, sig2, computed over the parameters present at that
 * moment.
 */
package com.cytavo.toastcorp.utils.http;

import android.text.TextUtils;

import com.cytavo.toastcorp.app.ApiUrls;
import com.cytavo.toastcorp.app.AppHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxParams;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * http请求参数类，本类包含的参数均是需要签名的参数
 * 
 */
public class SignedParams extends AjaxParams {
	
	// 以下url不需要添加_t和调用常规加密算法
	private static final String[] signedKeys = new String[] { ApiUrls.NO_TICKET_URL_1,
		ApiUrls.NO_TICKET_URL_2, ApiUrls.NO_TICKET_URL_3, ApiUrls.NO_TICKET_URL_4, ApiUrls.NO_TICKET_URL_5 };

	private String url;

	public SignedParams(String url) {
		this.url = url;

		if (shouldAddToken(url)) {
			put("_t", AppHelper.ticket);
		}

		// Added for every url, so the signed data changes with the clock even when the other
		// parameters are the same.
		put("timestamp", System.currentTimeMillis() + "");
	}
	
	// 判断当前的url是否需要添加用户信息
	private boolean shouldAddToken(String url) {
		return !TextUtils.isEmpty(AppHelper.ticket) && !isExcluded(url);
	}
	
	// 判断传入的url是否是以上几个固定的url
	private boolean isExcluded(String url) {
		if (!TextUtils.isEmpty(url)) {
			for (String str : signedKeys) {
				if (str.equals(url)) {
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * 重写org.apache.http.message.BasicNameVauePair list，为这一组请求参数添加签名
	 */
	@Override
	protected List<BasicNameValuePair> getParamsList() {
		List<BasicNameValuePair> list = super.getParamsList();
		list.add(new BasicNameValuePair("sig2", buildSignature()));
		return list;
	}

	private String buildSignature() {
		// Keys are sorted so the signature does not depend on map order; for example,
		// {timestamp=5, a=x} gives a=xtimestamp=5 before the keys are appended.
		List keys = new ArrayList<String>(urlParams.keySet());
		Collections.sort(keys, new KeyComparator(this));
		StringBuilder sb = new StringBuilder();
		for (Object key : keys) {
			sb.append(key).append("=").append(urlParams.get(key));
		}

		// shouldAddToken is checked again at signing time, so the user secret is included exactly
		// when _t would be added for the current ticket.
		sb.append(shouldAddToken(url) ? AppHelper.userSecretKey : "")
				.append(AppHelper.signatureKey);

		return new String(Hex.encodeHex(DigestUtils.md5(sb.toString())));
	}

	public void addParams(Map<String, String> params) {
		// An entry whose key already exists, such as timestamp, overwrites it, and all entries are
		// signed because the signature is built later.
		urlParams.putAll(params);
	}

}
