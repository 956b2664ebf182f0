/*
 * Holds contacts only in encoded form: setContacts2RC4, also run by the constructor, passes the
 * text through Rc4Utils.rc4Transform with ApiUrls.RC4_KEY, then Base64-encodes the result's
 * default-charset bytes.
 */
package com.cytavo.toastcorp.bean.request;

import android.util.Base64;

import com.cytavo.toastcorp.app.ApiUrls;
import com.cytavo.toastcorp.utils.Rc4Utils;

public class ContactsRequestBean extends BaseRequestBean {
	String contacts;

	public ContactsRequestBean(String contacts) {
		setContacts2RC4(contacts);
	}

	public void setContacts2RC4(String contacts) {
		// Base64.DEFAULT wraps long output with line breaks, so the stored string can contain
		// newlines.
		this.contacts = Base64.encodeToString(
				Rc4Utils.rc4Transform(contacts, ApiUrls.RC4_KEY).getBytes(), android.util.Base64.DEFAULT);
	}

	public String getContacts() {
		return contacts;
	}
}
