/*
 * Helpers for WebView networking: they build a user-agent string, set and sync cookies through
 * CookieManager and CookieSyncManager, and split a URL into scheme, authority, path, raw query and
 * a map of decoded query parameters.
 */
package com.cytavo.toastcorp.utils;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.cytavo.toastcorp.app.AppHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class WebUtils {

    public static class UrlParts {
        public String scheme;

        public String authority;

        public Map<String, String> params;

        public String path;

        public String query;

    }

    public static String getUserAgent(Context context) {
        return "TusiApp/" + AppHelper.getVersionCode(context) + " Android " + Build.VERSION.RELEASE;
    }

    public static String setCookie(Context context, String url, String key, String value) {
        // CookieSyncManager requires createInstance before getInstance, so this call must precede
        // the sync below. syncCookies depends on it having run at least once.
        CookieSyncManager.createInstance(context);

        CookieManager manager = CookieManager.getInstance();
        manager.setAcceptCookie(true);
        manager.setCookie(url, key + "=" + value);

        CookieSyncManager.getInstance().sync();
        // Returns the full cookie string the manager now holds for the url, not just the pair set
        // here.
        return manager.getCookie(url);
    }

    public static void syncCookies() {
        CookieSyncManager.getInstance().sync();
    }

    public static UrlParts parseUrl(String url) {
        if (url == null || "".equals(url)) {
            return null;
        }
        // Syntax errors make URI.create throw IllegalArgumentException, which reaches the caller.
        java.net.URI uri = java.net.URI.create(url);
        if (uri == null) {
            return null;
        }

        UrlParts parts = new UrlParts();
        parts.authority = uri.getAuthority();
        parts.scheme = uri.getScheme();
        parts.path = uri.getPath() == null ? null : uri.getPath().trim();
        // The raw query keeps percent escapes, so splitting on '&' and '=' happens before decoding
        // and an encoded '&' inside a value survives.
        parts.query = uri.getRawQuery() == null ? null : uri.getRawQuery().trim();

        parts.params = new HashMap<String, String>();
        if (parts.query == null || "".equals(parts.query.trim())) {
            return parts;
        }
        String[] pairs = parts.query.split("&");
        String[] keyVal;
        for (String pair : pairs) {
            // For "a=1&b&c=x%20y&d=1=2", a maps to "1", b to null, c to "x y", and d is dropped
            // because it splits into three parts. "a=" also maps to null because split drops the
            // trailing empty string. A repeated key keeps its last value.
            keyVal = pair.split("=");
            if (keyVal.length == 1) {
                parts.params.put(keyVal[0].trim(), null);
            } else if (keyVal.length == 2) {
                try {
                    parts.params.put(keyVal[0].trim(),
                            URLDecoder.decode(keyVal[1], "utf-8").trim());
                } catch (UnsupportedEncodingException e) {
                }
            }
        }

        return parts;
    }

}
