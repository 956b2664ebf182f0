/*
 * Base for the app's fragments: it holds shared helpers and hands out one content view that
 * subclasses inflate. Subclasses must call setContentLayout before onCreateView runs, because
 * onCreateView only returns that view. The context comes from onAttach, the image loader comes
 * from the application in onCreate, and injection runs in onActivityCreated. Request-status events
 * addressed to the runtime class become delayed handler messages, and analytics sessions follow
 * onResume and onPause.
 */
package com.cytavo.toastcorp.binding;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cytavo.toastcorp.app.TCApplication;
import com.cytavo.toastcorp.model.RequestStatusBean;
import com.cytavo.toastcorp.utils.http.RefreshOptions;
import com.cytavo.toastcorp.utils.inject.ViewInjector;
import com.cytavo.toastcorp.widget.LoadingDialog;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.FinalBitmap;

/**
 * Fragment基类 封装一些常用的接口以及对象 网络回调监听类 以及友盟统计类的注册、注销
 * 
 */
public class BaseFragment extends Fragment {
	protected Context context; // 上下文
	protected TextView titleView;
	protected Button actionButton;
	protected RefreshOptions cacheOffFlag = new RefreshOptions(false); // 缓存关闭选项
	protected RefreshOptions cacheOnFlag = new RefreshOptions(true); // 缓存打开选项
	protected PullToRefreshListView pullListView;
	protected PullToRefreshGridView pullGridView;
	protected PullToRefreshScrollView pullScrollView;
	protected FinalBitmap bitmapLoader;
	private View contentView;
	Handler handler;

	public BaseFragment() {
		handler = new ForwardingHandler(this);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires the application object to be a TCApplication; any other type makes this cast
		// throw.
		bitmapLoader = ((TCApplication) getActivity().getApplication()).getBitmapUtils();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The same view is reused whenever the view is recreated, so it is first detached from any
		// earlier parent, since a view that still has a parent cannot be added again.
		ViewGroup parent = (ViewGroup) contentView.getParent();
		if (parent != null) {
			parent.removeView(contentView);
		}
		return contentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ViewInjector.inject(this);
	}

	public void setContentLayout(int resId) {
		// Inflated with no root, so the root's layout params are dropped; onCreateView later hands
		// this view to the container.
		contentView = LayoutInflater.from(getActivity()).inflate(resId, null);
	}

	public View findContentView(int id) {
		return contentView == null ? null : contentView.findViewById(id);
	}

	public <T> T getActivityOf(Class<T> activityClass) {
		// The cast is unchecked, so a wrong type fails only where the caller uses the result.
		return (T) getActivity();
	}

	public void onEventMainThread(final RequestStatusBean status) {
		// 判断当前类
		if (status != null) {
			// Matching is by exact runtime class, so a subclass only receives statuses posted with
			// its own class.
			if (status.className != this.getClass()) {
				return;
			}
		} else {
			return;
		}

		switch (status.Status) {
		// Status 1 schedules message 2 and status 2 schedules message 1, each 200 ms later; any
		// other status is ignored.
		case 1:
			
			handler.sendMessageDelayed(handler.obtainMessage(2), 200);
			break;
		case 2:
			
			handler.sendMessageDelayed(handler.obtainMessage(1), 200);
			break;
		default:
			break;
		}
	}

	protected LoadingDialog loadingDialog;

	protected void showLoading() {
		// Created once and then reused; touches outside the dialog do not dismiss it.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(getActivity());
			loadingDialog.setCanceledOnTouchOutside(false);
		}
		loadingDialog.show();
	}

	protected void hideLoading() {
		// Does nothing if showLoading was never called.
		if (loadingDialog != null) {
			loadingDialog.dismissOnUiThread();
		}
	}

	/**
	 * Empty by default; list fragments override it.
	 */
	public void scrollToTop() {
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
	}
}
