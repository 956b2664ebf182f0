/*
 * Draws a vertical bar chart. setLabels fills the texts shown under the bars, and setData turns
 * the values into empty-space fractions and posts a BarAnimator runnable. onDraw draws dashed grid
 * lines, then the bars and their value texts, then a baseline and the labels. Bars, value texts
 * and labels share one horizontal formula keyed by position, so label i sits under bar i. onDraw
 * indexes barRects and values by the positions in animatedHeights, which setData resizes to match
 * the values. The largest value gets the highlight colour, a touched bar is drawn pressed, and
 * releasing the touch reports that bar's index to the listener.
 */
package com.cytavo.toastcorp.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cytavo.toastcorp.utils.ChineseTextUtils;
import com.cytavo.toastcorp.utils.DensityUtils;
import com.cytavo.toastcorp.utils.DrawableUtils;
import com.cytavo.toastcorp.utils.IndexUtils;

import java.util.ArrayList;
import java.util.List;

public class BarView extends View {

	// 选中的bar index
	private int selectedIndex = -1;

	// 监听器
	private OnBarClickListener barClickListener = null;

	// 动画
	private Runnable animateRunnable = new BarAnimator(this);

	// 颜色定义
	//次级文字
	private final int colorTextSecondary = Color.parseColor("#999999");
	// 背景底色
	private final int colorBarBackground = Color.parseColor("#CCCCCC");
	// 高亮底色
	private final int colorHighlight = Color.parseColor("#FA6A49");
	// 白色
	private final int colorWhite = Color.parseColor("#FFFFFF");
	// 主文字颜色
	private final int colorTextPrimary = Color.parseColor("#666666");

	// 所有的bar项目
	private List<String> labels = new ArrayList<String>();

	// 画笔
	private Paint barPaint = new Paint();
	/**
	 * axisPaint draws the baseline and measures label heights in setLabels. labelPaint and
	 * valuePaint are copied from it, so they inherit its text size and centred alignment.
	 */
	private Paint axisPaint;
	private Paint labelPaint;
	private Paint highlightPaint;
	// 最大值的画笔
	private Paint valuePaint;
	// 白色背景
	private Paint whitePaint;
	// 单个bar的背景bound
	private Rect barBounds;
	// 被选中的bar画笔
	private Paint pressedPaint;

	// 每个值与最大值的比例（高度）
	List<Float> ratios;
	// 动画展示中使用
	List<Float> animatedHeights;
	/**
	 * values keeps the raw numbers from setData. onDraw prints values.get(i) plus unit above each
	 * bar, so it must be at least as long as animatedHeights.
	 */
	private List<Integer> values;

	private int textSize;

	/**
	 * topPadding is the space above a full-height bar, which leaves room for that bar's value
	 * text.
	 */
	private int topPadding;

	// 与之底部的距离
	private int bottomPadding;

	// 左边距离边界的距离
	private int leftMargin;

	// bar之间的间隙 px
	private int barGap;

	// bar宽度 px
	private int barWidth;

	// bar槽位宽度 px
	private final int slotWidth;

	// 底部数轴微调
	private final int baselineOffset;

	// 数字与bar的微调
	private int labelOffset;

	// 实际的数据文字高度
	private int labelHeight;

	// bar区间与label区间留白
	private int barInset;
	//screen width
	private int screenWidth;
	//网格步长
	private int gridStep;
	// 最大值所在的index
	private int highlightIndex;
	// 最后绘制的bar区间
	private Rect lastBarRect;
	//数量单位
	private String unit;

	// 所有的bar区间
	private List<Rect> barRects;

	@SuppressWarnings("deprecation")
	public BarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		barPaint.setAntiAlias(true);
		// 背景色
		barPaint.setColor(colorBarBackground);

		// The highlight, white and pressed paints copy barPaint, so they share its anti-aliasing
		// and differ only in colour.
		highlightPaint = new Paint(barPaint);
		// 高亮的颜色
		highlightPaint.setColor(colorHighlight);

		whitePaint = new Paint(barPaint);
		whitePaint.setColor(colorWhite);

		pressedPaint = new Paint(barPaint);
		pressedPaint.setColor(colorTextPrimary);

		barBounds = new Rect();

		// Sizes are converted from dp/sp to pixels once here. With these values slotWidth and
		// barGap are both 42dp and barWidth is 28dp, which setLabels turns into a barInset of 7dp
		// on each side.
		topPadding = DensityUtils.dip2px(context, 30);
		textSize = DensityUtils.sp2px(context, 14);

		barGap = DensityUtils.dip2px(context, 42);

