/*
 * Provides the common base for the app's activities. onCreate starts the swipe-back helper and
 * reads the notification extras from the intent. It also pushes the activity onto ActivityStack,
 * takes the application's shared bitmap loader, and sets a share-board listener. Each
 * setContentView override runs ViewInjector after the layout is set, so subclasses can use @From
 * fields right after that call. Request-status events for the exact subclass become delayed
 * messages on a BaseActivityHandler. Analytics pause and resume calls follow the lifecycle.
 */
package com.cytavo.toastcorp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cytavo.toastcorp.app.ApiUrls;
import com.cytavo.toastcorp.app.TCApplication;
import com.cytavo.toastcorp.bean.request.BaseRequestBean;
import com.cytavo.toastcorp.bean.response.BaseResponseBean;
import com.cytavo.toastcorp.manager.ActivityStack;
import com.cytavo.toastcorp.model.RequestStatusBean;
import com.cytavo.toastcorp.swipeback.SwipeBackHelper;
import com.cytavo.toastcorp.swipeback.SwipeBackLayout;
import com.cytavo.toastcorp.utils.http.HttpClient2;
import com.cytavo.toastcorp.utils.http.RefreshOptions;
import com.cytavo.toastcorp.utils.inject.ViewInjector;
import com.cytavo.toastcorp.widget.LoadingDialog;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import net.tsz.afinal.FinalBitmap;

/**
 * 基类
 */
public class BaseActivity extends Activity{

	protected Context context;
	protected boolean fromNotification = false;//是否来自通知栏
	protected int actionType;//通知栏点击后的动作
	protected int batchId;//批次id
	
	private boolean urlRequested = false;//标识url是否请求过
	/**
	 * Preset request options passed to HttpClient2 calls. Subclasses use loadingConfig, and
	 * requestBatchInfo uses noLoadingConfig.
	 */
	protected RefreshOptions loadingConfig = new RefreshOptions(true);
	protected RefreshOptions noLoadingConfig = new RefreshOptions(false);
	
	protected PullToRefreshGridView pullGridView;
	protected PullToRefreshListView pullListView;
	
	protected LoadingDialog loadingDialog;
	protected FinalBitmap bitmapLoader;
	
	/**
	 * While true, onKeyDown makes the back key dismiss the share board instead of taking the
	 * default action.
	 */
	boolean shareBoardShowing = false;
    public UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // The helper is initialised here and attached in onPostCreate. getSwipeBackLayout and
	    // setGestureEnabled depend on this step having run.
	    mHelper = new SwipeBackHelper(this);
	    mHelper.init();
		this.context = this;
		// Without an intent, the fields keep the defaults false, 0 and 0.
		if (getIntent() != null) {
			//通知栏跳转
			fromNotification = getIntent().getBooleanExtra("com.cytavo.toastcorp.from.notification", false);
			actionType = getIntent().getIntExtra("actionType", 0);
			batchId = getIntent().getIntExtra("batchId", 0);
		}
		// The activity is removed from the stack again in onDestroy and onBackPressed.
		ActivityStack.getInstance().push(this);
		
		//得到全局的bitmapLoader加载器
		bitmapLoader = ((TCApplication)getApplication()).getBitmapUtils();
		shareService.setShareBoardListener(new ShareBoardListener(this));
	}
	
	@Override
	public void setContentView(int layoutResID) {
		// Injection runs after super so that the views it looks up already exist.
		super.setContentView(layoutResID);
		ViewInjector.inject(this);
	}
	
	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		ViewInjector.inject(this);
	}
	
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		ViewInjector.inject(this);
	}

	public void onEventMainThread(RequestStatusBean bean) {
		if (bean == null) {
			return;
		}
		
		// Only events whose className is exactly this runtime class are handled. Status 1 queues
		// message 2 after 200 ms, and status 2 queues message 1 after 400 ms.
		if (bean.className == this.getClass()) {
			switch (bean.Status) {
                case 1:
                    handler.sendMessageDelayed(handler.obtainMessage(2), 200L);
                    break;
                case 2:
                    handler.sendMessageDelayed(handler.obtainMessage(1), 400L);
                    break;
                default:
                    break;
            }
		}
	}

	protected int getColorRes(int colorId) {
		return getResources().getColor(colorId);
	}
	
	Handler handler = new BaseActivityHandler(this);
	
	/**
	 * The dialog is created once and reused. It cannot be dismissed by touching outside it.
	 */
	protected void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
			loadingDialog.setCanceledOnTouchOutside(false);
		}
		loadingDialog.show();
	}
	
	/**
	 * Does nothing if showLoading has never created the dialog.
	 */
	public void hideLoading() {
		if (loadingDialog != null)
			loadingDialog.dismissOnUiThread();
	}

	@Override
	protected void onDestroy() {
		ActivityStack.getInstance().remove(this);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// super finishes the activity first. The main screen is started afterwards.
		super.onBackPressed();
		if (fromNotification) {
			// 如果是从通知栏跳转而来，就先回到主界面
			startActivity(new Intent(this, MainActivity.class));
		}
		ActivityStack.getInstance().remove(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// The back key is consumed only while the share board is showing; other keys always go to
		// the default handling.
		if(shareBoardShowing && keyCode == KeyEvent.KEYCODE_BACK) {
			shareService.dismissShareBoard();
			result = true;
		}else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	/**
	 * Sends at most one batch request per activity instance, because urlRequested stays true after
	 * the first call. For example, cvBoxId 1, cvBoxIndex 3 and batchId 42 give BATCH_URL_FIRST_BOX
	 * + "/3?batchId=42". Any other cvBoxId uses BATCH_URL_OTHER_BOX.
	 */
	public void requestBatchInfo(Context context, int cvBoxId, int cvBoxIndex, int batchId) {
    	BaseRequestBean reqBean = new BaseRequestBean();
        if (!urlRequested) {
            String url;
            if(cvBoxId == 1) {
            	url = ApiUrls.BATCH_URL_FIRST_BOX + "/" + cvBoxIndex + "?batchId" + "=" +batchId;
            }else {
            	url = ApiUrls.BATCH_URL_OTHER_BOX + "/" + cvBoxIndex + "?batchId" + "=" + batchId;
            }
            HttpClient2.getInstance().get(context, url, reqBean, BaseResponseBean.class, noLoadingConfig, this);
            urlRequested = true;
        }
    }
	
	/**
	 * Calls Activity's dispatchTouchEvent directly, so any override of dispatchTouchEvent in a
	 * subclass is bypassed.
	 */
	public boolean dispatchTouch(MotionEvent ev) {
		boolean result = super.dispatchTouchEvent(ev);
		return result;
	}
	
	private SwipeBackHelper mHelper;

	public SwipeBackLayout getSwipeBackLayout() {
		return mHelper.getSwipeBackLayout();
	}

	/**
	 * Works only after onCreate has created mHelper.
	 */
	public void setGestureEnabled(boolean enabled) {
		getSwipeBackLayout().setEnableGesture(enabled);
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Attaching happens after onCreate has finished and the content view is in place.
		mHelper.attach();
	}


}
