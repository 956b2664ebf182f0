/*
 * Turns a GET response string into EventBus events. Gson parses it into the bean class given at
 * construction, and the shared RequestStatusBean is posted on every path, with Status 1 only when
 * the parsed code is 0. A zero code also posts the bean, tagged with the url, the target class and
 * the refresh options. Empty bodies, parse failures, non-zero codes and transport failures post a
 * ClassInfo typed by the target's class instead.
 */
package com.cytavo.toastcorp.utils.http;

import android.text.TextUtils;

import com.cytavo.toastcorp.bean.response.BaseResponseBean;
import com.cytavo.toastcorp.event.ClassInfo;
import com.cytavo.toastcorp.model.RequestStatusBean;
import com.cytavo.toastcorp.utils.Logger2;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

class GetResponseCallback extends DefaultCallBack<String>{
	
	final HttpClient2 owner;
	
	private final RequestStatusBean statusBean;
	
	private final Object target;
	
	private final RefreshOptions options;
	
	private final Class beanType;
	
	private final String url;
	
	GetResponseCallback(HttpClient2 clientWeak, RequestStatusBean statusBean, 
			Object target, RefreshOptions options, Class beanType, String url){
		this.owner = clientWeak;
		this.statusBean = statusBean;
		this.target = target;
		this.options = options;
		this.beanType = beanType;
		this.url = url;
	}
	
	@Override
	public void onSuccess(String t) {
		handleResponse(t);
	}
	
	public void handleResponse(String response) {
		// Set first so every early exit reports 2; only the zero-code branch changes it.
		statusBean.Status = 2;
		
		// The do/while(false) lets each failure branch break out once its events are posted.
		do {
			
			// Null and empty strings both stop here, before Gson runs.
			if (TextUtils.isEmpty(response)) {		
				EventBus.getDefault().post(statusBean);
				
				ClassInfo classinfo = new ClassInfo();
				classinfo.code = -1;
				classinfo.label = "response json is null";				
				classinfo.type = target.getClass();
				classinfo.enabled = options.showTip;
				EventBus.getDefault().post(classinfo);
				
				Logger2.verbose("response_get", "response json is null");
				break;
			}
			
			BaseResponseBean result;
			
			try {				
				Gson gson = new Gson();
				Logger2.verbose("response_get", String.valueOf(response));
				// Any Gson exception becomes a null result, so malformed JSON goes to the
				// parse-error branch.
				result = (BaseResponseBean) gson.fromJson(response,
						beanType);
				
			} catch (Exception e) {
				result = null;
				Logger2.error("response_get_error", String.valueOf(response));
			}
			
			if (null == result) {
				EventBus.getDefault().post(statusBean);
				
				ClassInfo classinfo = new ClassInfo();
				classinfo.code = -1;
				classinfo.label = "json parse error";				
				classinfo.type = target.getClass();
				classinfo.enabled = options.showTip;
				EventBus.getDefault().post(classinfo);
				break;
			}
			
			if(result.getCode() == 0){				
				statusBean.Status = 1;
				EventBus.getDefault().post(statusBean);
				
				result.setUrl(url);
				result.setCurrentClass(target.getClass());
				result.showTip = options.showTip;
				result.refreshMode = options.refreshMode;
				result.postPublisherId = options.postPublisherId;
				EventBus.getDefault().post(result);
				
			}else{
				EventBus.getDefault().post(statusBean);
				
				ClassInfo classinfo = new ClassInfo();
				classinfo.code = result.getCode();
				classinfo.label = result.getMsg();				
				classinfo.type = target.getClass();
				// Code 500 leaves enabled at the ClassInfo default instead of options.showTip.
				if(classinfo.code != 500)
					classinfo.enabled = options.showTip;
				EventBus.getDefault().post(classinfo);
			}
		} while (false);

	}


	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		ClassInfo classinfo = new ClassInfo();
		// -2 marks a transport failure, apart from the -1 used for empty or unparsable bodies;
		// errorNo goes in count.
		classinfo.code = -2;
		classinfo.label = strMsg;
		classinfo.count = errorNo;		
		classinfo.type = target.getClass();
		classinfo.enabled = this.options.showTip;
		EventBus.getDefault().post(classinfo);
		
		statusBean.Status = 2;
		EventBus.getDefault().post(statusBean);
		Logger2.verbose("response_post", "failure");
		
		
	}

}
