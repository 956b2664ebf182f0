/*
 * Stores app-wide flags and values in one private SharedPreferences file, reached through a lazily
 * created singleton. Each accessor first re-opens the file if prefs is null. It then either reads
 * one key with a fixed default, or writes one key and commits synchronously, so the value is on
 * disk before the setter returns. Keys are string literals repeated at each site, so a getter and
 * its setter only pair up while their literals match exactly. isVersionChanged updates the stored
 * version as a side effect, so it reports true just once per upgrade.
 */
package com.cytavo.toastcorp.storage2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.cytavo.toastcorp.app.AppHelper;

import java.util.Calendar;

public class AppPreferences {
	private static AppPreferences instance;

	private Context context;
	private SharedPreferences prefs;

	public final String showSalaryTipKey = "showSalaryTip";
	private final String companyNameKey = "company_name";

	private AppPreferences(Context context) {
		this.context = context;
		initPrefs();
	}

	/**
	 * Creates the single instance on the first call and keeps that call's context for good; the
	 * context argument of every later call is ignored. The null check has no locking around it.
	 */
	public static AppPreferences getInstance(Context context) {
		if (instance == null) {
			instance = new AppPreferences(context);
		}
		return instance;
	}

	/**
	 * Opens the private preferences file. The constructor calls this, and each accessor repeats
	 * the same open when prefs is null, so the file name must stay identical at every site.
	 */
	public void initPrefs() {
		prefs = context.getSharedPreferences("AndroidCampusPrefs", Context.MODE_PRIVATE);
	}

