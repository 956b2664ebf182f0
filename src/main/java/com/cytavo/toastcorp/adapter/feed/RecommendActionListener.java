/*
 * Runs the action behind a recommendation slot's button, for the post this listener was created
 * with. Each click first logs one analytics event through MobclickAgent, then switches on the
 * post's recommend type. Most types open an activity, some with the target id or URL as extras;
 * type 7 shares the title, content and URL, and types outside 1 to 10 do nothing more.
 * RecommendHolder makes a new listener on each bindPost, so the post here is the one bound last.
 */
package com.cytavo.toastcorp.adapter.feed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.activity.CompanyActivity;
import com.cytavo.toastcorp.activity.LianDongActivity;
import com.cytavo.toastcorp.activity.MainActivity;
import com.cytavo.toastcorp.activity.MyFollowIndustryActivity;
import com.cytavo.toastcorp.activity.PubToastActivity;
import com.cytavo.toastcorp.activity.SalaryMainActivity;
import com.cytavo.toastcorp.activity.TWebViewActivity;
import com.cytavo.toastcorp.activity.ToastDetailUI;
import com.cytavo.toastcorp.activity.ZaiBaTopicActivity;
import com.cytavo.toastcorp.bean.Post;
import com.cytavo.toastcorp.utils.ShareUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class RecommendActionListener implements View.OnClickListener {
    /**
     * Supplies the context for every event and intent, and the share service used by type 7.
     */
    final RecommendHolder owner;

    private final Post post;

    RecommendActionListener(RecommendHolder controller, Post post) {
        owner = controller;
        this.post = post;
    }

    @Override
    public void onClick(View v) {
        // Event attributes; only types 2, 3 and 4 fill them, each with one label sent with its
        // event.
        HashMap<String, String> map = new HashMap<String, String>();
        int recommendType = post.getRecommendType();

        // Logged for every click, before the type is checked.
        MobclickAgent.onEvent(owner.context,
                owner.context.getResources().getString(R.string.Tusi_recommend2));

        Intent intent = null;

        switch (recommendType) {
            case 1:
                MobclickAgent.onEvent(owner.context,
                        owner.context.getResources().getString(R.string.Topic_tusi_btn));
                intent = new Intent(owner.context, ZaiBaTopicActivity.class);
                // The topic screen receives the target id and the post's title.
                intent.putExtra("topicId", post.getTargetId());
                intent.putExtra("titleName", post.getTitle());
                owner.context.startActivity(intent);
                break;
            case 2:
                map.put(owner.context.getResources().getString(R.string.Tusi_Detail_tusi_btn),
                        "消息页面"); // label
                MobclickAgent.onEvent(owner.context,
                        owner.context.getResources().getString(R.string.tusidetail), map);

                intent = new Intent(owner.context, ToastDetailUI.class);
                intent.putExtra("postId", post.getTargetId());
                owner.context.startActivity(intent);

                break;
            case 3:
                map.put(owner.context.getResources().getString(R.string.Company_tusi_btn),
                        "吐司页运营位按钮"); // label
                MobclickAgent.onEvent(owner.context,
                        owner.context.getResources().getString(R.string.tusidetail), map);

                intent = new Intent(owner.context, CompanyActivity.class);
                // The company id is passed as a String, built with + "".
                intent.putExtra("company_id_key",
                        post.getTargetId() + "");
                owner.context.startActivity(intent);
                break;
            case 4:
                map.put(owner.context.getResources().getString(R.string.Send_Tusi_tusi_btn),
                        "吐司页运营位按钮"); // label
                MobclickAgent.onEvent(owner.context,
                        owner.context.getResources().getString(R.string.SendTusi), map);

                intent = new Intent(owner.context, PubToastActivity.class);
                owner.context.startActivity(intent);
                break;
            case 5:

                // Opens the web view only with a non-empty URL; otherwise the click ends after the
                // analytics event.
                if (!TextUtils.isEmpty(post.getTargetUrl())) {
                    intent = new Intent(owner.context, TWebViewActivity.class);
                    intent.putExtra("url", post.getTargetUrl());
                    owner.context.startActivity(intent);
                }

                break;
            case 6:
                intent = new Intent(owner.context, MainActivity.class);
                owner.context.startActivity(intent);
                break;
            case 7:
                String resultTitle = post.getTitle();
                String resultContent = post.getContent();
                String url = post.getTargetUrl();
                // The context is cast to Activity, so for this type the holder's parent view must
                // belong to an Activity.
                ShareUtils.shareWithDefaults(owner.shareService, (Activity) owner.context, resultTitle, resultContent, url, null, 0);
                break;
            case 8:
                intent = new Intent(owner.context, LianDongActivity.class);
                intent.putExtra("simulcastId", post.getTargetId());
                owner.context.startActivity(intent);

                break;
            case 9:
                intent = new Intent(owner.context, SalaryMainActivity.class);
                owner.context.startActivity(intent);
                break;
            case 10:
                intent = new Intent(owner.context, MyFollowIndustryActivity.class);
                owner.context.startActivity(intent);
                break;
        }
    }

}
