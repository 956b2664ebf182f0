/*
 * Loads and stores an int and a flag in a private SharedPreferences file. The getters only reflect
 * disk after load; until then they return 0 and false.
 */
package com.cytavo.toastcorp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地设置类，用于保存一些本地设置状态
 * 
 */
public class LocalPrefs {

    private String prefsName = "localGuid";

    private int showJiValue;

    private boolean showed = false;

    /**
     * 载入本地设置
     * 
     * @param context
     */
    public void load(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(prefsName, 0);
        // The defaults apply when a key was never saved: 1 for the int and true for the flag.
        showJiValue = preferences.getInt("showJi", 1);
        showed = preferences.getBoolean("isShowed", true);
    }

    /**
     * 保存到本地设置
     * 
     * @param context
     * @param showJiValue
     * @param isShowed
     */
    public void save(Context context, int showJiValue, boolean isShowed) {
        // Saving writes only to the file and leaves the in-memory fields unchanged, so call load
        // again to see the new values.
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, 0).edit();
        editor.putInt("showJi", showJiValue);
        editor.putBoolean("isShowed", isShowed);
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    public int getShowJiValue() {
        return showJiValue;
    }

    public boolean isShowed() {
        return showed;
    }
}
