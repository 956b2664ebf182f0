/*
 * Handles a tap on one banner item in the discover fragment. Each tap first logs an ad-picture
 * event, then reads the RecommendPlaceDiscover at the stored position from the fragment's places
 * list and branches on its recommend type. The branches open a topic, a post detail, a company
 * page, the publish screen, a web page, the main screen, a third-party share, a simulcast screen
 * or the salary screen. All work goes through holder.fragment, whose context serves for resources,
 * intents and starting activities.
 */
package com.cytavo.toastcorp.binding;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.activity.CompanyActivity;
import com.cytavo.toastcorp.activity.LianDongActivity;
import com.cytavo.toastcorp.activity.MainActivity;
import com.cytavo.toastcorp.activity.PubToastActivity;
import com.cytavo.toastcorp.activity.SalaryMainActivity;
import com.cytavo.toastcorp.activity.TWebViewActivity;
import com.cytavo.toastcorp.activity.ToastDetailUI;
import com.cytavo.toastcorp.activity.ZaiBaTopicActivity;
import com.cytavo.toastcorp.bean.RecommendPlaceDiscover;
import com.cytavo.toastcorp.utils.ShareUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class RecommendClickListener implements View.OnClickListener {
    /**
     * Fixed when the listener is created, so one listener serves one banner slot.
     */
    private final int position;
    final DiscoverFragment.BannerAdapter holder;

    RecommendClickListener(DiscoverFragment.BannerAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // This event is logged for every type, including types that match no case below.
        MobclickAgent.onEvent(holder.fragment.context, holder.fragment.context
            .getResources().getString(R.string.Ad_pic));
        // The item is looked up at click time by the position fixed at construction, so
        // places must still hold that index.
        RecommendPlaceDiscover recommendPlaceDiscover = holder.fragment.places
            .get(position);
        // A type with no case, such as 0 or 10, ends the method without any navigation.
        switch (recommendPlaceDiscover.getRecommendType()) {
            case 1:
                // Types 1 to 3 need a positive target id; a zero or negative id makes the tap do
                // nothing beyond the first event.
                if (recommendPlaceDiscover.getTargetId() > 0) {
                    // 话题
                    MobclickAgent.onEvent(holder.fragment.context, holder.fragment.context
                        .getResources().getString(R.string.Topic_tadan));
                    Intent intent = new Intent(holder.fragment.context,
                        ZaiBaTopicActivity.class);
                    intent.putExtra("topicId", recommendPlaceDiscover.getTargetId());
                    intent.putExtra("titleName", recommendPlaceDiscover.getTitle());
                    holder.fragment.context.startActivity(intent);
                }
                break;
            case 2:
                if (recommendPlaceDiscover.getTargetId() > 0) {
                    // 吐司详情
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put(holder.fragment.context.getResources().getString(
                            R.string.Tusi_Detail_datan_pic), "打探头图");
                    MobclickAgent.onEvent(holder.fragment.context, holder.fragment.context
                        .getResources().getString(R.string.tusidetail), map);
                    Intent intent = new Intent(holder.fragment.context,
                        ToastDetailUI.class);
                    intent.putExtra("postId", recommendPlaceDiscover.getTargetId());
                    holder.fragment.context.startActivity(intent);
                }
                break;
            case 3:
                if (recommendPlaceDiscover.getTargetId() > 0) {
                    // 进入公司页
                    HashMap<String, String> map = new HashMap<String, String>();
                    // The company branch logs two events: one carrying this map entry and one
                    // plain button event.
                    map.put(holder.fragment.context.getResources().getString(
                            R.string.Company_datan), "打探头图");
                    MobclickAgent.onEvent(holder.fragment.context, holder.fragment.context
                        .getResources().getString(R.string.CompanyPage), map);
                    MobclickAgent.onEvent(holder.fragment.context, holder.fragment.context
                        .getResources().getString(R.string.Company_tusi_btn));
                    Intent intent = new Intent(holder.fragment.context,
                        CompanyActivity.class);
                    // The company id is sent as a String extra, so a target id of 42 arrives as
                    // "42".
                    intent.putExtra("company_id_key",
                        recommendPlaceDiscover.getTargetId() + "");
                    holder.fragment.context.startActivity(intent);
                }
                break;
            case 4:
                // Types 4, 6 and 9 ignore the target id and url and only open a screen.
                Intent intent = new Intent(holder.fragment.context, PubToastActivity.class);
                holder.fragment.context.startActivity(intent);
                break;
            case 5:
                // 网页
                if (!TextUtils.isEmpty(recommendPlaceDiscover.getTargetUrl())) {
                    // The url is checked only for being null or empty and is passed unchanged to
                    // TWebViewActivity.
                    Intent intent1 = new Intent(holder.fragment.context, TWebViewActivity.class);
                    intent1.putExtra("url", recommendPlaceDiscover.getTargetUrl());
                    holder.fragment.context.startActivity(intent1);
                }
                break;
            case 6:
                // 首页
                Intent intent2 = new Intent(holder.fragment.context, MainActivity.class);
                holder.fragment.context.startActivity(intent2);
                break;
            case 7:
                // 第三方分享
                String md = recommendPlaceDiscover.getTitle();
                // Title, subject and url go to the share call as they are, with no emptiness
                // check.
                String summary = recommendPlaceDiscover.getSubject();
                String targetUrl = recommendPlaceDiscover.getTargetUrl();
                // The fragment's context is cast to Activity here, so a context that is not an
                // Activity throws ClassCastException; the share service is read from a static
                // field on MainActivity.
                ShareUtils.shareWithDefaults(MainActivity.shareService,
                        (Activity) holder.fragment.context, md, summary, targetUrl, null, 0);
                break;
            case 8:
                // 打探联动
                Intent intent3 = new Intent(holder.fragment.context, LianDongActivity.class);
                // Unlike types 1 to 3, the simulcast id is passed without checking that it is
                // positive.
                intent3.putExtra("simulcastId", recommendPlaceDiscover.getTargetId());
                holder.fragment.context.startActivity(intent3);
                break;
            case 9:
                //薪资站
                Intent intentSalary = new Intent(holder.fragment.context, SalaryMainActivity.class);
                holder.fragment.context.startActivity(intentSalary);
                break;

        }
    }
}
