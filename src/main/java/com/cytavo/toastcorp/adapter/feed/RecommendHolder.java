/*
 * Shows one recommendation slot and lets the user cycle through two optional lists of
 * recommendations. bindPost fills the title, content, button and background from a Post and
 * attaches new listeners: a RecommendRefreshListener on the close image and a
 * RecommendActionListener on the button. The refresh listener calls bindNext. bindNext advances
 * the list cursors, copies the chosen RecommendPlaceToast into a new Post and calls bindPost
 * again. The lists must be set through their setters before cycling can happen.
 */
package com.cytavo.toastcorp.adapter.feed;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.bean.Post;
import com.cytavo.toastcorp.bean.RecommendPlaceToast;
import com.cytavo.toastcorp.utils.DrawableUtils;
import com.cytavo.toastcorp.utils.ImageUtils;
import com.umeng.socialize.controller.UMSocialService;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
@SuppressLint("NewApi")
public class RecommendHolder {
    public Context context;

    public ViewGroup parent;

    public TextView titleText;

    public LinearLayout heightLayout;

    public TextView contentText;

    public Button actionButton;

    /**
     * Either list may stay null; the refresh listener then skips bindNext for the type that needs
     * it.
     */
    List<RecommendPlaceToast> primaryToasts, secondaryToasts;

    /**
     * Cursors into the two lists. bindNext moves them and reads the one that matches its type.
     */
    public int primaryIndex = 0, secondaryIndex = 0;

    public void setPrimaryToasts(List<RecommendPlaceToast> primaryToasts) {
        this.primaryToasts = primaryToasts;
    }

    public void setSecondaryToasts(List<RecommendPlaceToast> secondaryToasts) {
        this.secondaryToasts = secondaryToasts;
    }

    public ImageView closeImage;

    /**
     * Spins closeImage once through 360 degrees over 1000 ms. It stays null below API 11, and only
     * the refresh listener starts it.
     */
    ObjectAnimator rotateAnimator;

    UMSocialService shareService;

    public RecommendHolder(ViewGroup parent, UMSocialService shareService) {
        // The context comes from the parent view; the share action casts it to Activity.
        context = parent.getContext();
        this.parent = parent;
        titleText = (TextView) parent.findViewById(R.id.yunying_item_tite);
        heightLayout = (LinearLayout) parent.findViewById(R.id.yunying_layoutHeight);
        contentText = (TextView) parent.findViewById(R.id.yunying_item_contextCha);
        actionButton = (Button) parent.findViewById(R.id.yunying_otherMessageBt);
        closeImage = (ImageView) parent.findViewById(R.id.yunying_delTuijian);
        startRotation();

        this.shareService = shareService;
    }

    /**
     * 创建换一条按钮的旋转动画（API 11及以上）
     */
    private void startRotation() {
        // Only builds the animator; refresh taps start it.
        if (Build.VERSION.SDK_INT >= 11) {
            float[] values = {
                    0f, 360f
            };

            rotateAnimator = ObjectAnimator.ofFloat(closeImage, "rotation", values);
            rotateAnimator.setDuration(1000);
        }
    }

    /**
     * 设置推荐运营位的View
     */
    @SuppressWarnings("deprecation")
    public void bindPost(Post post, FinalBitmap finalBitmap) {
        // The title view shows the post's comment content, which is where bindNext puts the toast
        // title.
        titleText.setText(post.getCommentContent());
        contentText.setText(post.getContent());
        actionButton.setText(post.getButtonValue());
        // With no picUrl_b, the background stays as the previous bind left it. The loading bitmap
        // serves as both the placeholder and the failure image. An exception falls back to a
        // themed background with selector 4 and theme 1.
        if (!TextUtils.isEmpty(post.getPicUrl_b())) {
            try {
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.bg_loading);
                finalBitmap.display(heightLayout, post.getPicUrl_b(), bitmap, bitmap);
            } catch (Exception e) {
                BitmapDrawable drawable = DrawableUtils
                        .getBitmapDrawable(context, ImageUtils
                                .getBackgroundResId(4, 1));
                heightLayout.setBackgroundDrawable(drawable);
            }
        }

        // New listeners on every bind, so each one holds this post.
        closeImage.setOnClickListener(new RecommendRefreshListener(this, post, finalBitmap));
        actionButton.setOnClickListener(new RecommendActionListener(this, post));
    }

    protected void bindNext(FinalBitmap finalBitmap, int type) {

        // The cursor of every list that is set advances on every call, whichever list is read, and
        // wraps to 0 after the last item. With size 3, index 2 becomes 0 and index 0 becomes 1. A
        // list that is not set is skipped here.
        if (primaryToasts != null) {
            primaryIndex = primaryIndex >= primaryToasts.size() - 1 ? 0 : primaryIndex + 1;
        }
        if (secondaryToasts != null) {
            secondaryIndex = secondaryIndex >= secondaryToasts.size() - 1 ? 0 : secondaryIndex + 1;
        }

        RecommendPlaceToast toast = null;

        Post post = new Post();
        // Type 1 reads the primary list and type 10 the secondary list; the refresh listener calls
        // only with these two types.
        if (type == 1) {
            toast = primaryToasts.get(primaryIndex);
        } else if (type == 10) {
            toast = secondaryToasts.get(secondaryIndex);
        }

        // The toast title fills both commentContent, which titleText shows, and title, which the
        // action listener uses for topics and sharing.
        post.setCommentContent(toast.getTitle());
        post.setContent(toast.getSubject());
        post.setButtonValue(toast.getButtonValue());
        post.setPicUrl_b(toast.getPicUrl());
        post.setTargetId(toast.getTargetId());
        post.setTitle(toast.getTitle());
        post.setRecommendType(toast.getRecommendType());
        post.setTargetUrl(toast.getTargetUrl());
        this.bindPost(post, finalBitmap);
    }
}
