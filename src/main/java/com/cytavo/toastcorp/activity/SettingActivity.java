/*
 * Hosts the settings screen by placing a SettingsFragment into the content container, and takes
 * its launch options from the starting Intent. It registers with EventBus for its whole lifetime,
 * from onCreate until onDestroy. Sign-in results that come back through onActivityResult are
 * passed on to the social SDK, and sendBatchRequest sends a GET whose URL depends on the batch
 * type.
 */
package com.cytavo.toastcorp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.app.ApiUrls;
import com.cytavo.toastcorp.bean.request.BaseRequestBean;
import com.cytavo.toastcorp.bean.response.BaseResponseBean;
import com.cytavo.toastcorp.binding.SettingsFragment;
import com.cytavo.toastcorp.utils.http.HttpClient2;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import de.greenrobot.event.EventBus;

public class SettingActivity extends BaseFragmentActivity {

	private Context context;
	public UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);

	/**
	 * EventBus finds this public method by its name and parameter type when register is called,
	 * but the body ignores every response it is given.
	 */
	public void onEventMainThread(BaseResponseBean event) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		replaceFragment(new SettingsFragment());
		context = this;
		EventBus.getDefault().register(this);
		// A missing extra falls back to its default, so an Intent without the notification flag
		// gives false, and missing actionType or batchId give 0.
		if (getIntent() != null) {
			fromNotification = getIntent().getBooleanExtra("com.cytavo.toastcorp.from.notification", false);
			actionType = getIntent().getIntExtra("actionType", 0);
			batchId= getIntent().getIntExtra("batchId", 0);
		}
	}

	private void replaceFragment(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_content_container, fragment).commit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The social SDK only keeps handlers for the request codes its sign-in flows use, so any
		// other result code gives null and is not forwarded.
		UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * Only a type of exactly 1 selects the first endpoint; every other value uses the second. For
	 * example, type 1, id 5 and batchId 7 give BATCH_TYPE_ONE_URL + "/5?batchId=7".
	 */
	public void sendBatchRequest(Context context, int type, int id, int batchId) {
		BaseRequestBean bean = new BaseRequestBean();
		String url;
		if (type == 1) {
			url = ApiUrls.BATCH_TYPE_ONE_URL + "/" + id + "?batchId=" + batchId;
		} else {
			url = ApiUrls.BATCH_OTHER_TYPE_URL + "/" + id + "?batchId=" + batchId;
		}
		HttpClient2.getInstance().get(context, url, bean, BaseResponseBean.class, noLoadingConfig, this);
	}
}
