/*
 * Opens the topic screen for a post, passing the id and name of the last entry in the post's topic
 * list.
 */
package com.cytavo.toastcorp.activity;

import android.content.Intent;
import android.view.View;

import com.cytavo.toastcorp.bean.PostItemBean;
import com.cytavo.toastcorp.bean.response.BelongTopic;

class BelongTopicClickListener implements View.OnClickListener {

    final ToastDetailUI activity;

    private final PostItemBean post;

    BelongTopicClickListener(ToastDetailUI activity, PostItemBean post) {
        this.activity = activity;
        this.post = post;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, ZaiBaTopicActivity.class);
        // Uses the last element, so the list must be non-empty: with size 0 the index is -1 and
        // get throws. Each element is cast to BelongTopic, so it must be one.
        intent.putExtra("topicId", ((BelongTopic) post.getBelongTopic()
                .get(post.getBelongTopic().size() - 1)).topicId);
        intent.putExtra("titleName", ((BelongTopic) post.getBelongTopic()
                .get(post.getBelongTopic().size() - 1)).topicName);
        activity.context.startActivity(intent);
    }
}
