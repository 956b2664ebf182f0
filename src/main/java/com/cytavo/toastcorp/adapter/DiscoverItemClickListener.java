/*
 * Handles a tap on a recommended item by logging an analytics event and then opening the screen
 * chosen by the item's recommend type. Types 1 to 3 open a topic, a post detail or a company page,
 * and they act only when the target id is positive. Type 5 opens the target URL in a web view only
 * when it is non-empty. Types 4, 6 and 9 open fixed screens, 7 shares the item and 8 opens a page
 * with the target id, while any other type only logs the first event.
 */
package com.cytavo.toastcorp.adapter;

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

class DiscoverItemClickListener implements View.OnClickListener {
    private final RecommendPlaceDiscover discover;
    final DiscoverAdapter adapter;

    DiscoverItemClickListener(DiscoverAdapter adapter, RecommendPlaceDiscover discover) {
        this.adapter = adapter;
        this.discover = discover;
    }

    @Override
    public void onClick(View v) {
        // Logged for every tap before the type is checked, so even unknown types are counted.
        MobclickAgent.onEvent(adapter.context,
                adapter.context.getResources().getString(R.string.Ad_pic));

        int type = discover.getRecommendType();
        switch (type) {
            case 1:// 话题

                // A zero or negative id means no target, so the tap does nothing beyond the first
                // event.
                if (discover.getTargetId() > 0) {
                    MobclickAgent.onEvent(adapter.context, adapter.context.getResources().getString(R.string.Topic_tadan));
                    Intent intent = new Intent(adapter.context, ZaiBaTopicActivity.class);
                    intent.putExtra("topicId", discover.getTargetId());
                    intent.putExtra("titleName", discover.getTitle());
                    adapter.context.startActivity(intent);
                }
                break;
            case 2:// 吐司详情

                if (discover.getTargetId() > 0) {
                    // Event attributes: the key comes from a string resource and the value is a
                    // fixed label, logged with the post detail event.
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put(adapter.context.getResources().getString(
                                    R.string.Tusi_Detail_datan_pic),
                            "打探头图");
                    MobclickAgent.onEvent(adapter.context, adapter.context.getResources()
                            .getString(R.string.tusidetail), map);
                    Intent intent = new Intent(adapter.context, ToastDetailUI.class);
                    intent.putExtra("postId",
                            discover.getTargetId());
                    adapter.context.startActivity(intent);
                }
                break;
            case 3:// 公司详情
                if (discover.getTargetId() > 0) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put(adapter.context.getResources().getString(
                                    R.string.Company_datan),
                            "打探头图");
                    MobclickAgent.onEvent(adapter.context, adapter.context.getResources()
                            .getString(R.string.CompanyPage), map);
                    // Company taps log two events: first the company page event with its attribute
                    // map, then this one.
                    MobclickAgent.onEvent(adapter.context, adapter.context.getResources().getString(
                            R.string.Company_tusi_btn));
                    Intent intent = new Intent(adapter.context, CompanyActivity.class);
                    // The id goes as a String, not an int; for example 42 is sent as "42".
                    intent.putExtra("company_id_key", new StringBuilder(String.valueOf(discover.getTargetId())).toString());
                    adapter.context.startActivity(intent);
                }
                break;
            case 4: // 发吐司页面
                Intent intent = new Intent(adapter.context, PubToastActivity.class);
                adapter.context.startActivity(intent);
                break;
            case 5:
                if (!TextUtils.isEmpty(discover.getTargetUrl())) {
                    Intent intent5 = new Intent(adapter.context, TWebViewActivity.class);
                    intent5.putExtra("url", discover.getTargetUrl());
                    adapter.context.startActivity(intent5);
                }
                break;
            case 6://首页
                Intent intent6 = new Intent(adapter.context, MainActivity.class);
                adapter.context.startActivity(intent6);
                break;

            case 7://实现分享功能
                String title = discover.getTitle();
                String subject = discover.getSubject();
                String targetUrl = discover.getTargetUrl();
                // The cast requires the adapter's context to be an Activity; the share service is
                // read from a static field on MainActivity.
                ShareUtils.shareWithDefaults(MainActivity.shareService, (Activity) adapter.context, title, subject, targetUrl,null,0);

                break;
            case 8://进入联动页面
                Intent intent7 = new Intent(adapter.context, LianDongActivity.class);
                // Unlike types 1 to 3, the id is passed without a positive check.
                intent7.putExtra("simulcastId", discover.getTargetId());
                adapter.context.startActivity(intent7);
                break;
            case 9://进入薪水页面
                Intent intent8 = new Intent(adapter.context, SalaryMainActivity.class);
                adapter.context.startActivity(intent8);
                break;
            // Unknown types fall through with only the first event logged.
            default:
                break;
        }

    }

}
