/*
 * Click handler for a feed card's expand button: it shows the post text, capped at 140 characters,
 * hides the card's bottom bar, then saves the current guide level plus one and has the adapter
 * reload it.
 */
package com.cytavo.toastcorp.adapter;

import android.view.View;

import com.cytavo.toastcorp.bean.Post;

class ExpandContentListener implements View.OnClickListener {

    final IndexFeedAdapter adapter;

    private final IndexFeedAdapter.IndexFeedViewHolder holder;
    
    private final Post post;
    
    ExpandContentListener(IndexFeedAdapter indexfeedadapter,
            IndexFeedAdapter.IndexFeedViewHolder feedviewholder ,final Post post) {
        adapter = indexfeedadapter;
        this.holder = feedviewholder;
        this.post = post;
    }

    @Override
    public void onClick(View view) {
        this.holder.toastHolder.contentText.setVisibility(View.VISIBLE);
        String content = post.getContent();
        // A 200-character text becomes its first 140 characters plus "...", 143 in all; text of
        // 140 characters or fewer is shown whole.
        if (content.length() > 140) {
            content = content.substring(0, 140) + "...";
        }
        this.holder.toastHolder.contentText.setText(content);
        this.holder.toastHolder.bottomLayout.setVisibility(View.GONE);
        adapter.config.save(adapter.activity, adapter.showGuidLevel + 1, false);
        adapter.refreshConfig();
    }
}