	/**
	 * 是否绑定QQ QQ登录时，设置此项
	 * 
	 * @param bool
	 */
	public void setQqLogin(boolean bool) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("AndroidCampusPrefs", Context.MODE_PRIVATE);
		}
		Editor editor = prefs.edit();
		editor.putBoolean("QQLogin", bool);
		// commit writes synchronously before returning; its boolean success result is not checked
		// here or in the other setters.
		editor.commit();
	}

	/**
	 * 是否绑定微信 微信登录时，设置此项
	 * 
	 * @param bool
	 */
	public void setWeixinLogin(boolean bool) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("AndroidCampusPrefs", Context.MODE_PRIVATE);
		}
		Editor editor = prefs.edit();
		editor.putBoolean("weixinLogin", bool);
		editor.commit();
	}

	/**
	 * 是否绑定新浪 新浪登录时，设置此项
	 * 
	 * @param bool
	 */
	public void setSinaLogin(boolean bool) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("AndroidCampusPrefs", Context.MODE_PRIVATE);
		}
		Editor editor = prefs.edit();
		editor.putBoolean("sinaLogin", bool);
		editor.commit();
	}

	public boolean isPushFirst() {
		if (prefs == null) {
			prefs = context.getSharedPreferences("AndroidCampusPrefs", Context.MODE_PRIVATE);
		}
		// Only reads; defaults to false when the key was never written.
		return prefs.getBoolean("pushFirst", false);
	}

	/**
	 * 如果升级，返回true，并保存该新的版本
	 * 
	 * @return 版本是否有更新
	 */
	public boolean isVersionChanged() {
		boolean result = false;
		if (prefs == null) {
			prefs = context.getSharedPreferences("AndroidCampusPrefs", Context.MODE_PRIVATE);
		}
		int version = AppHelper.getVersionCode(context);
		// Version code last recorded by this method, 0 on a fresh install.
		int oldVersion = prefs.getInt("version_code", 0);
		// Example: stored 0 and installed 12 gives true and stores 12; the next call sees 12 > 12
		// and returns false. A lower installed version also returns false and leaves the higher
		// stored value in place.
		if (version > oldVersion) {
			Editor editor = prefs.edit();
			// Key "version_code" is separate from the "versioncode" key used by saveVersionCode
			// and getVersionCode, so neither pair sees the other's value.
			editor.putInt("version_code", version);
			editor.commit();
			result = true;
		}
		return result;
	}

	public boolean isRepeak() {
		if (prefs == null) {
			prefs = context.getSharedPreferences("AndroidCampusPrefs", Context.MODE_PRIVATE);
		}
		return prefs.getBoolean("repeak", false);
	}

	public void setRepeak(boolean is) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("AndroidCampusPrefs", Context.MODE_PRIVATE);
		}
		Editor editor = prefs.edit();
		editor.putBoolean("repeak", is);
		editor.commit();
	}

	/**
	 * 私信未读
	 */
	public boolean isPrivateLetter() {
		if (prefs == null) {
			prefs = context.getSharedPreferences("AndroidCampusPrefs", Context.MODE_PRIVATE);
		}
		// Flag for unread private letters; it reads false until setPrivateLetter writes it.
		return prefs.getBoolean("privateletter", false);
	}

	/**
	 * 设置私信状态
	 * 
	 * @param isPrivateLetter
	 */
	public void setPrivateLetter(boolean isPrivateLetter) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("AndroidCampusPrefs", Context.MODE_PRIVATE);
		}
		Editor editor = prefs.edit();
		editor.putBoolean("privateletter", isPrivateLetter);
		editor.commit();
	}

	public boolean isAtCompany() {
		if (prefs == null) {
			prefs = context.getSharedPreferences("AndroidCampusPrefs", Context.MODE_PRIVATE);
		}
		return prefs.getBoolean("atcompany", false);
	}

	public void setAtCompany(boolean atcompany) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("AndroidCampusPrefs", Context.MODE_PRIVATE);
		}
		Editor editor = prefs.edit();
		editor.putBoolean("atcompany", atcompany);
		editor.commit();
	}

	public boolean isMyCompany() {
		if (prefs == null) {
			prefs = context.getSharedPreferences("AndroidCampusPrefs", Context.MODE_PRIVATE);
		}
		return prefs.getBoolean("myCompany", false);
	}

	public void setMyCompany(boolean myCompany) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("AndroidCampusPrefs", Context.MODE_PRIVATE);
		}
		Editor editor = prefs.edit();
		editor.putBoolean("myCompany", myCompany);
		editor.commit();
	}

	public boolean isMyAttentionCompany() {
		if (prefs == null) {
			prefs = context.getSharedPreferences("AndroidCampusPrefs", Context.MODE_PRIVATE);
		}
		// The key is spelled "myAttionCompany", unlike the method name; changing the literal would
		// make previously stored values unreadable.
		return prefs.getBoolean("myAttionCompany", false);
	}

	public void setMyAttentionCompany(boolean myAttionCompany) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("AndroidCampusPrefs", Context.MODE_PRIVATE);
		}
		Editor editor = prefs.edit();
		editor.putBoolean("myAttionCompany", myAttionCompany);
		editor.commit();
	}

	/**
	 * 系统消息
	 */
	public boolean isSysMsg() {
		if (prefs == null) {
			prefs = context.getSharedPreferences("AndroidCampusPrefs", Context.MODE_PRIVATE);
		}
		return prefs.getBoolean("sysMsg", false);
	}

	public void setSysMsg(boolean sysMsg) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("AndroidCampusPrefs", Context.MODE_PRIVATE);
		}
		Editor editor = prefs.edit();
		editor.putBoolean("sysMsg", sysMsg);
		editor.commit();
	}

	/**
	 * 动态未读 系统消息
	 */
	public boolean isFmSysMsg() {
		if (prefs == null) {
			prefs = context.getSharedPreferences("AndroidCampusPrefs", Context.MODE_PRIVATE);
		}
		// Reads "fmsysMsg", a flag kept apart from the "sysMsg" flag used by isSysMsg and
		// setSysMsg.
		return prefs.getBoolean("fmsysMsg", false);
	}

	public void setFmSysMsg(boolean fmsysMsg) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("AndroidCampusPrefs", Context.MODE_PRIVATE);
		}
		Editor editor = prefs.edit();
		editor.putBoolean("fmsysMsg", fmsysMsg);
		editor.commit();
	}

	public void setSyncMoodTime(long time) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("AndroidCampusPrefs", Context.MODE_PRIVATE);
		}
		Editor editor = prefs.edit();
		editor.putLong("syncmoodtime", time);
		editor.commit();
	}

	public long getSyncMoodTime() {
		if (prefs == null) {
			prefs = context.getSharedPreferences("AndroidCampusPrefs", Context.MODE_PRIVATE);
		}
		// 0 means no sync time has been stored; otherwise this is the long that setSyncMoodTime
		// last received.
		return prefs.getLong("syncmoodtime", 0);
	}

	public void setFirstPub(boolean flag) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("AndroidCampusPrefs", Context.MODE_PRIVATE);
		}
		Editor editor = prefs.edit();
		editor.putBoolean("first_pub", flag);
		editor.commit();
	}

	public boolean isFirstPub() {
		if (prefs == null) {
			prefs = context.getSharedPreferences("AndroidCampusPrefs", Context.MODE_PRIVATE);
		}
		// Defaults to true, so every read reports a first publish until setFirstPub(false) is
		// called.
		return prefs.getBoolean("first_pub", true);
	}

	public void setFirstLouzhu(boolean flag) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("AndroidCampusPrefs", Context.MODE_PRIVATE);
		}
		Editor editor = prefs.edit();
		editor.putBoolean("first_louzhu", flag);
		editor.commit();
	}

	public boolean isFirstLouzhu() {
		if (prefs == null) {
			prefs = context.getSharedPreferences("AndroidCampusPrefs", Context.MODE_PRIVATE);
		}
		// Same default-true rule as isFirstPub, under the key "first_louzhu".
		return prefs.getBoolean("first_louzhu", true);
	}

	public void setPlatform(int platform, String access_token) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("AndroidCampusPrefs", Context.MODE_PRIVATE);
		}
		// Builds the token key per platform, e.g. platform 3 gives "platform_3"; removePlatform
		// deletes this same key.
		prefs.edit().putString("platform_" + platform, access_token).commit();
	}

	public void setPlatformOpenId(int platform, String openId) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("AndroidCampusPrefs", Context.MODE_PRIVATE);
		}
		// Uses a different prefix from the token key; concatenating with "" stores a null openId
		// as the text "null".
		prefs.edit().putString("platform_openId_" + platform, "" + openId).commit();
	}

	public void removePlatform(int platform) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("AndroidCampusPrefs", Context.MODE_PRIVATE);
		}
		// Only the token key is removed; the matching "platform_openId_" entry stays.
		prefs.edit().remove("platform_" + platform).commit();
	}

	public void saveVersionCode(int code) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("AndroidCampusPrefs", Context.MODE_PRIVATE);
		}
		// Stores the installed version from AppHelper; the code argument is not used.
		prefs.edit().putInt("versioncode", AppHelper.getVersionCode(context)).commit();
	}

	public int getVersionCode() {
		if (prefs == null) {
			prefs = context.getSharedPreferences("AndroidCampusPrefs", Context.MODE_PRIVATE);
		}
		// Returns 0 until saveVersionCode has run.
		return prefs.getInt("versioncode", 0);
	}

	public void setPhoneKey(String key) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("AndroidCampusPrefs", Context.MODE_PRIVATE);
		}
		prefs.edit().putString("phone_key", key).commit();
	}

	public String getPhoneKey() {
		if (prefs == null) {
			prefs = context.getSharedPreferences("AndroidCampusPrefs", Context.MODE_PRIVATE);
		}
		// Returns an empty string when no key was stored.
		return prefs.getString("phone_key", "");
	}

	public void saveLastContactsDate() {
		if (prefs == null) {
			prefs = context.getSharedPreferences("AndroidCampusPrefs", Context.MODE_PRIVATE);
		}
		// Current time in milliseconds since the epoch; getLastContactsDate returns 0 if this
		// never ran.
		long date = Calendar.getInstance().getTimeInMillis();
		prefs.edit().putLong("lastContactsDate", date).commit();
	}

	public long getLastContactsDate() {
		if (prefs == null) {
			prefs = context.getSharedPreferences("AndroidCampusPrefs", Context.MODE_PRIVATE);
		}
		return prefs.getLong("lastContactsDate", 0);
	}

	/** 保存web token */
	public void setWebToken(String webToken) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("AndroidCampusPrefs", Context.MODE_PRIVATE);
		}
		// Stored under "webtoken_key"; any reader of the token must use the same literal.
		prefs.edit().putString("webtoken_key", webToken).commit();
	}

	/** 同意上传通讯录 */
	public void setAgreeContact(boolean agree) {

		if (prefs == null) {
			prefs = context.getSharedPreferences("AndroidCampusPrefs", Context.MODE_PRIVATE);
		}
		prefs.edit().putBoolean("agree_contact_key", agree).commit();
	}

	public boolean isAgreeContact() {
		if (prefs == null) {
			prefs = context.getSharedPreferences("AndroidCampusPrefs", Context.MODE_PRIVATE);
		}
		// Consent defaults to false, so the flag reads false until setAgreeContact(true) is
		// called.
		return prefs.getBoolean("agree_contact_key", false);
	}

	/** 读取通讯录权限 */
	public void setContactsPermission() {
		if (prefs == null) {
			prefs = context.getSharedPreferences("AndroidCampusPrefs", Context.MODE_PRIVATE);
		}
		// Only ever writes true; nothing in this class sets this key back to false.
		prefs.edit().putBoolean("contacts_permission_key", true).commit();

	}

	public boolean isContactsPermission() {
		if (prefs == null) {
			prefs = context.getSharedPreferences("AndroidCampusPrefs", Context.MODE_PRIVATE);
		}
		return prefs.getBoolean("contacts_permission_key", false);
	}
}
