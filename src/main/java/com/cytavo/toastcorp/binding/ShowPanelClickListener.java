/*
 * Retry action: hides the error layout, shows the page-loading dialog, reveals the top layout and
 * web view, then requests the web token again.
 */
package com.cytavo.toastcorp.binding;

import android.view.View;

class ShowPanelClickListener implements View.OnClickListener {
		final FindFragment outer;

		ShowPanelClickListener(FindFragment outer) {
			this.outer = outer;
		}

		@Override
		public void onClick(View v) {
			outer.errorLayout.setVisibility(View.GONE);
			outer.pageLoadingDialog.show();
			outer.topLayout.setVisibility(View.VISIBLE);
			outer.webView.setVisibility(View.VISIBLE);
			outer.requestWebToken();
		}
	}
