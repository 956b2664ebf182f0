/*
 * Feed adapter for the home post list, built on PostBaseAdapter. Each row carries a post card and
 * a recommendation card and getView shows one; when promoStart is at least 4 a fixed promo card
 * takes position 9 and later posts shift down one, which getCount matches by adding a row. A
 * first-use guide runs on a level and a shown flag read from LocalPrefs: the constructor,
 * refreshConfig and updatePosts reload them, the expand and dismiss listeners save new levels and
 * call refreshConfig, and ShowViewRunnable reveals the guide header after a delay.
 */
package com.cytavo.toastcorp.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.adapter.feed.FeedViewHolder;
import com.cytavo.toastcorp.adapter.feed.RecommendHolder;
import com.cytavo.toastcorp.adapter.listener.FeedItemListener;
import com.cytavo.toastcorp.bean.Post;
import com.cytavo.toastcorp.bean.RecommendPlaceToast;
import com.cytavo.toastcorp.utils.LocalPrefs;
import com.umeng.socialize.controller.UMSocialService;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * feed流适配器
 */
public class IndexFeedAdapter extends PostBaseAdapter {
    
    private Integer sourceTypeId;

    private List<RecommendPlaceToast> topRecommends;

    private List<RecommendPlaceToast> bottomRecommends;
    
    /**
     * Package-visible, like showGuidLevel, so the listeners in this package can save and reload
     * the guide state.
     */
    LocalPrefs config = null;
    
    /**
     * Guide level copied from config; level 1 turns on the guide header logic in getView and the
     * dismiss listener's move to level 2.
     */
    int showGuidLevel = 1;

    private boolean showGuidIsshowed = false; // 是否显示引导层

	private UMSocialService shareService;
	private int promoStart;

	/**
	 * Created with the adapter, so it posts to the looper of the thread that built the adapter.
	 */
	private Handler handler = new Handler();

	public IndexFeedAdapter(Activity activity, List<Post> posts,
			UMSocialService shareService) {
        super(activity, posts);
        config = new LocalPrefs();
        initImageLoader();
        config.load(activity);
        showGuidIsshowed  = config.isShowed();
        showGuidLevel = config.getShowJiValue();
        sourceTag = "\u9996\u9875feed\u9875\u9762";
		this.shareService = shareService;
	}

    public void setTopRecommends(List<RecommendPlaceToast> topRecommends) {
        this.topRecommends = topRecommends;
    }

    public void setBottomRecommends(List<RecommendPlaceToast> bottomRecommends) {
        this.bottomRecommends = bottomRecommends;
    }
    
    /**
     * Rereads the guide values after a listener saved new ones; it sends no notify, so rows pick
     * them up on their next bind.
     */
    public void refreshConfig() {
        this.config.load(activity);
        showGuidIsshowed = config.isShowed();
        showGuidLevel = config.getShowJiValue();
    }

	private void initImageLoader() {
		bitmap = FinalBitmap.create(activity);
	}

	public void updatePosts(List<Post> ps) {
	    posts = ps;
	    // Config is reread before notifying so the rebound rows use the current guide state.
	    refreshConfig();
		notifyDataSetChanged();
	}

