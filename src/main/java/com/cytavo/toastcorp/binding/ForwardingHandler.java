/*
 * Handler that, for any message, ends the pull-to-refresh state of each of the owner fragment's
 * list, grid and scroll views that is set, and passes msg.what to the list view as its refresh
 * result.
 */
package com.cytavo.toastcorp.binding;

import android.os.Handler;
import android.os.Message;

class ForwardingHandler extends Handler {

	final BaseFragment owner;
	ForwardingHandler(BaseFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if(owner.pullListView != null) {
			owner.pullListView.onRefreshComplete();
			owner.pullListView.setRefreshResult(msg.what);
		}
		if(owner.pullGridView != null) {
			owner.pullGridView.onRefreshComplete();
		}
		if(owner.pullScrollView != null) {
			owner.pullScrollView.onRefreshComplete();
		}
	}

}
