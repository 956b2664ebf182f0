/*
 * Handles a POST response string: Gson parses it into the supplied bean class, and the result is
 * reported on the default EventBus. The shared RequestStatusBean is posted on every path, with
 * Status 1 only for a parsed code of 0 and 2 otherwise. A zero code also posts the bean, tagged
 * with the url, the target class and the refresh options. Other outcomes post a ClassInfo keyed by
 * the target's class, with code -1 for null or unparsable bodies, -2 for transport failure, or
 * else the server's code.
 */
package com.cytavo.toastcorp.utils.http;

import com.cytavo.toastcorp.bean.response.BaseResponseBean;
import com.cytavo.toastcorp.event.ClassInfo;
import com.cytavo.toastcorp.model.RequestStatusBean;
import com.cytavo.toastcorp.utils.Logger2;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

class PostResponseCallback extends DefaultCallBack<String>{
	
	final HttpClient2 owner;
	
	private final RequestStatusBean statusBean;
	
	private final Object target;
	
	private final RefreshOptions options;
	
	private final Class beanType;
	
	private final String url;
	
	PostResponseCallback(HttpClient2 clientWeak, RequestStatusBean statusBean, 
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
		statusBean.Status = 2;
		
		do {		
			// Only null is caught here; an empty string goes on to Gson and reaches the
			// parse-error branch if no bean comes back.
			if (null == response) {		
				EventBus.getDefault().post(statusBean);
				
				ClassInfo classinfo = new ClassInfo();
				classinfo.code = -1;
				classinfo.label = "response json is null";				
				classinfo.type = target.getClass();
				classinfo.enabled = options.showTip;
				EventBus.getDefault().post(classinfo);
				
				Logger2.verbose("response_post", "response json is null");
				break;
			}
			
			BaseResponseBean result;
			
			try {				
				Gson gson = new Gson();
				Logger2.verbose("response_post", String.valueOf(response));
				// Gson exceptions become a null result, so one branch handles every parse failure.
				result = (BaseResponseBean) gson.fromJson(response,
						beanType);
				
			} catch (Exception e) {
				result = null;
				Logger2.error("response_post_error", String.valueOf(response));
			}
			
			if (null == result) {
				EventBus.getDefault().post(statusBean);
				
				ClassInfo classinfo = new ClassInfo();
				classinfo.code = -1;
				classinfo.label = "json parse error";				
				classinfo.type = target.getClass();
				if(classinfo.code != 101)
					classinfo.enabled = options.showTip;
				EventBus.getDefault().post(classinfo);
				break;
			}
			
			if(result.getCode() == 0){				
				// Only a zero code lifts the status to 1, and the status is posted before the
				// result bean.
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
				// These server codes leave enabled at the ClassInfo default rather than copying
				// options.showTip; for example, code 403 never takes showTip.
				if(classinfo.code != 101 && classinfo.code != 403 
				 && classinfo.code != 404 && classinfo.code != 1009
					 && classinfo.code != 601 && classinfo.code != 901)
					classinfo.enabled = options.showTip;
				EventBus.getDefault().post(classinfo);
			}
		} while (false);

	}


	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		ClassInfo classinfo = new ClassInfo();
		// Unlike handleResponse, this posts the ClassInfo before the status bean.
		classinfo.code = -2;
		classinfo.label = strMsg;
		classinfo.count = errorNo;		
		classinfo.type = target.getClass();
		classinfo.enabled = options.showTip;
		EventBus.getDefault().post(classinfo);
		
		statusBean.Status = 2;
		EventBus.getDefault().post(statusBean);
		Logger2.verbose("response_post", "failure");
		
		
	}

}
