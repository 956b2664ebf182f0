/*
 * RelativeLayout whose height is forced to width * 3 / 8 with an EXACTLY spec, ignoring the
 * parent's height request; e.g. a width of 800 gives 300.
 */
package com.cytavo.toastcorp.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * com.cytavo.toastcorp.utils
 *
 * @Description  强制修改RelativeLayout的高宽比为 3：8
 */
public class FixSizeRateFrameLayout extends RelativeLayout {

	public FixSizeRateFrameLayout(Context context) {
		super(context);
	}

	public FixSizeRateFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int sizeWith = MeasureSpec.getSize(widthMeasureSpec);
		// Integer division truncates; e.g. width 1000 gives 375, and width 1001 gives 3003 / 8 =
		// 375.
		int modefiedHeight = (int) (sizeWith * 3 / 8);
		super.onMeasure(widthMeasureSpec, modefiedHeight | MeasureSpec.EXACTLY);
	}

}
