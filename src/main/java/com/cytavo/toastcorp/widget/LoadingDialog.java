/*
 * Shows the loading layout in a dialog stretched to the full display size. dismissOnUiThread lets
 * any thread close it by posting a LoadingDismissRunnable to the activity's UI thread.
 */
package com.cytavo.toastcorp.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.cytavo.toastcorp.R;

/**
 * 加载弹窗
 */
public class LoadingDialog extends Dialog {

	private Activity activity;

	public LoadingDialog(Activity activity) {
		super(activity, R.style.dialog_normal);
		this.activity = activity;
		setContentView(R.layout.dlg_loading);
		fitToScreen();
	}

	public void dismissOnUiThread() {
		// Nothing is posted while the activity is finishing, so a dialog still open at that point
		// is not closed here.
		if (!activity.isFinishing())
			activity.runOnUiThread(new LoadingDismissRunnable(this));
	}

	@SuppressWarnings("deprecation")
	private void fitToScreen() {
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		Display d = getWindow().getWindowManager().getDefaultDisplay();
		lp.height = (int) (d.getHeight() * 1);
		lp.width = (int) (d.getWidth() * 1);
		window.setAttributes(lp);
	}

}
