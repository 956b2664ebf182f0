/*
 * Scroll listener that fades in the top bar's title_bg background as the header scrolls away. It
 * also starts entrance animations for the hot company and hot position sections as they come into
 * view, and isShareEnabled and isDialogShown keep each animation from starting again while set.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.utils.GlobalState;
import com.cytavo.toastcorp.widget.TScrollView;

class SalaryMainScrollListener implements
		TScrollView.OnScrollChangedListener {
	final SalaryMainActivity activity;

	SalaryMainScrollListener(SalaryMainActivity salaryMainActivity) {
		activity = salaryMainActivity;
	}

	@Override
	public void onScrollPositionChanged(
			TScrollView tScrollView,
			int left, int top, int oldLeft, int oldTop) {

		// 自定义导航条背景

		// 计算滚动范围
		int scrollRange = activity.headerLayout.getHeight()
				- activity.layoutTop.getHeight();

		// 设置layout背景
		activity.layoutTop.setBackgroundColor(activity.getResources().getColor(
				R.color.title_bg));

		// E.g. scrollRange 400 and top 100 give (int)(255 * 0.25) = 63. A top of 400 or more gives
		// 255, and a zero scrollRange always takes that branch for a non-negative top.
		if (top >= scrollRange)
			activity.layoutTop.getBackground().setAlpha(255);
		else
			activity.layoutTop.getBackground().setAlpha(
					(int) (255.0 * ((float) top / (float) scrollRange)));

		// 滑动面板处的view的高度
		int viewHeight = ((View) activity.refreshScrollView.getParent())
				.getHeight();

		// 该item整体都有一部分在屏幕中了时
		int height = activity.layoutHotCompany.getTop()
				+ activity.hotCompanyAnimaLayout.getTop();

		// Item 1 starts 100 ms in; items 2 and 3 share one animation instance starting at 300 ms.
		if (activity.layoutHotCompany.getHeight() / 2 + height > viewHeight
				&& viewHeight + top > height && !activity.isShareEnabled) {
			activity.isShareEnabled = true;

			Animation scaleAnimation1 = AnimationUtils.loadAnimation(
					activity.context, R.anim.salary_hot_company_scale);
			scaleAnimation1.setStartOffset(100);
			activity.hotCompanyItem1.startAnimation(scaleAnimation1);

			Animation scaleAnimation2 = AnimationUtils.loadAnimation(
					activity.context, R.anim.salary_hot_company_scale);
			scaleAnimation2.setStartOffset(300);
			activity.hotCompanyItem2.startAnimation(scaleAnimation2);
			activity.hotCompanyItem3.startAnimation(scaleAnimation2);
		}

		// 热门职位顶端最近屏幕距离
		int[] location = new int[2];
		activity.layoutHotPosition.getLocationInWindow(location);
		int position = activity.layoutHotPosition.getHeight() / 3;
		// Starts once the section's window y, location[1], plus a third of its height is less than
		// GlobalState.secondCount.
		if (location[1] + position < GlobalState.secondCount
				&& !activity.isDialogShown) {
			activity.isDialogShown = true;
			activity.startHotPositionAnimation();
		}
	}
}
