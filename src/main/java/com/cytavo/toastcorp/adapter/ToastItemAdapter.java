/*
 * Renders posts through FeedViewHolder like the feed adapter, but with the indextoast_toast layout
 * and a FinalBitmap that the caller hands to the PostBaseAdapter constructor. Each getView reuses
 * a ToastViewHolder, creates a new FeedItemListener for the post, and binds with default
 * BindOptions apart from the click listener.
 */
package com.cytavo.toastcorp.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.adapter.feed.FeedViewHolder;
import com.cytavo.toastcorp.adapter.listener.FeedItemListener;
import com.cytavo.toastcorp.bean.Post;
import com.umeng.socialize.controller.UMSocialService;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ToastItemAdapter extends PostBaseAdapter {

    private UMSocialService shareService;

    public ToastItemAdapter(Activity activity, List<Post> posts,
            FinalBitmap bitmap, String source, UMSocialService shareService) {
        super(activity, posts, bitmap, source);
        this.shareService = shareService;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Post bean = posts.get(position);
        // A fresh listener on each bind ties the click handling to this row's current post and
        // position after recycling.
        final FeedItemListener listener = new FeedItemListener(bean, shareService, position, activity, this);// 点击事件
        View v = convertView;
        ToastViewHolder holder;
        if (v == null) {
            v = inflater.inflate(R.layout.indextoast_toast, parent, false);
            holder = new ToastViewHolder((ViewGroup) v, activity);
            v.setTag(holder);
        } else {
            // Recycled rows are rebound directly, without the header hiding that ToastFeedAdapter
            // does first.
            holder = (ToastViewHolder) v.getTag();
        }
        FeedViewHolder.BindOptions options = new FeedViewHolder.BindOptions();
        options.clickListener = listener;
        holder.toastView.bindPost(bean, bitmap, options);
        return v;
    }

    static class ToastViewHolder {
        FeedViewHolder toastView;

        public ToastViewHolder(ViewGroup v, Activity act) {
            toastView = new FeedViewHolder(
                    (ViewGroup) v.findViewById(R.id.toast_container),
                    act);
        }
    }
}
