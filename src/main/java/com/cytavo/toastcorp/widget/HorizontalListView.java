/*
 * Lays out adapter views left to right and scrolls them horizontally. All the work happens in
 * onLayout: it takes the target position scrollX, either set directly or advanced by the Scroller
 * during a fling. From the shift dx it then recycles children that have left the view, adds new
 * ones at both edges, and places them. leftIndex and rightIndex bracket the visible positions
 * without including them, and displayOffset is the first child's left edge. While a fling runs,
 * each pass posts another pass.
 */
package com.cytavo.toastcorp.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 横向ListView：子项从左到右排列，手指拖动、快速滑动可横向滚动，点击子项回调onItemClickListener。
 * 只创建可见的子项，移出屏幕的子项回收后再给适配器复用。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	/**
	 * Package-private, so other classes in this package can read the adapter.
	 */
	ListAdapter adapter;
	/** 最左边可见子项的前一个位置 */
	int leftIndex = -1;
	/** 最右边可见子项的后一个位置 */
	private int rightIndex = 0;
	/** 要滚动到的横向位置 */
	int scrollX;
	/** 上次布局时的横向位置 */
	private int currentX;
	/** 最大横向位置，排到最后一项时才知道 */
	private int maxX = Integer.MAX_VALUE;
	/** 最左边可见子项的左边距 */
	private int displayOffset = 0;
	/** 数据变化后，下次布局时重建子项 */
	boolean needsReset = false;

	OnItemSelectedListener onItemSelectedListener;
	OnItemClickListener onItemClickListener;

	private Scroller scroller;
	private GestureDetector gestureDetector;
	private final Queue<View> recycledViews = new LinkedList<View>();
	/**
	 * Registered with the adapter in setAdapter and unregistered when the adapter is replaced.
	 */
	private final DataSetObserver dataObserver = new HorizontalListViewDataObserver(this);

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private synchronized void initView() {
		leftIndex = -1;
		rightIndex = 0;
		displayOffset = 0;
		currentX = 0;
		scrollX = 0;
		maxX = Integer.MAX_VALUE;
		// A new Scroller drops any fling in progress.
		scroller = new Scroller(getContext());
		gestureDetector = new GestureDetector(getContext(), new HorizontalListViewGestureListener(this));
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public View getSelectedView() {
		// Selection is not supported, so this is always null and setSelection does nothing.
		return null;
	}

	@Override
	public void setAdapter(ListAdapter newAdapter) {
		if (adapter != null) {
			// Unregisters from the old adapter so that its changes stop reaching this view.
			adapter.unregisterDataSetObserver(dataObserver);
		}
		adapter = newAdapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		// Always starts over from position 0, even when the same adapter is set again.
		reset();
	}

	/**
	 * 清空子项，从头开始布局
	 */
	synchronized void reset() {
		initView();
		removeAllViewsInLayout();
		// Recycled views may come from the old adapter, so they must not be handed to the new one.
		recycledViews.clear();
		requestLayout();
	}

	@Override
	public void setSelection(int position) {
	}

	private void addAndMeasureChild(View child, int viewPos) {
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			// With no params of its own, a child is as wide as its content and as tall as this
			// view.
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}
		// addViewInLayout does not request another layout; position -1 appends on the right and 0
		// inserts on the left.
		addViewInLayout(child, viewPos, params, true);
		// AT_MOST lets a child be narrower than the view but never wider or taller.
		child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
	}

	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		if (needsReset) {
			// 数据变了：保留滚动位置，重建子项
			int oldX = currentX;
			initView();
			removeAllViewsInLayout();
			recycledViews.clear();
			scrollX = oldX;
			needsReset = false;
		}
		// Advances a running fling to this frame's position.
		if (scroller.computeScrollOffset()) {
			scrollX = scroller.getCurrX();
		}
		if (scrollX <= 0) {
			scrollX = 0;
			scroller.forceFinished(true);
		}
		// Before the last item has been laid out, maxX is Integer.MAX_VALUE, so only the left edge
		// limits scrolling.
		if (scrollX >= maxX) {
			scrollX = maxX;
			scroller.forceFinished(true);
		}

		// With currentX 100 and scrollX 160, dx is -60, so every child moves 60 px to the left.
		int dx = currentX - scrollX;
		// Removing first fills the recycle queue before fillList asks the adapter for views.
		removeNonVisibleItems(dx);
		fillList(dx);
		positionItems(dx);
		currentX = scrollX;

		// Keeps the fling going by running another layout pass on a later frame.
		if (!scroller.isFinished()) {
			post(new HorizontalListViewLayoutRunnable(this));
		}
	}

	private void fillList(int dx) {
		int edge = 0;
		// With no children the edge is 0, so filling starts at the left of the view.
		View child = getChildAt(getChildCount() - 1);
		if (child != null) {
			edge = child.getRight();
		}
		fillListRight(edge, dx);

		edge = 0;
		child = getChildAt(0);
		if (child != null) {
			edge = child.getLeft();
		}
		fillListLeft(edge, dx);
	}

	private void fillListRight(int rightEdge, int dx) {
		// Adds items while the shifted right edge is still inside the view and the adapter has
		// positions left.
		while (rightEdge + dx < getWidth() && rightIndex < adapter.getCount()) {
			// An empty queue gives null, so the adapter creates a new view.
			View child = adapter.getView(rightIndex, recycledViews.poll(), this);
			addAndMeasureChild(child, -1);
			rightEdge += child.getMeasuredWidth();
			if (rightIndex == adapter.getCount() - 1) {
				// 最后一项排好后，可滚动的最大距离就知道了
				maxX = currentX + rightEdge - getWidth();
			}
			// For example, with currentX 0, width 1080 and a last right edge of 1500, maxX is 420.
			// With only 800 px of content it would be -280, so it becomes 0 and nothing scrolls.
			if (maxX < 0) {
				maxX = 0;
			}
			rightIndex++;
		}
	}

	private void fillListLeft(int leftEdge, int dx) {
		// Stops at position 0, because leftIndex -1 means nothing lies to the left.
		while (leftEdge + dx > 0 && leftIndex >= 0) {
			View child = adapter.getView(leftIndex, recycledViews.poll(), this);
			addAndMeasureChild(child, 0);
			leftEdge -= child.getMeasuredWidth();
			leftIndex--;
			// Moves the first child's left edge back by the width of the child just added in front
			// of it.
			displayOffset -= child.getMeasuredWidth();
		}
	}

	private void removeNonVisibleItems(int dx) {
		View child = getChildAt(0);
		// Drops children whose right edge would be at or left of 0 after the shift, and moves
		// displayOffset past them.
		while (child != null && child.getRight() + dx <= 0) {
			displayOffset += child.getMeasuredWidth();
			recycledViews.offer(child);
			removeViewInLayout(child);
			leftIndex++;
			child = getChildAt(0);
		}

		child = getChildAt(getChildCount() - 1);
		// Drops children that would start at or past the right edge.
		while (child != null && child.getLeft() + dx >= getWidth()) {
			recycledViews.offer(child);
			removeViewInLayout(child);
			rightIndex--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void positionItems(int dx) {
		if (getChildCount() > 0) {
			// Applies this pass's shift once, to the first child; the others follow it.
			displayOffset += dx;
			int left = displayOffset;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				int childWidth = child.getMeasuredWidth();
				// Children are placed side by side from the top, with no gaps.
				child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
				left += childWidth;
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Children get the event first, so item views still see their touches; the gesture
		// detector then always sees the event too.
		boolean handled = super.dispatchTouchEvent(ev);
		handled |= gestureDetector.onTouchEvent(ev);
		return handled;
	}

	boolean onDown(MotionEvent e) {
		// A touch down stops a running fling.
		scroller.forceFinished(true);
		return true;
	}

	boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		synchronized (this) {
			// Velocity is negated because a finger moving right shows earlier items, which lowers
			// scrollX. The fling is bounded to 0 through maxX.
			scroller.fling(scrollX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
		}
		// The fling runs through onLayout, so a layout pass is needed to start it.
		requestLayout();
		return true;
	}
}
