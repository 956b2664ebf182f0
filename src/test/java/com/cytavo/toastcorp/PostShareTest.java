package com.cytavo.toastcorp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.cytavo.toastcorp.activity.MainActivity;
import com.cytavo.toastcorp.app.ApiUrls;
import com.cytavo.toastcorp.storage2.AppPreferences;

import backend.ApiServer;
import backend.ShareApi;
import backend.Store;
import backend.Users;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Job 21: share a toast from the home feed to a platform; the server counts the share. */
public class PostShareTest extends Harness {

    @After
    public void resetStandIn() {
        UMServiceFactory.boardPlatform = SHARE_MEDIA.WEIXIN;
        UMServiceFactory.lastSharedPlatform = null;
        UMServiceFactory.lastSharedContent = null;
    }

    /** A toast in the server's store, and the home feed listing the store's toasts. */
    private Store.Post postInFeed() {
        Store.Post post = new Store.Post();
        post.postId = server.store.nextId();
        post.companyId = server.store.companies.get(0).companyId;
        post.content = "今天又加班";
        post.moodId = server.store.moods.get(0).moods.get(0).id;
        post.createDate = System.currentTimeMillis();
        server.store.posts.add(post);
        server.route(ApiUrls.FEED_INDEX_URL, call -> {
            List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
            for (Store.Post p : server.store.posts) {
                Map<String, Object> json = new LinkedHashMap<String, Object>();
                json.put("postId", p.postId);
                json.put("companyId", p.companyId);
                json.put("companyName", server.store.company(p.companyId).shortName);
                json.put("content", p.content);
                for (Store.MoodCategory category : server.store.moods) {
                    for (Store.Mood mood : category.moods) {
                        if (mood.id == p.moodId) {
                            json.put("moodPic", mood.picUrl);
                        }
                    }
                }
                json.put("createDate", p.createDate);
                json.put("shareLink", ApiUrls.ShareTusiDetail + "?postId=" + p.postId);
                records.add(json);
            }
            Map<String, Object> reply = ApiServer.ok();
            reply.put("pageNO", 1);
            reply.put("totalPage", 1);
            reply.put("records", records);
            return reply;
        });
        return post;
    }

    @Test
    public void shareFromFeedPostsToPlatformAndIsCounted() {
        Users.User user = loggedIn(true);
        Store.Post post = postInFeed();
        // 通讯录读不到：分享按钮直接分享到第三方平台
        AppPreferences.getInstance(app()).setContactsPermission();
        UMServiceFactory.boardPlatform = SHARE_MEDIA.SINA;
        MainActivity main = open(launch(), MainActivity.class);
        ListView list = (ListView) main.findViewById(R.id.toastMessagList);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount()
                + list.getFooterViewsCount());
        shadowOf(list).populateItems();
        View row = list.getChildAt(list.getHeaderViewsCount());
        row.findViewById(R.id.ll_share).performClick();

        waitFor(() -> post.shareCount == 1);
        ShareApi.Share share = server.area(ShareApi.class).shares.get(0);
        assertEquals(user.id, share.uid);
        assertEquals(post.postId, share.postId);
        waitFor(() -> UMServiceFactory.lastSharedPlatform != null);
        assertEquals(SHARE_MEDIA.SINA, UMServiceFactory.lastSharedPlatform);
        assertEquals("今天又加班", UMServiceFactory.lastSharedContent.getText());
        assertEquals(ApiUrls.ShareTusiDetail + "?postId=" + post.postId,
                UMServiceFactory.lastSharedContent.getTargetUrl());
    }
}
