/*
 * Idle handler that runs once the activity's message queue empties. On a first publish it sends
 * message 1008 after 500 ms and loads the pub_flash frame animation onto layerImage; otherwise it
 * calls measureAnimationOffsets.
 */
package com.cytavo.toastcorp.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.MessageQueue;

import com.cytavo.toastcorp.R;

class PubToastIdleHandler implements MessageQueue.IdleHandler {

	final PubToastActivity activity;

	PubToastIdleHandler(PubToastActivity pubToastActivity) {
		this.activity = pubToastActivity;
	}

	@Override
	public boolean queueIdle() {
		if (activity.settings.isFirstPub()) {
			try {
				activity.messageHandler.sendMessageDelayed(activity.messageHandler.obtainMessage(1008), 500L);
				activity.layerImage.setBackgroundResource(R.anim.pub_flash);
				activity.frameAnimation = (AnimationDrawable) activity.layerImage.getBackground();
			} catch (Exception ignored) {
			}
		} else {
			activity.measureAnimationOffsets();
		}
		// Returning false drops this handler from the queue, so it runs only once.
		return false;
	}
}
