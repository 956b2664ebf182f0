/*
 * Handles taps on a recommendation slot's close image. It binds the holder to the next toast of
 * the list that matches the current post's recommend type, then plays the rotation.
 */
package com.cytavo.toastcorp.adapter.feed;

import android.view.View;

import com.cytavo.toastcorp.bean.Post;

import net.tsz.afinal.FinalBitmap;

class RecommendRefreshListener implements View.OnClickListener {
    final RecommendHolder owner;

    private final Post post;

    private final FinalBitmap bitmap;

    RecommendRefreshListener(RecommendHolder holderView, Post post, FinalBitmap finalBitmap) {
        owner = holderView;
        this.post = post;
        this.bitmap = finalBitmap;
    }

    @Override
    public void onClick(View v) {
        if (post.getRecommendType() == 1
                && owner.primaryToasts != null) {
            owner.bindNext(bitmap, 1);
        } else if (post.getRecommendType() == 10
                && owner.secondaryToasts != null) {
            owner.bindNext(bitmap, 10);
        }

        // The animator is null below API 11, and the isStarted check keeps a running spin from
        // restarting.
        if (owner.rotateAnimator != null && !owner.rotateAnimator.isStarted()) {
            owner.rotateAnimator.start();
        }

    }

}
