/*
 * Renders feed posts by delegating each row to a FeedViewHolder, which draws the post according to
 * a BindOptions object set up for each bind. The constructor creates a FinalBitmap on the activity
 * passed to PostBaseAdapter. setType picks the time mode used by every later bind, and setPosts
 * replaces the list and refreshes it. Each row gets a fresh FeedItemListener that carries the
 * post, the share service, the position and this adapter.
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

public class ToastFeedAdapter extends PostBaseAdapter {
    /**
     * Passed as timeMode on every bind; it is 0 until setType is called.
     */
    private int type = 0;
    private UMSocialService shareService;

    public ToastFeedAdapter(Activity activity, List<Post> posts,
            String source, UMSocialService shareService) {
        super(activity, posts, source);
        initBitmap();
        this.shareService = shareService;
    }

    private void initBitmap() {
        bitmap = FinalBitmap.create(activity);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPosts(List<Post> posts) {
        this.posts = posts;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Post bean = posts.get(position);

        View v = convertView;
        FeedItemListener listener = null;
        ToastViewHolder holder;
        listener = new FeedItemListener(bean, shareService,
                position, activity, this);// 点击事件

        if (v == null) {
            v = inflater.inflate(R.layout.indextoastitem, parent, false);
            holder = new ToastViewHolder((ViewGroup) v, activity);
            v.setTag(holder);
        } else {
            holder = (ToastViewHolder) v.getTag();
            // Only recycled rows reach here; the header GIF and image left from the previous post
            // are hidden before rebinding.
            hideExtraViews(holder);
        }
        // 绘制贴子的内容
        FeedViewHolder.BindOptions options=new FeedViewHolder.BindOptions();
        options.timeMode=type;
        // Time and editor note are always enabled here, whereas ToastItemAdapter leaves them at
        // the BindOptions defaults.
        options.showTime=true;
        options.showEditorNote=true;
        options.clickListener=listener;
        holder.toastView.bindPost(bean, bitmap, options);
        return v;
    }

    private void hideExtraViews(ToastViewHolder holder) {
        holder.toastView.headerGif.setVisibility(View.GONE);
        holder.toastView.headerImage.setVisibility(View.GONE);
    }

    static class ToastViewHolder {
        FeedViewHolder toastView;

        public ToastViewHolder(ViewGroup v, Activity act) {
            // FeedViewHolder wraps the toast_container group inside the inflated row.
            toastView = new FeedViewHolder((ViewGroup) v.findViewById(R.id.toast_container), act);
        }
    }
}
