/*
 * Carries out one command sent from the web page through the script bridge. The payload is parsed
 * as a URL, its path selects a native route, and its query parameters supply the arguments for the
 * matching activity method. A payload that fails to parse, has no parameter map or names an
 * unknown route does nothing. Seven of the ten handled routes forward a callbackId taken from the
 * parameters.
 */
package com.cytavo.toastcorp.activity;

import com.cytavo.toastcorp.utils.WebUtils;

import java.util.Locale;
import java.util.Map;

class WebViewActionTask implements Runnable {

    final TWebViewActivity.JsBridge bridge;

    private final String payload;

    WebViewActionTask(TWebViewActivity.JsBridge bridge, String payload) {
        this.bridge = bridge;
        this.payload = payload;
    }

    @Override
    public void run() {
        WebUtils.UrlParts parts = WebUtils.parseUrl(payload);
        if (parts != null) {
            String path = parts.path;
            // Commands with a null parameter map are dropped before the route is looked up.
            if (parts.params != null) {
                Map<String, String> params = parts.params;
                // The route name is the path upper-cased with slashes removed, e.g. "/pushPage"
                // becomes "PUSHPAGE". A name with no matching constant makes valueOf throw
                // IllegalArgumentException, and the command is dropped.
                TWebViewActivity.NativeRoute route;
                try {
                    // A fixed locale makes upper-casing independent of the device's language
                    // setting.
                    route = TWebViewActivity.NativeRoute.valueOf(path.toUpperCase(Locale.CHINA)
                            .replace("/", ""));
                } catch (IllegalArgumentException e) {
                    return;
                }
                switch (route) {
                    case PUSHPAGE:
                        // Map.get returns null for a missing key, so each activity method receives
                        // null for any parameter the page left out.
                        bridge.activity.openPage(params.get("url"), params.get("title"));
                        break;
                    case PHOTO:
                        bridge.activity.pickImage(params.get("source"), params.get("destination"),
                                params.get("width"), params.get("crop"), params.get("callbackId"));
                        break;
                    case SHARE:
                        bridge.activity.shareContent(params.get("title"), params.get("text"),
                                params.get("share_url"), params.get("icon"), params.get("callbackId"));
                        break;
                    case CUSTOMSHARE:
                        // Same arguments as SHARE plus the platforms string, passed along
                        // unparsed.
                        bridge.activity.shareWithIndices(params.get("title"), params.get("text"),
                                params.get("share_url"), params.get("icon"), params.get("platforms"),
                                params.get("callbackId"));
                        break;
                    case APP:
                        // The nested params value is a single string handed over as is.
                        bridge.activity.openNativePage(params.get("module"), params.get("params"));
                        break;
                    case CONNECTIONTYPE:
                        bridge.activity.sendDeviceType(params.get("callbackId"));
                        break;
                    case IMAGEVIEW:
                        bridge.activity.openImageViewer(params.get("url"));
                        break;
                    case CAPTUREAUDIO:
                        bridge.activity.startVoiceRecording(params.get("maximumDuration"),
                                params.get("callbackId"));
                        break;
                    case GETCURRENTACCELEROMETER:
                        bridge.activity.sendAccelerometer(params.get("callbackId"));
                        break;
                    case GETCURRENTPOSITION:
                        bridge.activity.sendPosition(params.get("callbackId"));
                        break;
                    // Any other route constant is recognised but has no effect.
                    default:
                        break;
                }
            }
        }
    }
}
