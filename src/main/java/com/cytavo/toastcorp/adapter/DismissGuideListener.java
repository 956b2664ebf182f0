/*
 * Click handler for a feed card's guide close button: it hides the guide header of its own row
 * and, when the adapter is at guide level 1, saves level 2 and has the adapter reload its copy.
 */
package com.cytavo.toastcorp.adapter;

import android.view.View;

class DismissGuideListener implements View.OnClickListener {

    final IndexFeedAdapter adapter;

    private final IndexFeedAdapter.IndexFeedViewHolder holder;
    
    DismissGuideListener(IndexFeedAdapter indexfeedadapter,
            IndexFeedAdapter.IndexFeedViewHolder feedviewholder ) {
        adapter = indexfeedadapter;
        this.holder = feedviewholder;
    }

    @Override
    public void onClick(View view) {
        this.holder.toastHolder.headLayout.setVisibility(View.GONE);
        if (adapter.showGuidLevel == 1) {
            adapter.config.save(adapter.activity, 2, false);
            adapter.refreshConfig();
        }
    }
}
