/*
 * Gives fragment-based screens the same setup as BaseActivity: a swipe-back helper initialised in
 * onCreate and attached in onPostCreate, and membership in ActivityStack. View injection runs
 * after every setContentView. It also adds a typed lookup of fragments by tag.
 */
package com.cytavo.toastcorp.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import com.cytavo.toastcorp.manager.ActivityStack;
import com.cytavo.toastcorp.swipeback.SwipeBackHelper;
import com.cytavo.toastcorp.swipeback.SwipeBackLayout;
import com.cytavo.toastcorp.utils.http.RefreshOptions;
import com.cytavo.toastcorp.utils.inject.ViewInjector;

/**
 * 基类
 */
public class BaseFragmentActivity extends FragmentActivity {


    public boolean fromNotification = false;
	public int actionType;
	public int batchId;
	
	protected RefreshOptions loadingConfig = new RefreshOptions(true);
	protected RefreshOptions noLoadingConfig = new RefreshOptions(false);
	private boolean urlRequested = false;
	
    private SwipeBackHelper mHelper;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHelper = new SwipeBackHelper(this);
		mHelper.init();
		ActivityStack.getInstance().push(this);
	}
	
	@Override
	public void setContentView(int layoutResID) {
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
	
	@SuppressWarnings("unchecked")
	public <T> T findFragment(String tag, Class<T> clazz) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		return (T)fragmentManager.findFragmentByTag(tag);
	}

	@Override
	protected void onDestroy() {
		ActivityStack.getInstance().remove(this);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Removal also happens in onDestroy, so the stack sees a remove on both paths.
		super.onBackPressed();
		ActivityStack.getInstance().remove(this);
	}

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
        mHelper.attach();
    }

	
}
