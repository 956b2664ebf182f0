/*
 * Same mapping as the other share listener: completion code 200 sends "1" and any other code sends
 * "0" through replyResult. The callbackId captured at construction is passed back unchanged.
 */
package com.cytavo.toastcorp.binding;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareResultListener implements SocializeListeners.SnsPostListener {
		final FindFragment outer;

		private final String	callbackId;

		ShareResultListener(FindFragment outer, String callbackId) {
			this.outer = outer;
			this.callbackId = callbackId;
		}

		@Override
		public void onStart() {
		}

		public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
			String result = null;
			if (stCode == 200) {
				result = "1";
			} else if (stCode == 40000) {
				result = "0";
			} else {
				result = "0";
			}
			outer.replyResult(result, callbackId);
		}
	}
