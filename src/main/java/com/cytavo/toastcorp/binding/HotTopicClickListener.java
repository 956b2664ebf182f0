/*
 * Handles a tap on one hot-topic entry of the discover fragment. It logs a general topic event
 * with MobclickAgent, opens ZaiBaTopicActivity for the bound HotTopic, then logs a second event
 * keyed by the entry's slot. The slot comes from the clicked view's tag, so whatever attaches this
 * listener must also tag that view with its zero-based Integer position.
 */
package com.cytavo.toastcorp.binding;

import android.content.Intent;
import android.view.View;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.activity.ZaiBaTopicActivity;
import com.cytavo.toastcorp.bean.HotTopic;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class HotTopicClickListener implements View.OnClickListener {
    /**
     * Supplies the Context used for events, resources and intents, and the startActivity call used
     * to navigate.
     */
    final DiscoverFragment fragment;
    private final HotTopic topic;

    HotTopicClickListener(DiscoverFragment fragment, HotTopic topic) {
        this.fragment = fragment;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        // 友盟统计话题事件
        MobclickAgent.onEvent(fragment.context, fragment.context.getResources().getString(R.string.Topic_hot_company));
        // 跳转到话题页
        Intent intent = new Intent(fragment.context, ZaiBaTopicActivity.class);
        // The topic screen gets the topic id and title as extras under topicId and titleName.
        intent.putExtra("topicId", topic.getTopicId());
        intent.putExtra("titleName", topic.getTitle());
        fragment.startActivity(intent);
        // The tag must be a non-null Integer or this cast throws, and this runs after the activity
        // has already been started. Adding one turns the zero-based tag into a slot number, so tag
        // 2 becomes 3 and selects Hot_topic_three.
        int index = (Integer) v.getTag();
        index++;
        HashMap<String, String> map = new HashMap<String, String>();
        // Only slots 1 to 6 have a case; any other index logs no per-slot event, though navigation
        // has already happened.
        switch (index) {
            case 1:
                map.put(fragment.context.getResources().getString(R.string.Hot_topic_one), "第一个话题");
                MobclickAgent.onEvent(fragment.context, fragment.context.getResources().getString(R.string.every_topic), map);
                break;
            case 2:
                map.put(fragment.context.getResources().getString(R.string.Hot_topic_two), "第二个话题");
                MobclickAgent.onEvent(fragment.context, fragment.context.getResources().getString(R.string.every_topic), map);
                break;
            case 3:
                map.put(fragment.context.getResources().getString(R.string.Hot_topic_three), "第三个话题");
                MobclickAgent.onEvent(fragment.context, fragment.context.getResources().getString(R.string.every_topic), map);
                break;
            case 4:
                map.put(fragment.context.getResources().getString(R.string.Hot_topic_four), "第四个话题");
                MobclickAgent.onEvent(fragment.context, fragment.context.getResources().getString(R.string.every_topic), map);
                break;
            case 5:
                map.put(fragment.context.getResources().getString(R.string.Hot_topic_five), "第五个话题");
                MobclickAgent.onEvent(fragment.context, fragment.context.getResources().getString(R.string.every_topic), map);
                break;
            case 6:
                map.put(fragment.context.getResources().getString(R.string.Hot_topic_six), "第六个话题");
                MobclickAgent.onEvent(fragment.context, fragment.context.getResources().getString(R.string.every_topic), map);
                break;
        }
    }
}
