/*
 * Opens the image viewer for a post, passing a Post built from chosen fields of the post item and
 * the URL from getPicUrl_l.
 */
package com.cytavo.toastcorp.activity;

import android.content.Intent;
import android.view.View;

import com.cytavo.toastcorp.bean.Post;
import com.cytavo.toastcorp.bean.PostItemBean;

/****
 *@name ImagePreviewClickListener
 *@description 图片浏览
 */
class ImagePreviewClickListener implements View.OnClickListener {

    final ToastDetailUI activity;

    private final PostItemBean post;

    ImagePreviewClickListener(ToastDetailUI activity, PostItemBean post) {
        this.activity = activity;
        this.post = post;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, ImageViewGestureUI.class);
        // Only the uid, content, self flag and post id are copied into the Post extra.
        Post p = new Post();
        p.setUid(post.getUid());
        p.setContent(post.getContent());
        p.setSelf(post.isSelf());
        p.setPostId(post.getPostId());
        intent.putExtra("bean", p);
        intent.putExtra("picUrl", post.getPicUrl_l());
        activity.context.startActivity(intent);
    }
}
