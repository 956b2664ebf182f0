/*
 * Feed adapter for the hot-topic post list, built on PostBaseAdapter. Each row inflates a layout
 * holding a post card and a recommendation card, and getView shows one of them. Posts flagged with
 * other messages bind to the recommendation card along with the places from setRecommendPlaces;
 * the rest bind to the post card with time shown in the mode set by setSourceType and a click
 * listener made for that post and position. setPosts swaps the list and notifies.
 */
package com.cytavo.toastcorp.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.adapter.feed.FeedViewHolder;
import com.cytavo.toastcorp.adapter.feed.RecommendHolder;
import com.cytavo.toastcorp.adapter.listener.FeedItemListener;
import com.cytavo.toastcorp.bean.Post;
import com.cytavo.toastcorp.bean.RecommendPlaceToast;
import com.umeng.socialize.controller.UMSocialService;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class HotTopicFeedAdapter extends PostBaseAdapter {

    private List<RecommendPlaceToast> recommendPlaces;

	private UMSocialService shareService;

    private int sourceType = 0;

    public HotTopicFeedAdapter(Activity activity, List<Post> posts,
			UMSocialService shareService) {
        super(activity, posts);
        sourceTag = "\u70ed\u95e8\u8bdd\u9898feed\u9875\u9762";
		initImageLoader();
		this.shareService = shareService;
	}
    
    /**
     * No notify follows, so the new list reaches rows only as they are next bound.
     */
    public void setRecommendPlaces(List<RecommendPlaceToast> recommendPlaces) {
        this.recommendPlaces = recommendPlaces;
    }

	private void initImageLoader() {
		// The loader goes into the inherited bitmap field that getView passes to both cards.
		bitmap = FinalBitmap.create(activity);
	}
	
	public void setSourceType(int sourceType){
        this.sourceType = sourceType;
	}

	public void setPosts(List<Post> ps) {
		posts = ps;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		Post post = posts.get(position);
		// A new listener is built on every bind so it carries the current post and its index in
		// posts.
		FeedItemListener clickListener = new FeedItemListener(post, shareService,
				position, activity, this);

		FeedViewHolderHolder viewHolder;
		if (view == null) {
			view = inflater.inflate(R.layout.indextoastitem, null, false);
			viewHolder = new FeedViewHolderHolder((ViewGroup) view,
					activity, shareService);
			view.setTag(viewHolder);
		} else {
			viewHolder = (FeedViewHolderHolder) view.getTag();
			// Recycled rows have the post card's header gif and image hidden before rebinding;
			// fresh rows skip this.
			resetCardViews(viewHolder);

		}

		if (post.isIshasOtherMessage()) {
		    viewHolder.yunyingHolder.parent.setVisibility(View.VISIBLE);
            viewHolder.toastHolder.parent.setVisibility(View.GONE);
			viewHolder.yunyingHolder.bindPost(post, bitmap);
			viewHolder.yunyingHolder.setPrimaryToasts(recommendPlaces);
		} else {
            viewHolder.yunyingHolder.parent.setVisibility(View.GONE);
            viewHolder.toastHolder.parent.setVisibility(View.VISIBLE);
            FeedViewHolder.BindOptions options = new FeedViewHolder.BindOptions();
            options.showTime = true;
            options.timeMode = sourceType;
            options.clickListener = clickListener;
            viewHolder.toastHolder.bindPost(post, bitmap, options);
		}
		return view;
	}
	
	private void resetCardViews(FeedViewHolderHolder viewHolder) {
		viewHolder.toastHolder.headerGif.setVisibility(View.GONE);
		viewHolder.toastHolder.headerImage.setVisibility(View.GONE);
	}

	/**
	 * Holds the two card holders of one row and is stored in the row's tag, so recycling skips the
	 * lookups.
	 */
	static class FeedViewHolderHolder {
		FeedViewHolder toastHolder;
		RecommendHolder yunyingHolder;

		public FeedViewHolderHolder(ViewGroup parent, Activity a, UMSocialService shareService) {
		    toastHolder = new FeedViewHolder((ViewGroup) parent
                    .findViewById(R.id.toast_container), a);
            yunyingHolder = new RecommendHolder((ViewGroup) parent
                    .findViewById(R.id.yunying_container), shareService);
        }
	}
}
