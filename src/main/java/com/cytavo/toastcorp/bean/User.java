/*
 * Holds _t, expireTime and userSecretKey strings plus the table and column names used to store a
 * User.
 */
package com.cytavo.toastcorp.bean;

import android.content.ContentValues;

public class User {
	public static final String TABLE_NAME = "user";
	public static final String TABLE_COLUMN_UID = "uid";
	public static final String TABLE_COLUMN_COOKIE = "t";

	public String expireTime;
	public String _t;
	public String userSecretKey;

	public String get_t() {
		return _t;
	}

	public void set_t(String _t) {
		this._t = _t;
	}

	/**
	 * Only _t is put, under column "t"; the other fields are left out, and a null user throws.
	 */
	public static ContentValues getUserValues(User user) {
		ContentValues cv = new ContentValues();
		cv.put(User.TABLE_COLUMN_COOKIE, user.get_t());
		return cv;
	}

}
