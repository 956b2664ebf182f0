/*
 * Listens to another animation and, once it ends, runs scale_to_normal on the layout's outerImage;
 * start and repeat events are ignored.
 */
package com.cytavo.toastcorp.widget;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.cytavo.toastcorp.R;

/**
 * 外环放大动画的监听：放大结束后外环缩回原大小
 */
class LayoutAnimationListener implements Animation.AnimationListener {
	final CircleAnimationLayout layout;

	LayoutAnimationListener(CircleAnimationLayout circleAnimationLayout) {
		layout = circleAnimationLayout;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		Animation normal = AnimationUtils.loadAnimation(layout.context, R.anim.scale_to_normal);
		// Fill-after keeps the image at the animation's last frame instead of snapping back when
		// it ends.
		normal.setFillAfter(true);
		layout.outerImage.startAnimation(normal);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
