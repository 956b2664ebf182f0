/*
 * LinearLayout whose height is forced to width * 400 / 686 with an EXACTLY spec, whatever height
 * the parent asked for; e.g. a width of 686 pixels gives 400.
 */
package com.cytavo.toastcorp.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * com.cytavo.toastcorp.utils
 *
 * @Description  强制修改LinearLayout的高宽比为 400：686
 */
public class FixSizeCompanyLayout extends LinearLayout{

	public FixSizeCompanyLayout(Context context) {
		super(context);
	}
	
	public FixSizeCompanyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int sizeWith = MeasureSpec.getSize(widthMeasureSpec);
		// Integer division truncates; e.g. width 1080 gives 432000 / 686 = 629.
		int modefiedHeight = (int) (sizeWith * 400 / 686);
		// OR-ing EXACTLY onto the size builds the same spec as makeMeasureSpec when the size fits
		// in the spec's size bits.
		super.onMeasure(widthMeasureSpec, modefiedHeight | MeasureSpec.EXACTLY);
	}
	
}
