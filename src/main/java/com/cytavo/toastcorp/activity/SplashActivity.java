/*
 * Shows the launch screen, chosen by the Umeng channel, and records the screen width and height in
 * GlobalState. It also starts SyncMoodService, asks the application to load its config and logs a
 * startup event. After 3 seconds, a message sent through a static Handler calls checkLoginState,
 * which sends the user to the main, identity-choice or login screen and finishes the splash.
 */
package com.cytavo.toastcorp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Window;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.app.AppHelper;
import com.cytavo.toastcorp.app.TCApplication;
import com.cytavo.toastcorp.service.SyncMoodService;
import com.cytavo.toastcorp.utils.GlobalState;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class SplashActivity extends BaseActivity {
	private Context context;
	private Handler handler = new MessageHandler(this);

	/**
	 * The handler is static and holds the activity only through a WeakReference, so a delayed
	 * message cannot keep a closed activity in memory. Once the activity has been collected,
	 * messages are dropped.
	 */
	private static class MessageHandler extends Handler {
		private WeakReference<SplashActivity> activityRef;
		public MessageHandler(SplashActivity activity) {
			activityRef = new WeakReference<SplashActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			final SplashActivity activity = activityRef.get();
			if (activity != null) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1001:
					activity.checkLoginState();
					break;

				default:
					break;
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature has to be requested before any content is set, which is why this line
		// comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		if ("meitu".equals(AppHelper.getUmengChannel(this))) {
			setContentView(R.layout.meitu_slash);
		}else{
			setContentView(R.layout.slash);
		}
		
		context = this;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		GlobalState.firstCount = dm.widthPixels;
		GlobalState.secondCount = dm.heightPixels;
		Intent intent = new Intent(context, SyncMoodService.class);
		startService(intent);
		// Message 1001 is the only one the handler acts on. It fires after 3000 ms unless
		// onDestroy removes it first.
		handler.sendEmptyMessageDelayed(1001, 3000);
		((TCApplication) getApplication()).requestAppConfig();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(context.getResources().getString(R.string.Startup_Start), "启动应用");
		MobclickAgent.onEvent(context, context.getResources().getString(R.string.Startup), map);
	}

	public void checkLoginState() {
		// Three outcomes: logged in with a company goes to MainActivity, logged in without one
		// logs the Activation event and goes to ChooseIdentityActivity, and not logged in goes to
		// LoginActivity.
		if (AppHelper.isLoggedIn()) {
			if (AppHelper.isFillCompany(this)) {
				startActivityAndFinish(MainActivity.class);
			} else {

				MobclickAgent.onEvent(this, getResources().getString(R.string.Activation));

				openChooseIdentity();
			}
		} else {

			startActivityAndFinish(LoginActivity.class);
		}
	}

	private void startActivityAndFinish(Class<?> cls) {
		startActivity(new Intent(this, cls));
		finish();
	}

	private void openChooseIdentity() {
		Intent intent = new Intent(this, ChooseIdentityActivity.class);
		// A flag of 1 is the value that StudentInputActivity checks to show its entry title and
		// warning.
		intent.putExtra("in_flag_key", 1);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// Passing null removes every pending message, so checkLoginState cannot open a new
			// screen after this one is destroyed.
			handler.removeCallbacksAndMessages(null);
		}
	}
}
