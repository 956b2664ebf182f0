/*
 * Checks the home feed tab of MainActivity against posts seeded in the test server's store. Each
 * test seeds posts, signs a user in, starts the app through launch() and waits until cards appear.
 * Helpers read the list by walking its laid-out child rows for visible toast_container cards, so
 * they see only rows on screen. The 4000dp-high screen qualifier lets a whole page of cards be
 * laid out at once. Clicks are checked through the next intent Robolectric recorded, and server
 * effects by reading the same Store.Post objects the server serves.
 */
package com.cytavo.toastcorp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import backend.Store;
import backend.Users;

import com.cytavo.toastcorp.activity.ChatActivity;
import com.cytavo.toastcorp.activity.CompanyActivity;
import com.cytavo.toastcorp.activity.CompanyChangeActivity;
import com.cytavo.toastcorp.activity.CompanyMatchingActivity;
import com.cytavo.toastcorp.activity.MainActivity;
import com.cytavo.toastcorp.activity.MyFollowIndustryActivity;
import com.cytavo.toastcorp.activity.ToastDetailUI;
import com.cytavo.toastcorp.activity.ZaiBaTopicActivity;
import com.cytavo.toastcorp.adapter.IndexFeedAdapter;
import com.cytavo.toastcorp.event.ClassInfo;
import com.cytavo.toastcorp.utils.GlobalState;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home feed (tab 0) against the posts the server holds. */
@Config(qualifiers = "w360dp-h4000dp")
public class HomeFeedTest extends Harness {

    /**
     * The signed-in user and the open screen, set by openMain; every helper below dereferences
     * main or list, so openMain must run first.
     */
    Users.User me;
    ActivityController<MainActivity> home;
    MainActivity main;
    ListView list;

    /** A shown post on the server, by another user. */
    Store.Post post(int companyId, String content, long createDate) {
        // Author 999 is never the signed-in user, so every card counts as someone else's post;
        // moodId 11 is set on all of them.
        Store.Post post = post(999, companyId, content, createDate);
        post.moodId = 11;
        return post;
    }

    /** Logs in a user of company 1 and opens the main screen from the app's start. */
    void openMain() {
        // Company 1 is the reader's own company, so posts seeded with company 1 get the colleague
        // label in the first test.
        openMain(1);
    }

    void openMain(int companyId) {
        // The user is signed in and given its company on the server before launch, so the first
        // feed request already sees that company.
        me = loggedIn(true);
        me.companyId = companyId;
        home = start(launch(), MainActivity.class);
        main = home.get();
        list = (ListView) main.findViewById(R.id.toastMessagList);
        // Blocks until a card is visible, so a test must seed at least one post the feed will show
        // before calling this.
        waitFor(() -> !contents().isEmpty());
    }

