/*
 * Posts the upload result string unparsed to the default EventBus. Failures become a ClassInfo
 * with code -2, the failure message as its label and errorNo in count.
 */
package com.cytavo.toastcorp.utils.http;

import com.cytavo.toastcorp.event.ClassInfo;
import com.cytavo.toastcorp.utils.Logger2;

import de.greenrobot.event.EventBus;

class UploadResultCallback extends DefaultCallBack<String>{
	
	final HttpClient2 owner;
	
	UploadResultCallback(HttpClient2 clientWeak){
		this.owner = clientWeak;
	}
	
	@Override
	public void onSuccess(String t) {
		handleSuccess(t);
	}
	

	
	public void handleSuccess(String response) {
		EventBus.getDefault().post(response);
		Logger2.verbose("response_upload", "success");
	}


	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		ClassInfo classinfo = new ClassInfo();
		classinfo.code = -2;
		classinfo.label = strMsg;
		classinfo.count = errorNo;		
		// There is no target object, so type stays null.
		classinfo.type = null;
		EventBus.getDefault().post(classinfo);
		
		Logger2.verbose("response_upload", "failure");
		
		
	}

}
