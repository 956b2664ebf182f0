/*
 * Handles taps inside one feed row, choosing an action from the view id: opening the company,
 * salary or topic page, the full-size picture or the comment screen, sharing, sending a private
 * message, or sending a praise request. Sharing has two paths. When
 * MainActivity.anonymousShareEnabled is set, a CommonDialog is shown and ShareDialogCallback,
 * ConfirmClickListener and CancelClickListener read this listener's package-private fields and
 * call back into it. Otherwise the post goes straight to the third-party share. Network requests
 * go through HttpClient2 with the row's adapter, and the praise path first tells the adapter which
 * row was tapped.
 */
package com.cytavo.toastcorp.adapter.listener;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.activity.CompanyActivity;
import com.cytavo.toastcorp.activity.ImageViewGestureUI;
import com.cytavo.toastcorp.activity.MainActivity;
import com.cytavo.toastcorp.activity.SalaryMainActivity;
import com.cytavo.toastcorp.activity.ToastDetailUI;
import com.cytavo.toastcorp.activity.ZaiBaTopicActivity;
import com.cytavo.toastcorp.adapter.PostBaseAdapter;
import com.cytavo.toastcorp.app.ApiUrls;
import com.cytavo.toastcorp.app.AppHelper;
import com.cytavo.toastcorp.bean.IndexTopicBean;
import com.cytavo.toastcorp.bean.Post;
import com.cytavo.toastcorp.bean.PrivateLetterDetailBean;
import com.cytavo.toastcorp.bean.PrivateLetterInfoPostBean;
import com.cytavo.toastcorp.bean.request.BaseRequestBean;
import com.cytavo.toastcorp.bean.request.ShareRequestBean;
import com.cytavo.toastcorp.bean.response.BaseResponseBean;
import com.cytavo.toastcorp.bean.response.CommentPraiseResponseBean;
import com.cytavo.toastcorp.storage2.AppPreferences;
import com.cytavo.toastcorp.utils.NetworkUtils;
import com.cytavo.toastcorp.utils.ShareUtils;
import com.cytavo.toastcorp.utils.http.HttpClient2;
import com.cytavo.toastcorp.utils.http.RefreshOptions;
import com.cytavo.toastcorp.widget.AlertDialogHelper;
import com.cytavo.toastcorp.widget.CommonDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMSocialService;

import java.util.HashMap;

/**
 * ListView item监听
 *
 */
public class FeedItemListener implements View.OnClickListener {
    /**
     * Chosen again on every call to shareToThirdParty: the large picture if it has one, otherwise
     * the mood picture.
     */
    String sharePicUrl = null;
    /**
     * Post, activity and userSession are package-private because the dialog callbacks in this
     * package read them directly to build their Intents and store consent.
     */
    Post post;
    int position;
    Activity activity;
    PostBaseAdapter adapter;
    // 分享请求回调
    private RefreshOptions shareCallback = new RefreshOptions(false);
    // 顶请求回调
    private RefreshOptions praiseCallback = new RefreshOptions(true);
    /**
     * Umeng share controller handed to ShareUtils.shareWithDefaults when sharing to third parties.
     */
    private UMSocialService socialService;
    AppPreferences userSession;

    /**
     * @param post 列表中的一条帖子
     * @param position 在list中的位置
     * @param activity 宿主activity
     */
    public FeedItemListener(Post post, UMSocialService socialService, int position, Activity activity, PostBaseAdapter adapter) {
        this.post = post;
        this.position = position;
        this.activity = activity;
        this.adapter = adapter;
        this.socialService = socialService;
        // Preferences are read from the host activity's context and give the dialog callbacks the
        // stored contact-consent flag.
        userSession = AppPreferences.getInstance(activity);
    }

