/*
 * Handles the right button of the anonymous-share confirmation dialog. It records the user's
 * contact consent in the shared preferences, closes the dialog, and opens the contacts screen for
 * the listener's post, passing the post id as a string and the company name.
 */
package com.cytavo.toastcorp.adapter.listener;

import android.content.Intent;
import android.view.View;

import com.cytavo.toastcorp.activity.ContactsActivity;
import com.cytavo.toastcorp.widget.AlertDialogHelper;

class ConfirmClickListener implements android.view.View.OnClickListener {
	private final AlertDialogHelper dialog;
	
	final FeedItemListener listener;
	
	ConfirmClickListener(FeedItemListener listener, AlertDialogHelper dialog) {
		this.listener = listener;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// Consent is stored before navigating, so later shares take the direct branch in
		// ShareDialogCallback.onStart and skip this confirmation.
		listener.userSession.setAgreeContact(true);
		dialog.dismiss();
		Intent contactsIntent = new Intent(listener.activity, ContactsActivity.class);
		contactsIntent.putExtra("postId", listener.post.postId + "");
		contactsIntent.putExtra("at_company_name_key", listener.post.companyName);
		listener.activity.startActivity(contactsIntent);
	}
}
