/*
 * FrameLayout whose height is forced to width * 7 / 12 with an EXACTLY spec, ignoring the parent's
 * height request; e.g. a width of 1200 gives 700.
 */
package com.cytavo.toastcorp.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * com.cytavo.toastcorp.utils
 *
 * @Description  强制修改FrameLayout的高宽比为 7：12
 */
public class FixSizeNewsHeadLayout extends FrameLayout{

	public FixSizeNewsHeadLayout(Context context) {
		super(context);
	}

	public FixSizeNewsHeadLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int sizeWith = MeasureSpec.getSize(widthMeasureSpec);
		// Integer division truncates; e.g. width 1000 gives 7000 / 12 = 583.
		int modefiedHeight = (int) (sizeWith * 7 / 12);
		super.onMeasure(widthMeasureSpec, modefiedHeight | MeasureSpec.EXACTLY);
	}
	
}
