/*
 * Builds and immediately shows an AlertDialog, replaces its window content with a custom layout,
 * and keeps references to the title, message, button row, divider and two text buttons. The
 * constructor does all the setup, so every setter below acts on a dialog that is already visible.
 * The dismiss and cancel settings pass straight through to the wrapped AlertDialog.
 */
package com.cytavo.toastcorp.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.toastcorp.R;

public class AlertDialogHelper {
	Context context;
	AlertDialog dialog;
	TextView title, message;
	LinearLayout buttonLayout;
	private TextView leftButton, rightButton;
	private View dividerLine;

	public AlertDialogHelper(Context context) {
		this.context = context;
		dialog = new AlertDialog.Builder(context).create();
		// show() runs before setContentView so that the custom layout is installed after the
		// dialog has built its own content; the findViewById lookups below rely on that layout.
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_alert);
		title = (TextView) window.findViewById(R.id.title);
		message = (TextView) window.findViewById(R.id.message);
		buttonLayout = (LinearLayout) window.findViewById(R.id.buttonLayout);
		dividerLine = (View)window.findViewById(R.id.divider_line);
		leftButton = (TextView) window.findViewById(R.id.left_bt);
		rightButton = (TextView) window.findViewById(R.id.right_bt);
	}

	public void hideLeftButton(){
		// The divider line is hidden together with the left button, while the right button keeps
		// its current visibility.
		leftButton.setVisibility(View.GONE);
		dividerLine.setVisibility(View.GONE);
	}

	public void setMessageResId(int resId) {
		message.setText(resId);
	}

	public void setMessage(String msg) {
		message.setText(msg);
	}

	public void setLeftButton(String name, View.OnClickListener clickListener) {
		leftButton.setText(name);
		leftButton.setOnClickListener(clickListener);
	}

	public void setRightButton(String name, View.OnClickListener clickListener) {
		rightButton.setText(name);
		rightButton.setOnClickListener(clickListener);
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public void setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
	}

	public void setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
	}
}
