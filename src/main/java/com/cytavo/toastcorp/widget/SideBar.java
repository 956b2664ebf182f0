/*
 * Splits the height into 27 equal slots, one per letter. onDraw centres each letter in its slot
 * and highlights the chosen one, while onTouchEvent maps the finger's y to a slot and updates
 * chosen. chosen is the only state the two share; the listener and text view are optional and are
 * checked for null before use.
 */
package com.cytavo.toastcorp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cytavo.toastcorp.utils.DensityUtils;

/**
 * 字母索引条: draws A to Z and # from top to bottom. Touching or sliding over a letter reports it
 * to the listener once per change and shows it in the text view given by setTextView, which is
 * hidden again when the finger lifts.
 */
public class SideBar extends View {

	public static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private OnTouchingLetterChangedListener listener;
	private TextView textView;
	/** Index of the touched letter; -1 when nothing is touched. */
	private int chosen = -1;
	private final Paint paint = new Paint();

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		// Float division keeps the slots from drifting; for example, 540 px of height gives 20 px
		// per letter.
		float letterHeight = (float) getHeight() / LETTERS.length;
		paint.setAntiAlias(true);
		paint.setTextSize(DensityUtils.sp2px(getContext(), 12));
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == chosen ? Color.parseColor("#faa424") : Color.parseColor("#666666"));
			paint.setTypeface(i == chosen ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
			float x = (width - paint.measureText(LETTERS[i])) / 2;
			// Baseline so that the letter is centred in its slot.
			float y = letterHeight * i + (letterHeight - paint.ascent() - paint.descent()) / 2;
			canvas.drawText(LETTERS[i], x, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Lifting or cancelling clears the choice and the tint without calling the listener.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			chosen = -1;
			setBackgroundColor(Color.TRANSPARENT);
			if (textView != null) {
				textView.setVisibility(View.INVISIBLE);
			}
			invalidate();
			return true;
		}
		// Every other action, down and move included, tints the bar while the finger is on it.
		setBackgroundColor(Color.parseColor("#20000000"));
		// For example, with height 540 and y 105: 105/540*27 = 5.25, truncated to 5, which is "F".
		// A y slightly above the top also truncates to 0, while a y at or below the bottom gives
		// 27 and is dropped by the range check.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		// Comparing with chosen reports a letter only when the slot changes, not on every move.
		if (index != chosen && index >= 0 && index < LETTERS.length) {
			chosen = index;
			if (listener != null) {
				listener.onTouchingLetterChanged(LETTERS[index]);
			}
			if (textView != null) {
				textView.setText(LETTERS[index]);
				textView.setVisibility(View.VISIBLE);
			}
			invalidate();
		}
		// Returning true for every event keeps the later move and up events coming to this view.
		return true;
	}
}