    @Override
    public int getCount() {
        // 小黑屋卡片占用第10行，帖子多于9条时多出一行
        if (promoStart >= 4 && posts.size() > 9) {
            return posts.size() + 1;
        }
        return posts.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        IndexFeedViewHolder viewHolder = null;
        Post post = null;
        FeedItemListener listener = null;
        if (convertView == null) {
            view = inflater.inflate(R.layout.indextoastitem, parent, false);
            viewHolder = new IndexFeedViewHolder((ViewGroup) view, activity, shareService);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (IndexFeedViewHolder) view.getTag();
            resetCardViews((IndexFeedViewHolder) viewHolder);
        }
        // 小黑屋卡片占用第10行，之后的帖子下标需减一
        if (promoStart >= 4 && position > 9) {
            post = posts.get(position - 1);
            listener = new FeedItemListener(post, shareService, position - 1,
                    activity, this);
        } else {
            post = posts.get(position);
            listener = new FeedItemListener(post, shareService, position,
                    activity, this);
        }
        viewHolder.yunyingHolder.parent.setVisibility(View.GONE);
        viewHolder.toastHolder.parent.setVisibility(View.VISIBLE);
        // The close icon is hidden when the post is a type 1 recommendation and exactly one top
        // recommendation exists, or type 10 with exactly one bottom recommendation; otherwise it
        // shows.
        if (post.getRecommendType() == 1 && this.topRecommends != null && this.topRecommends.size() == 1) {
            viewHolder.yunyingHolder.closeImage.setVisibility(View.GONE);
        } else if (post.getRecommendType() == 10 && this.bottomRecommends != null && this.bottomRecommends.size() == 1) {
            viewHolder.yunyingHolder.closeImage.setVisibility(View.GONE);
        } else {
            viewHolder.yunyingHolder.closeImage.setVisibility(View.VISIBLE);
        }
        
        // The promo card takes row 9 (getCount adds the row), and its button opens
        // CompanyChangeActivity.
        if (promoStart >= 4 && position == 9) {
            viewHolder.yunyingHolder.parent.setVisibility(View.VISIBLE);
            viewHolder.toastHolder.parent.setVisibility(View.GONE);
            viewHolder.yunyingHolder.titleText.setText(activity.getResources().getString(R.string.xiaoheiwu_title));
            viewHolder.yunyingHolder.contentText.setText(activity
                    .getResources().getString(R.string.xiaoheiwu_content));
            viewHolder.yunyingHolder.actionButton.setText(activity
                    .getResources().getString(R.string.xiaoheiwu_bt));
            viewHolder.yunyingHolder.heightLayout
                    .setBackgroundResource(R.drawable.xiaoheiwu_feed);
            viewHolder.yunyingHolder.actionButton
                    .setOnClickListener(new OpenCompanyChangeListener(this));
        } else if (post.isIshasOtherMessage()) {
            viewHolder.yunyingHolder.parent.setVisibility(View.VISIBLE);
            viewHolder.toastHolder.parent.setVisibility(View.GONE);
            viewHolder.yunyingHolder.setPrimaryToasts(this.topRecommends);
            viewHolder.yunyingHolder.setSecondaryToasts(this.bottomRecommends);
            viewHolder.yunyingHolder.bindPost(post, bitmap);
            if (promoStart >= 4 && position > 9) {
                // The tag holds the index into posts rather than the list position, so the promo
                // shift is undone here as well.
                viewHolder.yunyingHolder.closeImage.setTag(position - 1);
            } else {
                viewHolder.yunyingHolder.closeImage.setTag(position);
            }
        } else {
            viewHolder.yunyingHolder.parent.setVisibility(View.GONE);
            viewHolder.toastHolder.parent.setVisibility(View.VISIBLE);
            FeedViewHolder.BindOptions options = new FeedViewHolder.BindOptions();
            options.timeMode = this.sourceTypeId;
            options.showTime = false;
            options.guidType = this.showGuidLevel;
            options.showGuide = this.showGuidIsshowed;
            options.clickListener = listener;
            viewHolder.toastHolder.bindPost(post, bitmap, options);
            // Both buttons get new listeners on every bind, tied to this row's holder and post.
            viewHolder.toastHolder.getButton
                    .setOnClickListener(new ExpandContentListener(this, viewHolder, post));
            viewHolder.toastHolder.headGetButton
                    .setOnClickListener(new DismissGuideListener(this, viewHolder));

            // With guide level 1 and the flag set, a regular post gets the guide header at
            // position 1, or at position 2 when posts[1] is a recommendation post; every other
            // regular row hides the header and shows its text.
            if (showGuidLevel == 1 && showGuidIsshowed == true) {

                if (position == 1 && !post.isIshasOtherMessage()) {
                    // The header appears one second later through ShowViewRunnable.
                    showAfterDelay(handler, viewHolder.toastHolder.headLayout);
                    viewHolder.toastHolder.guidHeadContext.setText(activity.getResources().getString(R.string.nice_guid));
                } else if (position == 2 && !post.isIshasOtherMessage()) {
                    if (posts.get(position - 1).ishasOtherMessage) {
                        showAfterDelay(handler, viewHolder.toastHolder.headLayout);
                        viewHolder.toastHolder.guidHeadContext.setText(activity.getResources().getString(R.string.nice_guid));
                    } else {
                        viewHolder.toastHolder.contentText.setVisibility(View.VISIBLE);
                        viewHolder.toastHolder.headLayout.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.toastHolder.contentText.setVisibility(View.VISIBLE);
                    viewHolder.toastHolder.headLayout.setVisibility(View.GONE);
                }
            }
        }
        return view;
    }

    private void resetCardViews(IndexFeedViewHolder viewHolder) {
        viewHolder.toastHolder.headerGif.setVisibility(View.GONE);
        viewHolder.toastHolder.headerImage.setVisibility(View.GONE);
    }

    static class IndexFeedViewHolder {
        public RecommendHolder yunyingHolder;
        public FeedViewHolder toastHolder;

        IndexFeedViewHolder(ViewGroup parent, Activity a, UMSocialService shareService) {
            yunyingHolder = new RecommendHolder((ViewGroup) parent
                    .findViewById(R.id.yunying_container), shareService);
            toastHolder = new FeedViewHolder((ViewGroup) parent
                    .findViewById(R.id.toast_container), a);
        }
    }

    /**
     * Posts a ShowViewRunnable that makes the view visible after 1000 ms on the handler's thread.
     */
    public void showAfterDelay(Handler handler, View view) {
        handler.postDelayed(new ShowViewRunnable(this, view), 1000L);
    }

    /**
     * No notify is sent here, so the row count and promo row change only when the list next asks
     * for them.
     */
    public void setPromoStart(int promoStart) {
        this.promoStart = promoStart;
    }

}