    @Override
    public void onClick(View v) {
        // Created on every click, but only the comment branch puts anything in it.
        HashMap<String, String> map = new HashMap<String, String>();
        switch (v.getId()) {
            // 跳转到公司资料
            case R.id.topLayout:
            case R.id.item_companyname:
                // Only companies with a status below 4 open the company page; for any other status
                // the tap does nothing. The id is sent as a String here, while the salary branch
                // sends it unconverted, so each target screen must read the matching type.
                if (post.getCompanyStatus() < 4) {
                    Intent intent = new Intent(activity, CompanyActivity.class);
                    intent.putExtra("company_id_key", post.getCompanyId() + "");
                    activity.startActivity(intent);
                }
                break;
            //跳转到公司薪资习惯
            case R.id.topicTitle:
                // A non-null stype marks a salary post; any other post is treated as a topic post.
                if (post.stype != null) {
                    Intent intent = new Intent(activity, SalaryMainActivity.class);
                    intent.putExtra("company_id_key", post.getCompanyId());
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, ZaiBaTopicActivity.class);
                    // Expects belongTopic to be non-empty. The last entry is taken as the topic
                    // whose id and name are passed.
                    intent.putExtra("topicId", ((IndexTopicBean) post.getBelongTopic().get(post.getBelongTopic().size() - 1)).getTopicId());
                    intent.putExtra("titleName", ((IndexTopicBean) post.getBelongTopic().get(post.getBelongTopic().size() - 1)).getTopicName());
                    activity.startActivity(intent);
                }
                break;
            // 跳转到大图显示界面
            case R.id.hasBigPic:
                Intent intent = new Intent(activity, ImageViewGestureUI.class);
                // Only uid, content, self flag and post id are copied into a new Post, so the
                // viewer receives a small serializable bean instead of the full row object.
                Post data = new Post();
                data.setUid(post.getUid());
                data.setContent(post.getContent());
                data.setSelf(post.isSelf());
                data.setPostId(post.getPostId());
                Bundle bundle = new Bundle();
                bundle.putString("picUrl", post.getPicUrl_l());
                bundle.putSerializable("bean", data);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                break;
            // 分享
            case R.id.ll_share:
                // Returns at once when offline, so neither the dialog nor the share record request
                // is started.
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    Toast.makeText(activity, R.string.no_network, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (MainActivity.anonymousShareEnabled) {
                    showAnonymousShareDialog();
                } else {
                    shareToThirdParty();
                }
                break;
            // 私信
            case R.id.ll_mail:
                if (post.isSelf()) {
                    Toast.makeText(activity, R.string.self_post, Toast.LENGTH_SHORT).show();
                } else {
                    // A comment id of 0 means sendPrivateMessage leaves the comment id unset on
                    // the request.
                    sendPrivateMessage(post.getPostId(), post.getUid(), 0);
                }
                break;
            // 评论
            case R.id.ll_comment:
                map.put(activity.getResources().getString(R.string.Comment_feed), adapter.getSourceTag() + "上的评论按钮");
                MobclickAgent.onEvent(activity, activity.getResources().getString(R.string.comment), map);
                // Counts of zero still open the detail screen; only a negative count skips it. The
                // "comment" flag tells ToastDetailUI which entry it was opened from.
                if (post.getCommentCntTotal() >= 0) {
                    MobclickAgent.onEvent(activity, activity.getResources().getString(R.string.my_tusi_my_comment));
                    Intent commentIntent = new Intent(activity, ToastDetailUI.class);
                    commentIntent.putExtra("postId", post.getPostId());
                    commentIntent.putExtra("commentCount", post.getCommentCntTotal());
                    commentIntent.putExtra("flag", "comment");
                    activity.startActivity(commentIntent);
                }
                break;
            // 顶动作
            case R.id.ll_praise:
                // Stores this row's position in the adapter before the request goes out.
                adapter.setPosition(position);
                int postId = post.getPostId();
                int isPraise = post.getIsPraise();
                // Rows with isPraise below 1 or a non-positive post id send nothing.
                if (isPraise >= 1 && postId > 0) {
                    if (isPraise > 0) {
                        sendPraise(postId, isPraise);
                    }
                }
                break;

            default:
                break;
        }
    }

