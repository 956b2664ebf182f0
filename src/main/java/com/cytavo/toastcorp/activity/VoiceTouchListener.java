/*
 * Drives the voice recording overlay from touches on the speak button. A press inside the button
 * shows the overlay. Moves switch between the send and cancel cues depending on whether the finger
 * is still inside. Release restores the button background and hides the overlay.
 */
package com.cytavo.toastcorp.activity;

import android.view.MotionEvent;
import android.view.View;

import com.cytavo.toastcorp.R;

/**
 * 语音按钮触摸监听器
 * 
 */
class VoiceTouchListener implements View.OnTouchListener {

	final ChatActivity activity;

	VoiceTouchListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Each bounds test compares the touch point with the view's own area, 0 to width and 0 to
		// height, in view coordinates.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (event.getX() >= 0 && event.getX() <= v.getWidth()
					&& event.getY() >= 0 && event.getY() <= v.getHeight()) {
				activity.recordLayout.setVisibility(View.VISIBLE);
			}
		}

		// Every move sets the pressed background, whichever side the finger is on.
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			activity.speakButton.setBackgroundResource(R.drawable.chat_voice_bg_press);
			if (event.getX() >= 0 && event.getX() <= v.getWidth()
					&& event.getY() >= 0 && event.getY() <= v.getHeight()) {

				// Inside the button, the release hint and the record and volume icons are shown
				// and the cancel cues are hidden.
				activity.voiceTipsText.setText(R.string.voice_up_tips);
				activity.voiceTipsIcon.setVisibility(View.GONE);

				activity.recordIcon.setVisibility(View.VISIBLE);
				activity.volumeIcon.setVisibility(View.VISIBLE);
				activity.recordCancelIcon.setVisibility(View.GONE);
			} else {
				// Outside the button, the cancel text and icon replace the record and volume
				// icons.
				activity.voiceTipsText.setText(R.string.voice_cancel_tips);
				activity.voiceTipsIcon.setVisibility(View.VISIBLE);

				activity.recordIcon.setVisibility(View.GONE);
				activity.volumeIcon.setVisibility(View.GONE);
				activity.recordCancelIcon.setVisibility(View.VISIBLE);
			}
		}

		// Both release branches reset the same views, so the next press starts from the default
		// send cues.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (event.getX() >= 0 && event.getX() <= v.getWidth()
					&& event.getY() >= 0 && event.getY() <= v.getHeight()) {
				activity.speakButton.setBackgroundResource(R.drawable.chat_voice_bg);

				activity.recordLayout.setVisibility(View.GONE);
				activity.recordIcon.setVisibility(View.VISIBLE);
				activity.volumeIcon.setVisibility(View.VISIBLE);
				activity.recordCancelIcon.setVisibility(View.GONE);

				activity.voiceTipsText.setText(R.string.voice_up_tips);
				activity.voiceTipsIcon.setVisibility(View.GONE);
			} else {
				activity.speakButton.setBackgroundResource(R.drawable.chat_voice_bg);
				activity.recordLayout.setVisibility(View.GONE);
				activity.recordIcon.setVisibility(View.VISIBLE);
				activity.volumeIcon.setVisibility(View.VISIBLE);
				activity.recordCancelIcon.setVisibility(View.GONE);
				activity.voiceTipsText.setText(R.string.voice_up_tips);
				activity.voiceTipsIcon.setVisibility(View.GONE);
			}
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// receives it.
		return false;
	}
}