		bottomPadding = DensityUtils.dip2px(context, 10);
		barWidth = DensityUtils.dip2px(context, 28);
		slotWidth = DensityUtils.dip2px(context, 42);

		baselineOffset = DensityUtils.dip2px(context, 10);
		labelOffset = DensityUtils.dip2px(context, 6);

		axisPaint = new Paint();
		valuePaint = new Paint();

		axisPaint.setAntiAlias(true);
		axisPaint.setColor(colorBarBackground);
		axisPaint.setTextSize(textSize);
		axisPaint.setTextAlign(Paint.Align.CENTER);

		// labelPaint and valuePaint are copied only after axisPaint is configured, so they pick up
		// its text size and alignment.
		labelPaint = new Paint(axisPaint);
		labelPaint.setColor(colorTextSecondary);

		valuePaint = new Paint(axisPaint);
		valuePaint.setColor(colorHighlight);

		animatedHeights = new ArrayList<Float>();

		values = new ArrayList<Integer>();
		barRects = new ArrayList<Rect>();
		leftMargin = DensityUtils.dip2px(context, 32);

		// The right end of the grid lines and baseline comes from the screen width, not from the
		// view width.
		screenWidth = DrawableUtils.getScreenWidth(context);

	}

	public BarView(Context context) {
		this(context, null);
	}

	/**
	 * 设置点击事件
	 * 
	 * @param listener
	 */
	public void setBarViewClickListener(OnBarClickListener listener) {
		this.barClickListener = listener;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (barRects != null) {
				for (int i = 0; i < barRects.size(); i++) {
					// On ACTION_DOWN the first bar rectangle that contains the touch point becomes
					// selected. true is returned even on a miss, so the rest of the gesture keeps
					// arriving here.
					if (barRects.get(i).contains((int) event.getX(), (int) event.getY())) {
						selectedIndex = i;
						invalidate();
						return true;
					}
				}
			}

			return true;
		case MotionEvent.ACTION_MOVE:

			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Only ACTION_UP reports a click; ACTION_CANCEL just clears the selection. Either way,
			// invalidate redraws the bar in its normal paint.
			if (selectedIndex != -1) {
				// 有数据得更新的时候只执行这个
				if (null != barClickListener && MotionEvent.ACTION_UP == event.getAction()) {
					barClickListener.onBarClick(this, selectedIndex);
				}
				selectedIndex = -1;
				invalidate();
				return true;// handled
			}
			break;
		}

		return super.onTouchEvent(event);
	}

	/**
	 * 设定label标签文字
	 * 
	 * @param labels
	 *            标签
	 * @param truncate
	 *            是否截断 false（不截断） ture（截断）
	 */
	public void setLabels(List<String> labels, boolean truncate) {

		Rect rect = new Rect();

		// labelHeight ends as the largest distance any label reaches below its baseline. onDraw
		// draws labels at getHeight() - labelHeight, so descenders stay inside the view.
		labelHeight = 0;
		for (String label : labels) {
			// Truncation splits each label on the positions returned by
			// ChineseTextUtils.findChineseIndices. A label that starts at such a position keeps at
			// most 4 characters. Otherwise the leading run before that position keeps at most 8,
			// so "ABCDEFGHIJ" followed by Chinese text becomes "ABCDEFGH...".
			if (truncate) {
				List<Integer> locationList = ChineseTextUtils.findChineseIndices(label);
				if (null != locationList && locationList.size() != 0) {
					if (0 == locationList.get(0)) {
						//如果是四个字以内的中文
						if (label.length() <= 4) {
							label = label.substring(0, label.length());
						} else {
							// 5个字以上显示前四个字
							label = label.substring(0, 4) + "...";
						}
					} else {
						// 第一次中文 != 0
						String startNoChineseStr = label.substring(0, locationList.get(0));
						//连续宽度限制8
						if (startNoChineseStr.length() > 8) {
							label = startNoChineseStr.substring(0, 8) + "...";
						} else {
							// surplusLength is what remains of the 8-character budget after the
							// leading run. For example, a 3-character run leaves 5, and 5 % 2 = 1
							// more character is taken when the gap between the first two listed
							// positions is larger than 1. This branch reads the second listed
							// position, so the list needs at least two entries.
							int surplusLength = 8 - startNoChineseStr.length();
							if (surplusLength % 2 < locationList.get(1) - locationList.get(0)) {
								label = startNoChineseStr
										+ label.substring(locationList.get(0), locationList.get(0) + (surplusLength % 2)) + "...";
							} else {
								label = startNoChineseStr + label.substring(locationList.get(0), locationList.get(1)) + "...";
							}
						}
					}
				} else {
					// 纯英文
					// 8个字以内的英文吧都显示出来
					if (label.length() <= 8) {
						// Labels with no listed positions keep up to 8 characters, so "Quarterly"
						// becomes "Quarterl...".
						label = label.substring(0, label.length());
					} else {
						label = label.substring(0, 8) + "...";
					}
				}
			}

			// New labels are appended after any earlier ones.
			this.labels.add(label);

			axisPaint.getTextBounds(label, 0, label.length(), rect);
			if (labelHeight < Math.abs(rect.bottom)) {
				labelHeight = Math.abs(rect.bottom);
			}

		}

		// 考虑gap值
		if (barGap > barWidth) {
			// barInset centres a barWidth-wide bar in a barGap-wide slot: (42dp - 28dp) / 2 = 7dp
			// on each side. If barGap is not larger than barWidth, barInset is left unchanged.
			barInset = (barGap - barWidth) / 2;
		}

		setMinimumWidth(2);

		postInvalidate();

	}

	/**
	 * 设定数据结果，这一树结果与label绑定！ 暂时所有bar颜色一致，突出最大值
	 * 
	 * @param values
	 */
	public void setData(List<Integer> values, int max, String unit) {

		// Each ratio stores 1 - value/max, the empty fraction above the bar. A value of 30 with a
		// max of 120 gives 0.75, so the bar fills the bottom quarter of the drawable height. A max
		// of 0 is replaced by 1. barRects gets one fresh Rect per value.
		ratios = new ArrayList<Float>();
		barRects.clear();

		this.unit = unit;

		if (max == 0)
			max = 1;

		for (Integer value : values) {

			float ratio = 1.0f * value / max;
			ratios.add(1 - ratio);

			barRects.add(new Rect());
		}

		this.values = values;
		
		// 计算最大值所在位置
		computeHighlightIndex(values);

		// animatedHeights is resized to the number of values. New entries start at 1.0, which
		// onDraw draws as a zero-height bar, and surplus entries are removed from the end.
		if (animatedHeights.isEmpty() || animatedHeights.size() < ratios.size()) {
			int num = ratios.size() - animatedHeights.size();
			for (int i = 0; i < num; i++) {
				animatedHeights.add(1.0f);
			}
		} else {
			if (animatedHeights.size() > ratios.size()) {
				int num = animatedHeights.size() - ratios.size();
				for (int i = 0; i < num; i++) {
					animatedHeights.remove(animatedHeights.size() - 1);
				}
			}
		}

		setMinimumWidth(1);

		// Removing the runnable before posting it leaves a single pending BarAnimator run for the
		// new data.
		removeCallbacks(animateRunnable);
		post(animateRunnable);

	}

	/**
	 * The values are unboxed into an int array for IndexUtils.indexOfMax. onDraw compares the
	 * result with each bar index to choose the highlight paint and the value colour.
	 */
	private void computeHighlightIndex(List<Integer> lists) {
		int[] as = new int[lists.size()];
		for (int i = 0; i < lists.size(); i++) {
			as[i] = lists.get(i);

		}
		highlightIndex = IndexUtils.indexOfMax(as);
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		int h = getHeight();

		Paint p = new Paint();
		p.setStyle(Paint.Style.STROKE);
		p.setColor(colorBarBackground);
        Path path = new Path();
		// Three dashed lines are drawn at one, two and three gridStep above the baseline. With the
		// constructor sizes, x runs from 21 - 32 = -11dp to screenWidth + 22dp.
		path.moveTo(slotWidth - slotWidth/2 - leftMargin, h - bottomPadding - baselineOffset - 1 * gridStep);  
		path.lineTo(screenWidth - (slotWidth - slotWidth/2 - leftMargin)*2, h - bottomPadding - baselineOffset - 1 * gridStep);
		p.setPathEffect(new DashPathEffect(new float[]{5,5,5,5}, 1));
		
		canvas.drawPath(path, p);
		
		path.moveTo(slotWidth - slotWidth/2 - leftMargin, h - bottomPadding - baselineOffset - 2 * gridStep);  
		path.lineTo(screenWidth - (slotWidth - slotWidth/2 - leftMargin)*2, h - bottomPadding - baselineOffset - 2 * gridStep);
		canvas.drawPath(path, p);
		
		path.moveTo(slotWidth - slotWidth/2 - leftMargin, h - bottomPadding - baselineOffset - 3 * gridStep);  
		path.lineTo(screenWidth - (slotWidth - slotWidth/2 - leftMargin)*2, h - bottomPadding - baselineOffset - 3 * gridStep);
		canvas.drawPath(path, p);

		if (animatedHeights != null && !animatedHeights.isEmpty()) {

			// j runs one ahead of i, so bar i sits in slot j = i + 1. With the constructor sizes,
			// slot j's bar spans from 84dp*(j-1)+28dp to 84dp*(j-1)+56dp. Its top is topPadding
			// plus the drawable height times animatedHeights, so 1.0 draws an empty bar and 0.0 a
			// full one.
			for (int i = 0, j = 1; i < animatedHeights.size(); i++) {

				Rect barRect = barRects.get(i);
				// lastBarRect ends as the last bar's rectangle; only its bottom is used, for the
				// baseline.
				this.lastBarRect = barRect;
				if (null != barRect)
					barRect.set(slotWidth * j + barGap * (j - 1) + barInset - slotWidth/2,
							topPadding + ((int) ((getHeight() - topPadding - bottomPadding - baselineOffset) * (animatedHeights.get(j - 1)))),
							slotWidth * j + barGap * (j - 1) + barGap - barInset - slotWidth/2,
							getHeight() - bottomPadding - baselineOffset);

				// barBounds is the bar's full-height slot, and a third of its height becomes
				// gridStep.
				barBounds.set(slotWidth * j + barGap * (j - 1) + barInset - slotWidth/2,
						topPadding,
						slotWidth * j + barGap * (j - 1) + barGap - barInset - slotWidth/2,
						getHeight() - bottomPadding - baselineOffset);
				gridStep = (barBounds.bottom - barBounds.top) / 3;
				if (i == highlightIndex) {
					canvas.drawRect(barRect,
							(selectedIndex != -1 && i == selectedIndex) ? pressedPaint : highlightPaint);
					// The value text is centred over the bar, labelOffset above its current top,
					// so it moves with the bar's height.
					canvas.drawText(String.valueOf(values.get(i)) + unit, slotWidth * j + barGap * (j - 1) + barGap / 2 - slotWidth/2,
							barRect.top - labelOffset, valuePaint);
				} else {
					canvas.drawRect(barRect,
							(selectedIndex != -1 && i == selectedIndex) ? pressedPaint : barPaint);
					canvas.drawText(String.valueOf(values.get(i)) + unit, slotWidth * j + barGap * (j - 1) + barGap / 2 - slotWidth/2,
							barRect.top - labelOffset, labelPaint);
				}

				j++;
			}

		}
		// 底部
		Rect baseLineRect = this.lastBarRect;
		// The baseline is drawn only after at least one bar has been laid out.
		if (baseLineRect != null)
			canvas.drawLine(slotWidth - slotWidth/2 - leftMargin, baseLineRect.bottom, screenWidth - (slotWidth - slotWidth/2 - leftMargin)*2, baseLineRect.bottom, axisPaint);

		// label 标签
		if (labels != null && !labels.isEmpty()) {
			// Labels use the same centre formula as the value texts: 42dp for j = 1, then 84dp
			// further for each slot.
			for (int j = 1, i = 0; i < labels.size(); i++, j++) {
				String label = labels.get(i);
				// 紧跟在bar下面
				// 每个bar中心位置
				canvas.drawText(label, slotWidth * j + barGap * (j - 1) + barGap / 2 - slotWidth/2, getHeight() - labelHeight, labelPaint);
			}
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
	}

	private int measureWidth(int measureSpec) {
		// The requested width is barGap + slotWidth per label (84dp with the constructor sizes),
		// and the requested height is 222 pixels.
		int size = labels != null ? (labels.size() * (barGap + slotWidth)) : 0;
		return resolveMeasuredSize(measureSpec, size);
	}

	private int measureHeight(int measureSpec) {
		return resolveMeasuredSize(measureSpec, 222);
	}

	/**
	 * AT_MOST caps the expected size at the spec size, EXACTLY takes the spec size, and
	 * UNSPECIFIED keeps the expected size. For example, an expected 500 under AT_MOST 360 gives
	 * 360.
	 */
	private int resolveMeasuredSize(int measureSpec, int expected) {
		int result = expected;
		int specSize = View.MeasureSpec.getSize(measureSpec);

		switch (View.MeasureSpec.getMode(measureSpec)) {
		case View.MeasureSpec.AT_MOST:
			// 不超过
			result = Math.min(expected, specSize);
			break;
		case View.MeasureSpec.EXACTLY:
			// 精确
			result = specSize;
			break;
		case View.MeasureSpec.UNSPECIFIED:
			break;
		}
		return result;
	}

	/**
	 * 单击每个bar回调
	 * 
	 */
	public interface OnBarClickListener {

		/**
		 * Receives the view and the index of the bar that was pressed and then released.
		 */
		public void onBarClick(BarView target, int index);

	}

}
