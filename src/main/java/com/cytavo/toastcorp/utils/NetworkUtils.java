/*
 * Small static helpers that read the active network from ConnectivityManager, check whether a
 * package is installed, format counts and phone numbers, screen text for disallowed characters,
 * and show or hide the soft keyboard for an EditText.
 */
package com.cytavo.toastcorp.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 网络、键盘与文字格式的工具方法
 */
public class NetworkUtils {

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as having no network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * 网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // A network that exists but is only connecting counts as unavailable.
        return info != null && info.isConnected();
    }

    /**
     * 当前是否连着wifi
     */
    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 网络类型：wifi、mobile，没有网络时为none
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Every connected type other than Wi-Fi, Ethernet included, is reported as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /**
     * 是否安装了指定包名的应用
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks for the basic package info only. The lookup throws
            // NameNotFoundException when the package is not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 数量显示：1000以上显示为“1k”
     */
    public static String formatCount(int count) {
        if (count >= 1000) {
            // Uses integer division, so 1999 shows as "1k" and 12500 as "12k". Negative numbers
            // are returned as they are.
            return count / 1000 + "k";
        }
        return String.valueOf(count);
    }

    /**
     * 手机号按3-4-4分组显示
     */
    public static String formatPhoneNumber(String phone) {
        // Only strings of exactly 11 characters are grouped, so "13812345678" gives "138 1234
        // 5678". Any other length, or null, is returned unchanged.
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7);
    }

    /**
     * 是否含有文字、数字、空格和()（）-·&.以外的字符
     */
    public static boolean containsSpecialChars(String text) {
        // text must not be null. An empty string contains nothing disallowed and gives false.
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Character.isLetterOrDigit also accepts Chinese characters, so "张三 (A)" gives false
            // while "a@b" gives true at the "@".
            if (!Character.isLetterOrDigit(c) && " ()（）-·&.".indexOf(c) < 0) {
                return true;
            }
        }
        return false;
    }

    public static void showSoftInput(EditText editText) {
        // Focus must come first, or the input method has no view to attach the keyboard to.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftInput(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the field's window token, so this only works while the field is attached to a
        // window.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