    /** The visible post cards of the list. */
    List<View> cards() {
        List<View> cards = new ArrayList<View>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows without a toast_container (the footer, promo and industry rows) return null,
            // and hidden cards are skipped too; only laid-out rows are searched, never the whole
            // adapter.
            View card = list.getChildAt(i).findViewById(R.id.toast_container);
            if (card != null && card.getVisibility() == View.VISIBLE) {
                cards.add(card);
            }
        }
        return cards;
    }

    List<String> contents() {
        List<String> texts = new ArrayList<String>();
        for (View card : cards()) {
            // Order follows the list's children, so index 0 is the top card on screen.
            texts.add(text(card, R.id.item_context));
        }
        return texts;
    }

    View card(String content) {
        for (View card : cards()) {
            if (text(card, R.id.item_context).equals(content)) {
                return card;
            }
        }
        // Failing here names the missing card, instead of a NullPointerException at the next
        // findViewById.
        throw new AssertionError("no card " + content);
    }

    Intent next() {
        // getNextStartedActivity removes the intent it returns, so two calls in a row give two
        // different intents, and null once none are left.
        return shadowOf(main).getNextStartedActivity();
    }

    void pullDown() {
        // Feeds a drag by hand: down at y=100, moves to 300 and then 600, up at 600, all with down
        // time t and 50 ms between events; 500 pixels downward is the pull the refresh tests rely
        // on.
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 600, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 600, 0));
    }

    /** The list's "load more" footer, when shown: the parent of its hint. */
    View loadMore() {
        // The footer is found by its normal hint text; the hint's parent is returned because that
        // is the view the tests click.
        ArrayList<View> hints = new ArrayList<View>();
        list.findViewsWithText(hints, main.getString(R.string.xlistview_footer_hint_normal),
                View.FIND_VIEWS_WITH_TEXT);
        for (View hint : hints) {
            if (hint.isShown()) {
                return (View) hint.getParent();
            }
        }
        // Null when no hint is shown, which is how the load-more test detects the end of the feed.
        return null;
    }

    boolean bannerShown() {
        View banner = main.findViewById(R.id.rl_salary_banner_container);
        // isShown is true only if the banner and all of its ancestors are visible.
        return banner != null && banner.isShown();
    }

    @Test
    public void feedShowsServerPostsNewestFirstLabelledForTheReader() {
        // The reader's position is read from these two GlobalState values; the "near" post sits
        // 0.0096 and 0.0063 degrees away from it, while the other posts have no position.
        GlobalState.textValue = "31.2304";
        GlobalState.altTextValue = "121.4737";
        post(2, "bank", 1000);
        Store.Post near = post(3, "near", 2000);
        near.la = "31.2400";
        near.lo = "121.4800";
        post(5, "same industry", 3000);
        post(1, "colleague", 4000);
        // Creation dates 1000 to 4000 make the expected order the reverse of seeding order.
        openMain();

        assertEquals(Arrays.asList("colleague", "same industry", "near", "bank"), contents());
        // The label depends on the post's relation to the reader: company 1 is the reader's own,
        // company 5 the same industry, "near" comes from its position, and company 2 gets the hot
        // label and its company name.
        assertEquals("同事", text(card("colleague"), R.id.item_right_bottom));
        assertEquals("同行", text(card("same industry"), R.id.item_right_bottom));
        assertEquals("附近", text(card("near"), R.id.item_right_bottom));
        assertEquals("热门", text(card("bank"), R.id.item_right_bottom));
        assertEquals("蓝海银行", text(card("bank"), R.id.item_companyname));

        // the row below the posts opens nothing
        int footer = list.getCount() - 1;
        list.performItemClick(list.getAdapter().getView(footer, null, list), footer, footer);
        assertNull(next());
    }

    @Test
    public void loadMoreAppendsUntilServerSaysNoMoreAndPullRefreshStartsOver() {
        // Twelve posts dated 1000 to 12000 ms; a page holds ten, so the first load shows p12 down
        // to p3.
        for (int i = 1; i <= 12; i++) {
            post(2, "p" + i, i * 1000L);
        }
        openMain();
        assertEquals(Arrays.asList("p12", "p11", "p10", "p9", "p8", "p7", "p6", "p5", "p4", "p3"), contents());

        // The second page returns the remaining two, appended after position 9.
        loadMore().performClick();
        waitFor(() -> contents().size() == 12);
        assertEquals(Arrays.asList("p2", "p1"), contents().subList(10, 12));

        loadMore().performClick();
        // The third request returns nothing: the app shows the feed_empty toast, and after idling
        // the footer hint is no longer shown.
        waitFor(() -> main.getString(R.string.feed_empty).equals(ShadowToast.getTextOfLatestToast()));
        idleFor(1);
        assertEquals(null, loadMore());
        assertEquals(12, contents().size());

        // The date 99000 makes this post the newest of 13; the refresh replaces the list with a
        // fresh first page of ten starting with it, and the footer comes back.
        post(1, "fresh", 99000);
        pullDown();
        waitFor(() -> contents().size() == 10 && contents().get(0).equals("fresh"));
        assertTrue(loadMore() != null);
    }

    @Test
    public void praiseFromCardTogglesCountOnScreenAndServer() {
        Store.Post post = post(2, "praise me", 1000);
        // User 50 has already praised the post, so the count starts at 1 and the reader's clicks
        // move it 1 to 2 and back to 1.
        post.praisedBy.add(50);
        openMain();
        assertEquals("1", text(card("praise me"), R.id.item_praise_count));

        card("praise me").findViewById(R.id.ll_praise).performClick();
        waitFor(() -> "2".equals(text(card("praise me"), R.id.item_praise_count)));
        assertTrue(post.praisedBy.contains(me.id));

        card("praise me").findViewById(R.id.ll_praise).performClick();
        waitFor(() -> "1".equals(text(card("praise me"), R.id.item_praise_count)));
        assertFalse(post.praisedBy.contains(me.id));
    }

    /** Collects the error codes of requests made from the feed cards. */
    public static class CardErrors {
        /**
         * Filled on the main thread by EventBus; only ClassInfo events whose type is
         * IndexFeedAdapter are kept, so errors from other screens are ignored.
         */
        final List<Integer> codes = new ArrayList<Integer>();

        public void onEventMainThread(ClassInfo info) {
            if (info.type == IndexFeedAdapter.class) {
                codes.add(info.code);
            }
        }
    }

    @Test
    public void praiseOfDeletedPostChangesNothing() {
        Store.Post post = post(2, "gone soon", 1000);
        openMain();
        CardErrors errors = new CardErrors();
        // Registered after the feed has loaded, so only errors from the click below are collected.
        EventBus.getDefault().register(errors);
        // The status changes after the card is shown; the server then answers the praise with 404,
        // the count stays hidden (GONE, as no one has praised) and praisedBy stays empty.
        post.status = 5;
        card("gone soon").findViewById(R.id.ll_praise).performClick();
        waitFor(() -> errors.codes.contains(404));
        assertEquals(View.GONE, card("gone soon").findViewById(R.id.item_praise_count).getVisibility());
        assertTrue(post.praisedBy.isEmpty());
    }

    @Test
    public void cardOpensCompanyAndTopic() {
        Store.Post post = post(2, "topic post", 1000);
        // Topic 2's title, checked below, comes from the server's topic data, not from the post.
        post.topicId = 2;
        openMain();
        View card = card("topic post");

        card.findViewById(R.id.item_companyname).performClick();
        Intent company = next();
        assertEquals(CompanyActivity.class.getName(), company.getComponent().getClassName());
        // The company id travels as a String extra, while the topic id below is an int extra.
        assertEquals("2", company.getStringExtra("company_id_key"));

        card.findViewById(R.id.topicTitle).performClick();
        Intent topic = next();
        assertEquals(ZaiBaTopicActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals(2, topic.getIntExtra("topicId", 0));
        assertEquals("年终奖", topic.getStringExtra("titleName"));
    }

    /** From a card: its letter button opens the chat with the post's author. */
    @Test
    public void letterButtonOpensTheChatWithTheAuthor() {
        Store.Post post = post(2, "ask me", 1000);
        openMain();
        card("ask me").findViewById(R.id.ll_mail).performClick();
        Intent chat = started(main);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(post.postId, chat.getIntExtra("postId", 0));
        // 999 is the author id that post() in Harness was given above.
        assertEquals(999, chat.getIntExtra("targetUid", 0));
    }

    /** After a company change found by search the feed is read for the new company. */
    @Test
    public void companyChangedBySearchReloadsTheFeed() {
        post(2, "bank", 1000);
        openMain();
        assertEquals("热门", text(card("bank"), R.id.item_right_bottom));
        // The matching screen is opened by hand with in_flag_key 2; typing a search term yields
        // one result, choosing it and pressing title_right starts an intent for the main screen.
        Intent change = new Intent(main, CompanyMatchingActivity.class).putExtra("in_flag_key", 2);
        CompanyMatchingActivity matching = open(change, CompanyMatchingActivity.class);
        ((EditText) matching.findViewById(R.id.company_search_edit)).setText("蓝海");
        ListView results = (ListView) matching.findViewById(R.id.search_listview);
        waitFor(() -> results.getAdapter().getCount() == 1);
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        matching.findViewById(R.id.title_right).performClick();
        // That intent is delivered to the running MainActivity through newIntent, as happens when
        // it is already in the task.
        home.newIntent(started(matching));
        // list is looked up again on each check; the wait ends when the company 2 post carries the
        // colleague label, meaning the feed was read for the new company.
        waitFor(() -> (list = (ListView) main.findViewById(R.id.toastMessagList)) != null
                && contents().contains("bank") && "同事".equals(text(card("bank"), R.id.item_right_bottom)));
    }

    void openDetail(View card) {
        // The card sits inside a list row; the list position is taken from the row, so header rows
        // and any promo rows are counted.
        View row = (View) card.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    @Test
    public void unregisteredCompanyGetsPromoRowAndKeepsEveryPost() {
        List<Store.Post> posts = new ArrayList<Store.Post>();
        for (int i = 1; i <= 10; i++) {
            posts.add(post(2, "p" + i, i * 1000L));
        }
        // Company 6 gets status 4 and the reader belongs to it; its feed shows other companies'
        // posts plus a promo row.
        server.store.company(6).companyStatus = 4;
        openMain(6);
        assertEquals(Arrays.asList("p10", "p9", "p8", "p7", "p6", "p5", "p4", "p3", "p2", "p1"), contents());

        // The promo is the tenth row after the headers, after p10 to p2, yet all ten posts are
        // still listed, so it is inserted, not swapped for a post.
        View promo = list.getChildAt(list.getHeaderViewsCount() + 9);
        assertEquals(main.getString(R.string.xiaoheiwu_title), text(promo, R.id.yunying_item_tite));
        promo.findViewById(R.id.yunying_otherMessageBt).performClick();
        assertEquals(CompanyChangeActivity.class.getName(), next().getComponent().getClassName());

        // p2 is above the promo and p1 below it; posts.get(1) is p2 and posts.get(0) is p1, so
        // both checks prove that positions after the promo still map to the right post.
        openDetail(card("p2"));
        Intent detail = next();
        assertEquals(ToastDetailUI.class.getName(), detail.getComponent().getClassName());
        assertEquals(posts.get(1).postId, detail.getIntExtra("postId", 0));
        openDetail(card("p1"));
        assertEquals(posts.get(0).postId, next().getIntExtra("postId", 0));
    }

    @Test
    public void closedBannerStaysClosed() {
        post(2, "any", 1000);
        openMain();
        assertTrue(bannerShown());

        // The banner hides at once; the server-side flag closeBanner is set afterwards by a
        // request, hence the wait.
        main.findViewById(R.id.iv_salary_ad_close).performClick();
        assertFalse(bannerShown());
        waitFor(() -> me.closeBanner);

        // A refresh re-reads the feed; the banner must still be hidden, so the closed state
        // outlives the reload.
        post(2, "newer", 2000);
        pullDown();
        waitFor(() -> contents().contains("newer"));
        assertFalse(bannerShown());
    }

    @Test
    public void firstLoadWithoutNetworkOffersReload() {
        // The active network is saved and then removed, so the first feed load finds no
        // connection; the saved value is restored before the reload.
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        post(2, "after reload", 1000);
        me = loggedIn(true);
        main = open(launch(), MainActivity.class);
        list = (ListView) main.findViewById(R.id.toastMessagList);
        idleFor(1);
        // With no network the error layout replaces the top layout; idleFor lets the failed load
        // finish first.
        assertEquals(View.VISIBLE, main.findViewById(R.id.errerLayout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.topLayout).getVisibility());

        shadowOf(cm).setActiveNetworkInfo(network);
        // The reload button repeats the first load, which now succeeds and hides the error layout.
        main.findViewById(R.id.refresh_btn).performClick();
        waitFor(() -> contents().equals(Arrays.asList("after reload")));
        assertEquals(View.GONE, main.findViewById(R.id.errerLayout).getVisibility());
    }

    @Test
    public void industryCardOpensIndustriesToFollow() {
        post(2, "any", 1000);
        openMain();
        View card = null;
        // Searches the laid-out rows for a shown yunying_container whose title is the
        // follow-industry text; if several match, the last one is kept.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i).findViewById(R.id.yunying_container);
            if (row != null && row.isShown() && "关注行业".equals(text(row, R.id.yunying_item_tite))) {
                card = row;
            }
        }
        card.findViewById(R.id.yunying_otherMessageBt).performClick();
        assertEquals(MyFollowIndustryActivity.class.getName(), next().getComponent().getClassName());
    }
}
