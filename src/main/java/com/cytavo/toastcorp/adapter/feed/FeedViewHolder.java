/*
 * Caches the child views of one feed list item and fills them from a Post. The constructor looks
 * every view up once under the item's parent. bindPost then sets text, images, icons, click
 * listeners and visibility, taking its display switches from a BindOptions. Most views get their
 * visibility set on both branches of each check, so one holder can be bound to post after post.
 * Images load through the caller's FinalBitmap, and every clickable area shares the one listener
 * from the options.
 */
package com.cytavo.toastcorp.adapter.feed;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.bean.IndexTopicBean;
import com.cytavo.toastcorp.bean.Post;
import com.cytavo.toastcorp.bean.UserAtCompany;
import com.cytavo.toastcorp.utils.DrawableUtils;
import com.cytavo.toastcorp.utils.DensityUtils;
import com.cytavo.toastcorp.utils.ImageUtils;
import com.cytavo.toastcorp.utils.NetworkUtils;

import net.tsz.afinal.FinalBitmap;

import pl.droidsonroids.gif.GifImageView;

public class FeedViewHolder {
    /**
     * Alias of this: self.x and x name the same field, and bindPost uses both forms.
     */
    public FeedViewHolder self = this;

    /**
     * Kept from the constructor; every bind uses it for string resources, drawables and
     * dip-to-pixel conversion.
     */
    public Activity activity;

    public TextView topicTitle;

    public LinearLayout atLayout;

    public TextView atText;

    public TextView heightTempView;

    public ViewGroup parent;

    public TextView guidFeedTitle;

    public TextView rightBottomText;

    public TextView guidHeadContext;

    public ImageView touBgImage;

    public RelativeLayout topLayout;

    public LinearLayout chaLayout;

    public LinearLayout titleLayout;

    public GifImageView headerGif;

    public ImageView headerImage;

    public LinearLayout editorNoteLayout;

    public ImageView blackCommentIcon;

    public ImageView praiseCommentIcon;

    public TextView editorNoteText;

    public TextView companyNameText;

    public TextView partnerText;

    public TextView timeText;

    public LinearLayout heightLayout;

    public TextView contentText;

    public TextView commentCountText;

    public TextView guidContentText;

    public TextView praiseCountText;

    public ImageView shareImage;

    public ImageView commentImage;

    public ImageView praiseImage;

    public RelativeLayout bigPicLayout;

    public ImageView bigPicImage;

    public TextView titleText;

    public Button otherMessageButton;

    public TextView contentChaText;

    public ImageView maskImage;

    public FrameLayout bottomLayout;

    public FrameLayout headLayout;

    public Button getButton;

    public Button headGetButton;

    public View dividerView;

    public ImageView mailImage;

    public LinearLayout commentLayout;

    public LinearLayout mailLayout;

    public LinearLayout praiseLayout;

    public LinearLayout shareLayout;