    protected void showAnonymousShareDialog() {
        // The dialog reports its result through ShareDialogCallback: onStart leads to the contacts
        // screen or the consent confirmation, and onStop shares to third parties and closes the
        // dialog.
        CommonDialog dialog = new CommonDialog(activity, R.style.ShareMessageDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show(
                new ShareDialogCallback(this, dialog),
                true,
                "匿名分享给朋友",
                null,
                null,
                "分享到朋友圈、微博、QQ",
                true, true, 0, -1);
    }

    final void shareToThirdParty() {
        // Example: with an empty large-picture URL and a mood picture set, the mood picture
        // becomes sharePicUrl.
        if (!TextUtils.isEmpty(post.getPicUrl_b())) {
            sharePicUrl = post.getPicUrl_b();
        } else {
            sharePicUrl = post.getMoodPic();
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(activity.getResources().getString(R.string.Share_feed), adapter.getSourceTag() + "上的分享按钮");
        MobclickAgent.onEvent(activity, activity.getResources().getString(R.string.share), map);
        // The share title is the share_company_title resource formatted with the company name; the
        // post's content and share link make up the body.
        String showContent = String.format(activity.getResources().getString(R.string.share_company_title), post
                .getCompanyName());
        String shareContent = post.getContent();
        String shareUrl = post.getShareLink();
        ShareUtils.shareWithDefaults(socialService, activity, showContent, shareContent,
                shareUrl, sharePicUrl, 0);
        // The share record is sent right after the share call returns, whatever the user then does
        // in the share UI.
        sendShareRecord(post.postId);
    }

    final void showAnonymousShareConfirm() {
        // The left button gets CancelClickListener, which only dismisses. The right button gets
        // ConfirmClickListener, which stores consent and opens contacts. Both hold this dialog so
        // they can close it.
        AlertDialogHelper confirmDialog = new AlertDialogHelper(activity);
        confirmDialog.setMessage(activity.getResources().getString(R.string.anonymity_share_tip));
        confirmDialog.setLeftButton(activity.getResources().getString(R.string.cancel), new CancelClickListener(this, confirmDialog));
        confirmDialog.setRightButton(activity.getResources().getString(R.string.ok), new ConfirmClickListener(this, confirmDialog));
    }

    /**
     * 发送私信
     */
    private void sendPrivateMessage(int postId, int postPublisherId, int commentId) {
        PrivateLetterInfoPostBean postInfo = new PrivateLetterInfoPostBean();
        // The request carries the login ticket held in AppHelper, so it depends on loadUserSession
        // having run first.
        postInfo.set_t(AppHelper.ticket);
        postInfo.setPostId(postId);
        postInfo.setReceiveUid(postPublisherId);
        if (commentId != 0) {
            postInfo.setCommentId(commentId);
        }
        postInfo.setIsDelList(2);

        RefreshOptions options = new RefreshOptions(true);
        // The publisher id travels in the options object handed to HttpClient2 together with the
        // request.
        options.postPublisherId = postPublisherId;
        HttpClient2.getInstance().post2(activity, ApiUrls.privateLetterDetailUrl, postInfo,
                PrivateLetterDetailBean.class, options, adapter);
    }

    /**
     * 发送分享记录
     */
    private void sendShareRecord(int postId) {
        ShareRequestBean shareRequest = new ShareRequestBean();
        // Only the post id is set before the GET request is sent, and shareCallback is reused for
        // every share from this row.
        shareRequest.postId = postId;
        HttpClient2.getInstance().get(activity, ApiUrls.shareUrl, shareRequest, BaseResponseBean.class, shareCallback,
                adapter);

    }

    /**
     * 发送顶
     */
    private void sendPraise(int postId, int isPraise) {
        CommentPraise praise = new CommentPraise();
        praise.postId = postId;
        // Maps the current state to the request type: isPraise 1 gives type 2, and any other value
        // that gets here (2 or more) gives type 1.
        praise.type = isPraise == 1 ? 2 : 1;
        HttpClient2.getInstance().post2(activity, ApiUrls.praiseUrl, praise, CommentPraiseResponseBean.class, praiseCallback,
                adapter);
    }

    /**
     * 设置顶的post
     */
    class CommentPraise extends BaseRequestBean {
        /**
         * Fields of the praise request body: the post id and the type chosen in sendPraise.
         */
        int postId;
        int type;
    }
}
