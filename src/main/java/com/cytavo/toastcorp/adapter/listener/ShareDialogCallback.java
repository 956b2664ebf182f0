/*
 * Receives the result of the anonymous-share dialog for one FeedItemListener. Its start event
 * opens the contacts screen for the post if contact consent is already stored, or else shows the
 * consent confirmation; its stop event shares to third parties and closes the dialog. Pause and
 * resume do nothing.
 */
package com.cytavo.toastcorp.adapter.listener;

import android.content.Intent;

import com.cytavo.toastcorp.activity.ContactsActivity;
import com.cytavo.toastcorp.utils.StateCallback;
import com.cytavo.toastcorp.widget.CommonDialog;

class ShareDialogCallback implements StateCallback {
	private final CommonDialog dialog;
	final FeedItemListener listener;
	
	ShareDialogCallback(FeedItemListener listener, CommonDialog dialog) {
		this.listener = listener;
		this.dialog = dialog;
	}
	
	@Override
	public void onStart() {
		// Without stored consent, ConfirmClickListener opens the contacts screen after the user
		// agrees, using the same extras as the branch below.
		if (!listener.userSession.isAgreeContact()) {
			listener.showAnonymousShareConfirm();
		} else {
			Intent contactsIntent = new Intent(listener.activity, ContactsActivity.class);
			contactsIntent.putExtra("postId", listener.post.postId + "");
			contactsIntent.putExtra("at_company_name_key", listener.post.companyName);
			listener.activity.startActivity(contactsIntent);
		}
	}
	
	@Override
	public void onStop() {
		// Shares first and then dismisses the dialog.
		listener.shareToThirdParty();
		dialog.dismiss();
	}
	
	@Override
	public void onPause() {
	}
	
	@Override
	public void onResume() {
	}
}
