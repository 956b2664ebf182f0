/*
 * Stores two interface tip flags in a private SharedPreferences file named "UserPreferences",
 * reached through one lazily created shared instance.
 */
package com.cytavo.toastcorp.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 用户的界面提示状态（评论引导、匿名分享提示）
 */
public class UserPreferences {
	private static UserPreferences instance;

	private SharedPreferences prefs;

	private UserPreferences(Context context) {
		// Uses the application context, so the long-lived instance never holds on to the activity
		// that first asked for it.
		prefs = context.getApplicationContext().getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
	}

	/**
	 * Only the first caller's context is used; every later context argument is ignored.
	 */
	public static UserPreferences getInstance(Context context) {
		if (instance == null) {
			instance = new UserPreferences(context);
		}
		return instance;
	}

	/**
	 * 是否已确认过匿名分享提示
	 */
	public boolean isAnonymityTipConfirmed() {
		// Reads false until setAnonymityTipConfirmed has stored a value.
		return prefs.getBoolean("anonymityTipConfirmed", false);
	}

	public void setAnonymityTipConfirmed(boolean confirmed) {
		Editor editor = prefs.edit();
		editor.putBoolean("anonymityTipConfirmed", confirmed);
		// commit writes on the calling thread, so the new value is on disk before this method
		// returns.
		editor.commit();
	}

	/**
	 * 是否显示评论引导，默认显示
	 */
	public boolean isShowCommentGuide() {
		return prefs.getBoolean("showCommentGuide", true);
	}

	public void setShowCommentGuide(boolean show) {
		Editor editor = prefs.edit();
		editor.putBoolean("showCommentGuide", show);
		editor.commit();
	}
}
