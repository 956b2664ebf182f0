/*
 * Touch listener that consumes every touch while layerLayout is visible and passes the rest to
 * gestureDetector. On finger-up it swaps a visible bottomLayout for the soft keyboard on
 * contentEdit.
 */
package com.cytavo.toastcorp.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

class PubToastTouchListener implements View.OnTouchListener {

	final PubToastActivity activity;

	PubToastTouchListener(PubToastActivity pubToastActivity) {
		activity = pubToastActivity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (activity.layerLayout.getVisibility() == View.VISIBLE) {
			return true;
		}

		activity.gestureDetector.onTouchEvent(event);

		// If bottomLayout is already hidden, it only switches to resize mode and returns false, so
		// the touched view still handles the event.
		if (activity.bottomLayout.getVisibility() != View.VISIBLE) {
			activity.softInputShown = true;

			activity
					.getWindow()
					.setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

			return false;
		}
		// Down and move events are consumed, and only finger-up swaps the panel for the keyboard.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			activity.contentEdit.requestFocus();
			activity.bottomLayout.setVisibility(View.INVISIBLE);
			activity.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
			activity.inputMethodManager.showSoftInput(activity.contentEdit, 0);
			activity.softInputShown = true;

			activity.messageHandler.sendEmptyMessageDelayed(1, 100);
		}
		return true;
	}
}
