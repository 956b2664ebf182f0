/*
 * Steps the fragment's web view back one history entry when it has one; otherwise the click does
 * nothing.
 */
package com.cytavo.toastcorp.binding;

import android.view.View;

class GoBackClickListener implements View.OnClickListener {
		final FindFragment outer;

		GoBackClickListener(FindFragment outer) {
			this.outer = outer;
		}

		@Override
		public void onClick(View v) {
			if (outer.webView != null && outer.webView.canGoBack()) {
				outer.webView.goBack();
				return;
			}
		}
	}
