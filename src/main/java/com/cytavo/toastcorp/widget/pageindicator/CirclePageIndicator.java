/*
 * Draws one dot per adapter page, spaced evenly and centred in the view, with the current page
 * filled white. setViewPager registers this view as the pager's page-change listener, so
 * onPageSelected keeps mCurrentPage in step; setmCurrentPage sets it directly. The page count is
 * read from the adapter again on every measure and draw. A draw that sees a different count from
 * the last measure asks for a new layout.
 */
package com.cytavo.toastcorp.widget.pageindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager的圆点页码指示器：每页一个空心圆点，当前页为实心圆点，全部在代码中绘制。
 * 它把自己设为ViewPager的页面切换监听。
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private ViewPager viewPager;
	/** 当前页 */
	private int mCurrentPage;
	/** 上次测量时的页数，页数变化时重新测量 */
	private int measuredCount = -1;

	private final float radius;
	private final float gap;
	private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = context.getResources().getDisplayMetrics().density;
		// A radius of 3 dp and a gap of 6 dp, converted to pixels; at density 2 that is 6 px and
		// 12 px.
		radius = 3 * density;
		gap = 6 * density;
		pagePaint.setStyle(Paint.Style.FILL);
		pagePaint.setColor(0x80FFFFFF);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(density);
		strokePaint.setColor(0xFFDDDDDD);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(Color.WHITE);
	}

	public void setViewPager(ViewPager view) {
		viewPager = view;
		// setOnPageChangeListener holds a single listener, so any listener set on the pager before
		// this call is replaced.
		viewPager.setOnPageChangeListener(this);
		mCurrentPage = viewPager.getCurrentItem();
		// The page count may differ from the last measure, so the width is recomputed.
		requestLayout();
		invalidate();
	}

	public int getmCurrentPage() {
		return mCurrentPage;
	}

	public void setmCurrentPage(int page) {
		mCurrentPage = page;
		invalidate();
	}

	private int getCount() {
		if (viewPager == null) {
			return 0;
		}
		PagerAdapter adapter = viewPager.getAdapter();
		return adapter == null ? 0 : adapter.getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		measuredCount = count;
		// With 3 pages, density 2 and no padding: 3*12 + 2*12 + 1 = 61 px. With no pages the width
		// is only padding + 1.
		int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius
				+ Math.max(0, count - 1) * gap + 1);
		// The height leaves room for the stroke: 12 + 2 + 1 = 15 px at density 2.
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + strokePaint.getStrokeWidth() + 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count != measuredCount) {
			// 适配器换了数据，圆点数变了
			requestLayout();
		}
		if (count == 0) {
			return;
		}
		float total = count * 2 * radius + (count - 1) * gap;
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			// Centres step by one diameter plus one gap, so at density 2 page 1's centre is left +
			// 6 + 18 px.
			float cx = left + radius + i * (2 * radius + gap);
			// If mCurrentPage lies outside 0..count-1, no dot is filled.
			if (i == mCurrentPage) {
				canvas.drawCircle(cx, cy, radius, fillPaint);
			} else {
				canvas.drawCircle(cx, cy, radius, pagePaint);
				canvas.drawCircle(cx, cy, radius, strokePaint);
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentPage = position;
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
