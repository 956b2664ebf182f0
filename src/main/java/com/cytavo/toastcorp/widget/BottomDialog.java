/*
 * Builds a bottom-anchored recording dialog and shows it in the constructor. It then keeps
 * references to the status text, volume bar and the two buttons so callers can update them while
 * recording. Callers attach the button actions and call dismiss themselves.
 */
package com.cytavo.toastcorp.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cytavo.toastcorp.R;

/**
 * 录音底部弹窗: a full-width dialog at the bottom of the screen with a status line (the recorded
 * time or a notice), a volume bar and two buttons.
 */
public class BottomDialog {
	/** The volume bar's top; louder levels show as full. */
	private static final int MAX_VOLUME = 100;

	/**
	 * Package-private, so other classes in this package can reach the context and dialog directly.
	 */
	Context context;
	AlertDialog dialog;
	private TextView statusText;
	private ProgressBar volumeBar;
	private TextView negativeButton, positiveButton;

	/**
	 * The dialog is visible once this is built, like AlertDialogHelper. The layout is set after
	 * show() so it replaces AlertDialog's own content.
	 */
	public BottomDialog(Context context) {
		this.context = context;
		// create builds the dialog without showing it.
		dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		// Set after show, because before that the window has not yet taken the dialog's own layout
		// size.
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		window.setContentView(R.layout.dialog_bottom);
		statusText = (TextView) window.findViewById(R.id.bottom_status);
		volumeBar = (ProgressBar) window.findViewById(R.id.bottom_volume);
		// Fixes the bar's range so that setVolume levels map straight onto it.
		volumeBar.setMax(MAX_VOLUME);
		negativeButton = (TextView) window.findViewById(R.id.left_bt);
		// The negative action sits in the left view and the positive action in the right.
		positiveButton = (TextView) window.findViewById(R.id.right_bt);
	}

	public void setNegativeButton(String name, View.OnClickListener clickListener) {
		negativeButton.setText(name);
		// A plain click listener does not close the dialog; it stays open until dismiss is called.
		negativeButton.setOnClickListener(clickListener);
	}

	public void setPositiveButton(String name, View.OnClickListener clickListener) {
		positiveButton.setText(name);
		positiveButton.setOnClickListener(clickListener);
	}

	public void setStatusText(String text, int color) {
		statusText.setText(text);
		// color is an ARGB value, not a color resource ID.
		statusText.setTextColor(color);
	}

	/**
	 * Shows a recorder volume level (0 and up).
	 */
	public void setVolume(int volume) {
		// Caps loud levels, so 150 shows as a full bar of 100.
		volumeBar.setProgress(Math.min(volume, MAX_VOLUME));
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public void setCanceledOnTouchOutside(boolean cancel) {
		// Only affects touches outside the window; the back key is governed by setCancelable.
		dialog.setCanceledOnTouchOutside(cancel);
	}

	public void setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
	}
}
