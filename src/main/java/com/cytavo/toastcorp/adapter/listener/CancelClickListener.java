/*
 * Dismisses the anonymous-share confirmation dialog when its left button is tapped, without
 * recording contact consent or opening the contacts screen.
 */
package com.cytavo.toastcorp.adapter.listener;

import android.view.View;

import com.cytavo.toastcorp.widget.AlertDialogHelper;

class CancelClickListener implements android.view.View.OnClickListener {
	private final AlertDialogHelper dialog;
	
	final FeedItemListener listener;
	
	CancelClickListener(FeedItemListener listener, AlertDialogHelper dialog) {
		this.listener = listener;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
