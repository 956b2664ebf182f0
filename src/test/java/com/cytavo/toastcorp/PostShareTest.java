/*
 * Shares a toast from the home feed and checks both ends of the share. On the server, ShareApi
 * must record one share by the signed-in user and the post's count must go up. On the client, the
 * stubbed share service must report the chosen platform, the toast text and a link ending in the
 * post id. The platform is fixed up front through UMServiceFactory.boardPlatform.
 */
package com.cytavo.toastcorp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.cytavo.toastcorp.activity.MainActivity;
import com.cytavo.toastcorp.storage2.AppPreferences;

import backend.ShareApi;
import backend.Store;
import backend.Users;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;

import org.junit.Test;

/** Share a toast from the home feed to a platform; the server counts the share. */
public class PostShareTest extends Harness {

    /** A toast in the server's store, which the home feed lists. */
    private Store.Post postInFeed() {
        // Attaches the post to the first seeded company, stamps it with the current time and gives
        // it the first mood of the first mood group.
        Store.Post post = post(0, server.store.companies.get(0).companyId, "今天又加班",
                System.currentTimeMillis());
        post.moodId = server.store.moods.get(0).moods.get(0).id;
        return post;
    }

    @Test
    public void shareFromFeedPostsToPlatformAndIsCounted() {
        Users.User user = loggedIn(true);
        Store.Post post = postInFeed();
        // 通讯录读不到：分享按钮直接分享到第三方平台
        AppPreferences.getInstance(app()).setContactsPermission();
        // Preselects SINA as the platform the share board returns, so the test makes no choice on
        // the board.
        UMServiceFactory.boardPlatform = SHARE_MEDIA.SINA;
        MainActivity main = open(launch(), MainActivity.class);
        ListView list = (ListView) main.findViewById(R.id.toastMessagList);
        // Waits until the adapter holds more than its headers and footers, which means at least
        // one real toast row.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount()
                + list.getFooterViewsCount());
        // populateItems lays out the children so getChildAt works; the first child after the
        // headers is the toast's row.
        shadowOf(list).populateItems();
        View row = list.getChildAt(list.getHeaderViewsCount());
        row.findViewById(R.id.ll_share).performClick();

        // the server counts the share, then records it
        ShareApi shares = server.area(ShareApi.class);
        // The share is recorded off the test thread, so the list is read while holding the
        // ShareApi instance's lock.
        waitFor(() -> {
            synchronized (shares) {
                return !shares.shares.isEmpty();
            }
        });
        // The count is kept on the same Store.Post object the feed lists, so one tap gives exactly
        // 1.
        assertEquals(1, post.shareCount);
        ShareApi.Share share = shares.shares.get(0);
        assertEquals(user.id, share.uid);
        assertEquals(post.postId, share.postId);
        // The platform share is awaited on its own, separately from the server's record.
        waitFor(() -> UMServiceFactory.lastSharedPlatform != null);
        assertEquals(SHARE_MEDIA.SINA, UMServiceFactory.lastSharedPlatform);
        assertEquals("今天又加班", UMServiceFactory.lastSharedContent.getText());
        assertEquals("http://webapp.example/share/post/" + post.postId,
                UMServiceFactory.lastSharedContent.getTargetUrl());
    }
}
