/*
 * Stacks two full-size images in a FrameLayout: an outer ring and an inner disc inset by 7dp. The
 * scale animation on the ring starts as soon as the layout is built. When the click effect is on,
 * touches swap the inner image to a pressed drawable and restore it on release or cancel. The
 * touch handling itself is left to FrameLayout.
 */
package com.cytavo.toastcorp.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.utils.DensityUtils;

/**
 * 自定了动画的FrameLayout
 */
public class CircleAnimationLayout extends FrameLayout {
	Context context;
	ImageView outerImage;
	ImageView innerImage;
	//是否点击处内圆按钮效果
	boolean clickEffect;
	
	public CircleAnimationLayout(Context context) {
		super(context);
		init(context);
	}
	
	public CircleAnimationLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public CircleAnimationLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	/**
	 * Every constructor runs this. The ring is added first so it is drawn underneath, and the
	 * inner image is added on top.
	 */
	private void init(Context context) {
		this.context = context;
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
		
		outerImage = new ImageView(context);
		outerImage.setImageResource(R.drawable.bg_salary_main_round_bg);
		outerImage.setLayoutParams(params);
		outerImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		
		// A new LayoutParams is created so that the margins shrink only the inner image, not the
		// ring.
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
		// 内圆边距
		int padding = DensityUtils.dip2px(context, 7);
		params.setMargins(padding, padding, padding, padding);
		
		innerImage = new ImageView(context);
		innerImage.setImageResource(R.drawable.bg_salary_main_round_content);
		innerImage.setLayoutParams(params);
		innerImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		
		addView(outerImage);
		addView(innerImage);
		
		//外环缩放效果
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.scale_to_large);
		// setFillAfter keeps the ring at the animation's final scale after the animation ends.
		animation.setFillAfter(true);
		animation.setAnimationListener(new LayoutAnimationListener(this));
		outerImage.startAnimation(animation);
		
	}
	
	public void setClickEffect(boolean effect) {
		this.clickEffect = effect;
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The result of super.onTouchEvent decides whether the rest of the gesture reaches this
		// method. The layout should therefore be clickable for the UP or CANCEL that restores the
		// image to arrive.
		if (clickEffect) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				innerImage.setImageResource(R.drawable.bg_salary_main_round_content_pressed);
				break;
			case MotionEvent.ACTION_CANCEL:
				innerImage.setImageResource(R.drawable.bg_salary_main_round_content);
				break;
			case MotionEvent.ACTION_UP:

				innerImage.setImageResource(R.drawable.bg_salary_main_round_content);
				break;
			default:
				break;
			}
		}
		
		return super.onTouchEvent(event);
	}

}