    /**
     * 从父View中查找各子View
     */
    public FeedViewHolder(ViewGroup parent, Activity activity) {
        // Every id below must exist under parent: findViewById returns null for a missing id, and
        // bindPost uses these fields without null checks. The lookups run once here, so binding
        // does no view searching.
        this.activity = activity;
        this.parent = parent;
        self.topicTitle = (TextView) parent.findViewById(R.id.topicTitle);
        self.atText = (TextView) parent.findViewById(R.id.item_at_tv);
        self.atLayout = (LinearLayout) parent.findViewById(R.id.item_at_ll);
        self.heightTempView = (TextView) parent.findViewById(R.id.heightTempLayout);
        self.guidFeedTitle = (TextView) parent.findViewById(R.id.guid_feed_title);
        self.rightBottomText = (TextView) parent.findViewById(R.id.item_right_bottom);
        self.guidHeadContext = (TextView) parent.findViewById(R.id.guid_head_context);
        self.touBgImage = (ImageView) parent.findViewById(R.id.touBgLayout);
        self.topLayout = (RelativeLayout) parent.findViewById(R.id.topLayout);
        self.chaLayout = (LinearLayout) parent.findViewById(R.id.chaLayout);
        self.titleLayout = (LinearLayout) parent.findViewById(R.id.titleLayout);
        self.headerGif = (GifImageView) parent.findViewById(R.id.item_header_gif);
        self.headerImage = (ImageView) parent.findViewById(R.id.item_header_image);
        self.editorNoteLayout = (LinearLayout) parent.findViewById(R.id.xiaobianLaout);
        self.blackCommentIcon = (ImageView) parent.findViewById(R.id.heiping);
        self.praiseCommentIcon = (ImageView) parent.findViewById(R.id.dianping);
        self.editorNoteText = (TextView) parent.findViewById(R.id.xiaobianContent);
        self.companyNameText = (TextView) parent.findViewById(R.id.item_companyname);
        self.partnerText = (TextView) parent.findViewById(R.id.xiaohuoban);
        self.timeText = (TextView) parent.findViewById(R.id.item_time);
        self.heightLayout = (LinearLayout) parent.findViewById(R.id.item_layoutHeight);
        self.contentText = (TextView) parent.findViewById(R.id.item_context);
        self.commentCountText = (TextView) parent.findViewById(R.id.item_comment_count);
        self.guidContentText = (TextView) parent.findViewById(R.id.guid_context);
        self.praiseCountText = (TextView) parent.findViewById(R.id.item_praise_count);
        self.shareImage = (ImageView) parent.findViewById(R.id.item_share_img);
        self.commentImage = (ImageView) parent.findViewById(R.id.comm_iv);
        self.praiseImage = (ImageView) parent.findViewById(R.id.item_praise_img);
        self.bigPicLayout = (RelativeLayout) parent.findViewById(R.id.hasBigPic);
        self.bigPicImage = (ImageView) parent.findViewById(R.id.bigPicimag);
        self.titleText = (TextView) parent.findViewById(R.id.item_tite);
        self.otherMessageButton = (Button) parent.findViewById(R.id.otherMessageBt);
        self.contentChaText = (TextView) parent.findViewById(R.id.item_contextCha);
        self.maskImage = (ImageView) parent.findViewById(R.id.maskdown);
        self.bottomLayout = (FrameLayout) parent.findViewById(R.id.bottomLayout);
        self.headLayout = (FrameLayout) parent.findViewById(R.id.headLayout);
        self.getButton = (Button) parent.findViewById(R.id.bt_get);
        self.headGetButton = (Button) parent.findViewById(R.id.bt_head_get);
        self.dividerView = parent.findViewById(R.id.lll);
        self.mailImage = (ImageView) parent.findViewById(R.id.item_mail_iv);
        self.commentLayout = (LinearLayout) parent.findViewById(R.id.ll_comment);
        self.mailLayout = (LinearLayout) parent.findViewById(R.id.ll_mail);
        self.praiseLayout = (LinearLayout) parent.findViewById(R.id.ll_praise);
        self.shareLayout = (LinearLayout) parent.findViewById(R.id.ll_share);
    }

