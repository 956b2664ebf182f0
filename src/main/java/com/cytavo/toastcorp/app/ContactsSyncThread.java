/*
 * Runs a contacts-provider query off the main thread and asks only for display names of phone
 * entries. If the query returns no cursor or no rows, the contacts-permission flag is set in the
 * preferences; otherwise the cursor is just closed.
 */
package com.cytavo.toastcorp.app;

import android.database.Cursor;
import android.provider.ContactsContract;

import com.cytavo.toastcorp.storage2.AppPreferences;

class ContactsSyncThread extends Thread {
	final TCApplication application;
	private final AppPreferences userSession;

	ContactsSyncThread(TCApplication application, AppPreferences session) {
		this.application = application;
		this.userSession = session;
	}

	@Override
	public void run() {
		Cursor cursor = application.getApplicationContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.Contacts.DISPLAY_NAME }, null, null, null);
		// The cursor is closed on every path where it is non-null, and the flag is set only on the
		// empty or null path.
		if ((cursor == null) || (cursor.getCount() <= 0)) {
			if (cursor != null) {
				cursor.close();
			}
			userSession.setContactsPermission();
		} else {
			cursor.close();
		}
	}
}
