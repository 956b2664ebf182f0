/*
 * Routes one bridge call from the web page to a method on the owning fragment. The payload is
 * parsed as a URL: its path chooses a NativeRoute, and its query parameters supply the named
 * arguments. Any parameter that is missing is passed as null.
 */
package com.cytavo.toastcorp.binding;

import com.cytavo.toastcorp.activity.TWebViewActivity;
import com.cytavo.toastcorp.utils.WebUtils;

import java.util.Locale;
import java.util.Map;

/**
 * 处理webview回调线程 
 */
class WebBridgeTask implements Runnable {
		final FindFragment.JsBridge outer;

		private final String	payload;

		WebBridgeTask(FindFragment.JsBridge outer, String payload) {
			this.outer = outer;
			this.payload = payload;
		}

		@Override
		public void run() {
			WebUtils.UrlParts urlParts = WebUtils.parseUrl(payload);
			// Payloads that cannot be parsed, or that carry no parameters, are ignored.
			if (urlParts == null) {
				return;
			}
			String route = urlParts.path;
			if (urlParts.params == null) {
				return;
			}
			Map<String, String> params = urlParts.params;
			TWebViewActivity.NativeRoute wr;
			try {
				// The path is uppercased with a fixed locale and every slash is removed, so
				// "/pushPage" becomes PUSHPAGE; an unknown name throws and the call is dropped.
				wr = TWebViewActivity.NativeRoute.valueOf(route.toUpperCase(Locale.CHINA).replace("/", ""));
			} catch (IllegalArgumentException e) {
				return;
			}
			switch (wr) {
			case PUSHPAGE:
				// 新开页面接口
				outer.owner.openWebPage(params.get("url"),params.get("title"));
				break;
			case PHOTO:
				outer.owner.pickImage(params.get("source"), params.get("destination"), params.get("width"),
						params.get("crop"), params.get("callbackId"));
				break;
			case SHARE:
				outer.owner.share(params.get("title"), params.get("text"), params.get("share_url"), params.get("icon"),
						params.get("callbackId"));
				break;
			case GETCURRENTPOSITION:
				// 获取定位
				outer.owner.callbackLocation(params.get("callbackId"));
				break;
			case CONNECTIONTYPE:
				// 设备信息接口
				outer.owner.callbackDeviceInfo(params.get("callbackId"));
				break;
			case IMAGEVIEW:
				// 预览大图接口(传递url地址)
				outer.owner.openImageViewer(params.get("url"));
				break;
			case CAPTUREAUDIO:
				// 录音接口
				outer.owner.startRecord(params.get("maximumDuration"), params.get("callbackId"));
				break;
			case GETCURRENTACCELEROMETER:
				// 当前的重力加速值
				outer.owner.callbackAccelerometer(params.get("callbackId"));
				break;
			case CUSTOMSHARE:
				// 自定义分享(title,text,share_url,icon,platforms,callBackId)
				outer.owner.shareWithIds(params.get("title"), params.get("text"), params.get("share_url"),
						params.get("icon"), params.get("platforms"), params.get("callbackId"));
				break;
				
			case APP:
				//打开android的某个页面
				outer.owner.openNativePage(params.get("module"),params.get("params"));
				break;
			default:
				break;
			}
		}
	};
