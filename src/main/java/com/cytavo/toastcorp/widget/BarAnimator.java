/*
 * Moves each entry of the BarView's animatedHeights toward the matching ratios entry by 0.02 per
 * run, reposts itself every 20 ms while any bar moved, and invalidates the view on every run.
 */
package com.cytavo.toastcorp.widget;

/**
 * BarView的动画：逐帧将柱高向目标比例靠近
 */
class BarAnimator implements Runnable {
	final BarView view;

	BarAnimator(BarView barView) {
		view = barView;
	}

	public void run() {
		boolean needNewFrame = false;
		for (int i = 0; i < view.ratios.size(); i++) {
			if (view.animatedHeights.get(i).floatValue() < this.view.ratios
					.get(i).floatValue()) {
				view.animatedHeights.set(i, Float.valueOf((view.animatedHeights
						.get(i).floatValue()) + 0.02F));
				needNewFrame = true;
			} else if (view.animatedHeights.get(i).floatValue() > this.view.ratios
					.get(i).floatValue()) {
				view.animatedHeights.set(i, Float.valueOf((view.animatedHeights
						.get(i).floatValue()) - 0.02F));
				needNewFrame = true;
			}
			// Snaps once within one step: a bar going from 0.50 toward 0.55 becomes 0.52, then
			// 0.54, and is then set to 0.55 exactly.
			if (Math.abs(this.view.ratios.get(i).floatValue()
					- view.animatedHeights.get(i).floatValue()) < 0.02F) {
				view.animatedHeights.set(i, this.view.ratios.get(i));
			}
		}
		if (needNewFrame) {
			view.postDelayed(this, 20L);
		}
		view.invalidate();
	}
}