    /**
     * 填充界面View
     */
    public void bindPost(Post post, FinalBitmap finalBitmap, BindOptions options) {
        // 设置按钮事件
        if (options.clickListener != null) {
            // Listeners are attached only when one is given; with a null listener, these views
            // keep whatever listener an earlier bind set.
            shareLayout.setOnClickListener(options.clickListener);
            commentLayout.setOnClickListener(options.clickListener);
            praiseLayout.setOnClickListener(options.clickListener);
            companyNameText.setOnClickListener(options.clickListener);
            topLayout.setOnClickListener(options.clickListener);
            self.mailLayout.setOnClickListener(options.clickListener);
        }

        // 隐藏一些View
        self.chaLayout.setVisibility(View.GONE);
        self.maskImage.setVisibility(View.GONE);
        self.editorNoteLayout.setVisibility(View.GONE);

        // 显示时间
        if (options.showTime != null && options.showTime == true) {
            // A null showTime counts as false. Even when showTime is true, a timeMode of 0 hides
            // the time; any other timeMode, null included, shows createDateStr. INVISIBLE rather
            // than GONE keeps the time's space in the row.
            if (options.timeMode != null && options.timeMode == 0) {
                self.timeText.setVisibility(View.INVISIBLE);
            } else {
                self.timeText.setVisibility(View.VISIBLE);
                self.timeText.setText(post.createDateStr);
            }
        } else {
            self.timeText.setVisibility(View.INVISIBLE);
        }

        // 设置背景
        try {
            // The post's theme picks both backgrounds, with selector 2 for the top image and 4 for
            // the height layout. Any exception from these lookups is swallowed, and the views keep
            // the backgrounds they already had.
            self.touBgImage.setBackgroundResource(ImageUtils.getBackgroundResId(2,
                    post.getTheme()));
            BitmapDrawable drawable = DrawableUtils.getBitmapDrawable(activity,
                    ImageUtils.getBackgroundResId(4, post.getTheme()));
            self.heightLayout.setBackgroundDrawable(drawable);
        } catch (Exception e) {
        }

        // 显示小编菜单
        if (options.showEditorNote != null && options.showEditorNote == true) {
            // Runs only when showEditorNote is true; when it is null or false, editorNoteLayout
            // keeps the GONE set above. A blank black comment also hides the block, whatever the
            // audit type.
            if (!TextUtils.isEmpty(post.getBlackComment())) {
                self.editorNoteLayout.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(post.getAuditCommentType())) {
                    // The type is trimmed before matching, so leading or trailing spaces do not
                    // stop the match. "小编黑评" shows the black-comment icon, and "小编点评" shows the
                    // praise icon.
                    if (post.getAuditCommentType().trim().equals("小编黑评")) {
                        // 小编黑评
                        self.blackCommentIcon.setVisibility(View.VISIBLE);
                        self.praiseCommentIcon.setVisibility(View.GONE);
                    } else if (post.getAuditCommentType().trim().equals("小编点评")) {
                        // 小编点评
                        self.blackCommentIcon.setVisibility(View.GONE);
                        self.praiseCommentIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    // With no audit type, the note text shows with neither icon.
                    self.blackCommentIcon.setVisibility(View.GONE);
                    self.praiseCommentIcon.setVisibility(View.GONE);
                }

                self.editorNoteText.setText(post.getBlackComment());
            } else {
                self.editorNoteLayout.setVisibility(View.GONE);

            }

        }

        String topicLabel = null;
        // The label is the topic name of the last entry in belongTopic. A null or empty list
        // leaves the label null.
        if (post.getBelongTopic() != null && post.getBelongTopic().size() > 0) {
            topicLabel = ((IndexTopicBean) post
                    .getBelongTopic()
                    .get(post.getBelongTopic().size() - 1))
                    .getTopicName();
        }

        if (post.stype != null) {
            // stype takes precedence over the topic label. It is stored as the view's tag, where a
            // listener handed this view can read it.
            self.topicTitle.setText("#" + post.stype.getStypeStr() + "#");
            self.topicTitle.setTag(post.stype);
            self.topicTitle.setVisibility(View.VISIBLE);
            self.topicTitle.setOnClickListener(options.clickListener);
        } else if (!TextUtils.isEmpty(topicLabel)) {
            // Names over 12 characters are cut to 12 and end in "..." instead of a closing "#". A
            // 15-character name shows as "#", then its first 12 characters, then "...".
            if (topicLabel.length() > 12) {
                topicLabel = topicLabel.substring(0, 12);
                self.topicTitle.setText("#" + topicLabel + "...");
            } else {
                self.topicTitle.setText("#" + topicLabel + "#");
            }

            self.topicTitle.setVisibility(View.VISIBLE);
            self.topicTitle.setOnClickListener(options.clickListener);
        } else {
            // INVISIBLE keeps the title's space in the row.
            self.topicTitle.setVisibility(View.INVISIBLE);
        }

        String headerImageUrl = post.getMoodPic();
        // The extension is the text after the last dot: "a/face.gif" splits into "a/face" and
        // "gif", giving "gif". The match is case-sensitive, so "GIF" takes the static path. An
        // empty URL gives "" and also takes the static path, which passes the empty value on to
        // display.
        String last = TextUtils.isEmpty(headerImageUrl) ? ""
                : headerImageUrl.split("\\.")[headerImageUrl.split("\\.").length - 1];

        // GIFs load into the GifImageView through displayGif. The other image view is hidden, so
        // only one header image shows.
        if (!TextUtils.isEmpty(headerImageUrl) && last.equals("gif")) {
            self.headerGif.setVisibility(View.VISIBLE);
            self.headerImage.setVisibility(View.GONE);

            finalBitmap.displayGif(self.headerGif, headerImageUrl);
        } else {
            self.headerGif.setVisibility(View.GONE);
            self.headerImage.setVisibility(View.VISIBLE);

            finalBitmap.display(self.headerImage, headerImageUrl);
        }

        String companyNameStr = post.companyName;

        String partnerResult = activity.getResources().getString(R.string.xiaohuoban);
        self.partnerText.setText(partnerResult);

        // Names of up to 6 characters keep partnerText beside them. Longer names hide it, and the
        // name's width is capped at 160dp, converted to pixels for this screen.
        if (companyNameStr.length() <= 6) {
            self.partnerText.setVisibility(View.VISIBLE);
        } else {
            self.companyNameText.setMaxWidth(DensityUtils.dip2px(activity, 160.0F));
            self.partnerText.setVisibility(View.GONE);
        }

        String companyNameResult = companyNameStr;
        // Names over 9 characters are cut to 9 plus "...", so a 12-character name shows its first
        // 9. A 7-character name hides partnerText but is not cut.
        if (companyNameStr.length() > 9) {
            companyNameResult = companyNameStr.substring(0, 9) + "...";
        }

        self.companyNameText.setText(companyNameResult);

        // Counts from 1 to 999 show as plain digits. Counts of 1000 and up go through
        // NetworkUtils.formatCount, and 0 or less hides the count.
        if (post.commentCntTotal > 0 && post.commentCntTotal < 1000) {
            self.commentCountText.setVisibility(View.VISIBLE);
            self.commentCountText.setText(post.commentCntTotal + "");
        } else if (post.commentCntTotal >= 1000) {
            self.commentCountText.setVisibility(View.VISIBLE);
            String commentCountResult = NetworkUtils.formatCount(post.commentCntTotal);
            self.commentCountText.setText(commentCountResult);
        } else {
            self.commentCountText.setVisibility(View.GONE);
        }

        // Same three ranges as the comment count above.
        if (post.praiseCntTotal > 0 && post.praiseCntTotal < 1000) {
            self.praiseCountText.setVisibility(View.VISIBLE);
            self.praiseCountText.setText(post.praiseCntTotal + "");
        } else if (post.praiseCntTotal >= 1000) {
            self.praiseCountText.setVisibility(View.VISIBLE);
            String commentCountResult = NetworkUtils.formatCount(post.praiseCntTotal);
            self.praiseCountText.setText(commentCountResult);
        } else {
            self.praiseCountText.setVisibility(View.GONE);
        }

        if (post.authorReplyPL > 0) {
            // An authorReplyPL above 0 selects the other mail icon; 0 or less selects the dark
            // one.
            self.mailImage.setBackgroundResource(R.drawable.feed_icon_mail_morexxdpi);
        } else {
            self.mailImage.setBackgroundResource(R.drawable.sixin_dark);
        }

        String feedContent = post.getContent();
        String contentResult = feedContent;
        // Content over 140 characters is cut to its first 140 plus "..."; content of 140 or fewer
        // shows whole.
        if (feedContent.length() > 140) {
            contentResult = feedContent.substring(0, 140) + "...";
        }

        self.contentText.setText(contentResult);

        if (!TextUtils.isEmpty(post.getFeedTypeStr())) {
            self.rightBottomText.setVisibility(View.VISIBLE);
            String feedTypeTemp = post.getFeedTypeStr();
            // "公司小伙伴" is shortened to its first two characters, "公司"; any other feed type shows as
            // given.
            if ("公司小伙伴".equals(feedTypeTemp)) {
                String rightResult = feedTypeTemp.substring(0, 2);
                self.rightBottomText.setText(rightResult);
            } else {
                self.rightBottomText.setText(feedTypeTemp);
            }
        } else {
            self.rightBottomText.setVisibility(View.GONE);
        }

        // The guide replaces the content only for the first post, with showGuide true and a
        // guidType from 2 to 6, each type with its own text and title. Any other guidType, or a
        // null or false showGuide, falls back to plain content with the head and bottom layouts
        // hidden.
        if (post.isFirst()) {
            if (options.showGuide != null && options.showGuide == true) {
                self.contentText.setVisibility(View.GONE);
                self.headLayout.setVisibility(View.GONE);
                self.bottomLayout.setVisibility(View.VISIBLE);
                if (options.guidType != null && options.guidType == 2) {
                    self.guidContentText.setText(activity
                            .getResources()
                            .getString(R.string.company_xiaohuoban));
                    self.guidFeedTitle.setText(activity.getResources().getString(
                            R.string.guid_head_company));
                } else if (options.guidType != null && options.guidType == 3) {
                    self.guidContentText.setText(activity.getResources().getString(
                            R.string.hot_guid));
                    self.guidFeedTitle.setText(activity.getResources()
                            .getString(R.string.guid_head_hot));
                } else if (options.guidType != null && options.guidType == 4) {
                    self.guidContentText.setText(activity.getResources()
                            .getString(R.string.me_guid));
                    self.guidFeedTitle.setText(activity.getResources().getString(R.string.guid_head_you));
                } else if (options.guidType != null && options.guidType == 5) {
                    self.guidContentText.setText(activity.getResources()
                            .getString(R.string.near_guid));
                    self.guidFeedTitle.setText(activity.getResources()
                            .getString(R.string.guid_head_near));
                } else if (options.guidType != null && options.guidType == 6) {
                    self.guidContentText.setText(activity.getResources().getString(
                            R.string.same_industr_guid));
                    self.guidFeedTitle.setText(activity.getResources()
                            .getString(R.string.guid_head_same));
                } else {
                    self.headLayout.setVisibility(View.GONE);
                    self.bottomLayout.setVisibility(View.GONE);
                    self.contentText.setVisibility(View.VISIBLE);
                }
            } else {
                self.headLayout.setVisibility(View.GONE);
                self.bottomLayout.setVisibility(View.GONE);
                self.contentText.setVisibility(View.VISIBLE);
            }
        } else {
            // Posts that are not first show their content, and the guide area is hidden.
            self.contentText.setVisibility(View.VISIBLE);
            self.bottomLayout.setVisibility(View.GONE);
        }

        // An isPraise of 1 selects the pressed favourite icon; any other value selects the normal
        // one.
        if (post.isPraise == 1) {
            self.praiseImage.setBackgroundResource(R.drawable.feed_icon_faver_pre_xxdpi);
        } else {
            self.praiseImage.setBackgroundResource(R.drawable.feed_icon_faver_xxdpi);
        }

        if (post.getUerAtCompany() != null && post.getUerAtCompany().size() > 0) {
            atLayout.setVisibility(View.VISIBLE);
            // Only the first entry of the at-company list is shown. Names of up to 6 characters
            // get "小伙伴" appended, 7 to 9 stay whole, and longer names are cut to 9 plus "...":
            // "ABCDEFGHIJKL" shows as "@ABCDEFGHI...".
            String tempCompanyName = ((UserAtCompany) post.getUerAtCompany().get(0)).getCompanyName();
            if (tempCompanyName.length() <= 6) {
                tempCompanyName = tempCompanyName + "小伙伴";
            } else if (tempCompanyName.length() > 9) {
                tempCompanyName = tempCompanyName.substring(0, 9) + "...";
            }
            String s = "@" + tempCompanyName;
            self.atText.setText(s);
        } else {
            self.atLayout.setVisibility(View.GONE);
        }

        // The big picture shows only with a non-empty picUrl_b. Its layout then gets the shared
        // click listener, which may be null.
        if (!TextUtils.isEmpty(post.getPicUrl_b())) {
            self.bigPicLayout.setVisibility(View.VISIBLE);
            finalBitmap.display(self.bigPicImage, post.getPicUrl_b());
            self.bigPicLayout.setOnClickListener(options.clickListener);
        } else {
            self.bigPicLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Display switches for bindPost. Every field starts null. bindPost reads a null Boolean as
     * false, a null timeMode as non-zero and a null guidType as none of 2 to 6; clickListener may
     * also stay null.
     */
    public static class BindOptions {
        public Integer timeMode = null;
        public Boolean showEditorNote = null;
        public Integer guidType = null;
        public Boolean showGuide = null;
        public View.OnClickListener clickListener;
        public Boolean showTime = null;
    }
}
