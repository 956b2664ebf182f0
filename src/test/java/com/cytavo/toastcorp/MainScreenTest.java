/*
 * Checks MainActivity against the backend. It covers the tab chosen from extras at launch and on a
 * new Intent, and the "me" tab's toast entries. It also covers the unread badges computed from
 * seeded letters, comments and posts and changed by a Bounds event on the EventBus, and the report
 * sent when the app is opened from a notification. Last, it covers the Discover tab's hot
 * companies, topics, simulcasts and banner. The tall screen qualifier gives lists room to lay out
 * more rows as child views, which findViewById can then find.
 */
package com.cytavo.toastcorp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import backend.ApiServer;
import backend.SettingsApi;
import backend.Store;
import backend.Users;

import com.cytavo.toastcorp.activity.CompanyActivity;
import com.cytavo.toastcorp.activity.CompanySearchActivity;
import com.cytavo.toastcorp.activity.GossipListUI;
import com.cytavo.toastcorp.activity.LianDongActivity;
import com.cytavo.toastcorp.activity.MainActivity;
import com.cytavo.toastcorp.activity.MyToastActivity;
import com.cytavo.toastcorp.activity.PubToastActivity;
import com.cytavo.toastcorp.activity.ZaiBaTopicActivity;
import com.cytavo.toastcorp.app.ApiUrls;
import com.cytavo.toastcorp.bean.Simulcast;
import com.cytavo.toastcorp.event.Bounds;

import de.greenrobot.event.EventBus;

import org.junit.Test;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


/** MainActivity: its tabs and extras, the "me" entries, the badges and Discover. */
@Config(qualifiers = "w360dp-h2000dp")
public class MainScreenTest extends Harness {

    /**
     * Set by openMain, or directly by tests that need extra setup before the screen opens.
     */
    Users.User me;
    MainActivity main;

    MainActivity openMain() {
        me = loggedIn(true);
        me.companyId = 1;
        main = open(launch(), MainActivity.class);
        return main;
    }

    void post(int companyId, int topicId) {
        // Posts by the fixed author uid 999 for the given company, stamped now; topic 0 is used
        // for posts outside any topic.
        post(999, companyId, "post", System.currentTimeMillis()).topicId = topicId;
    }


    boolean shown(String tag) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
        // A fragment that was added but is hidden counts as not shown.
        return fragment != null && fragment.isVisible();
    }

    int checkedTab() {
        return ((RadioGroup) main.findViewById(R.id.main_radiogroup)).getCheckedRadioButtonId();
    }

    Intent clicked(int id) {
        main.findViewById(id).performClick();
        // Returns null when the click started no screen.
        return shadowOf(main).getNextStartedActivity();
    }

    static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    String badge(int id) {
        TextView view = (TextView) main.findViewById(id);
        // Null means hidden. An empty string means a visible dot with no number, as the reply
        // badge shows after the Bounds event.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    @Test
    public void tabIndexExtraOpensItsTabAlsoWhenReentered() {
        me = loggedIn(true);
        me.companyId = 1;
        Intent intent = new Intent(app(), MainActivity.class).putExtra("tab_index_key", 1);
        // Built with its own controller, not with open(), so the same activity can receive
        // newIntent later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        main = controller.get();
        assertEquals(R.id.radio_discover, checkedTab());
        assertTrue(shown("discover"));
        assertFalse(shown("toast"));

        // 换了公司后回来：首页重新加载
        post(1, 0);
        // The new Intent carries in_flag_key and no tab index, and switches the screen back to the
        // toast tab.
        controller.newIntent(new Intent(app(), MainActivity.class).putExtra("in_flag_key", 1));
        // Runs the work the new Intent posted before checking the tab.
        idleFor(0);
        assertEquals(R.id.radio_toast, checkedTab());
        // Waits for a feed row built from the post created just before, which shows the feed was
        // reloaded.
        waitFor(() -> main.findViewById(R.id.item_context) != null);
        assertTrue(shown("toast"));
    }

    /** The other entries of the "me" tab are opened by the tests of their screens. */
    @Test
    public void meEntriesOpenMyToastsAtTheirTabs() {
        openMain();
        main.findViewById(R.id.radio_my).performClick();
        int[] toastTabs = {R.id.my_item_send, R.id.my_item_comment, R.id.my_item_praise};
        for (int i = 0; i < toastTabs.length; i++) {
            Intent mine = clicked(toastTabs[i]);
            assertEquals(MyToastActivity.class.getName(), screen(mine));
            // The entries map in order to MyToastActivity tabs 0, 1 and 2: sent, commented and
            // praised.
            assertEquals(i, mine.getIntExtra("tab_index_key", -1));
        }
    }

    @Test
    public void unreadCountsAndBoundsEventsShowBadges() throws Exception {
        me = loggedIn(true);
        me.companyId = 1;
        Users.User other = server.area(Users.class).create();
        // The user's own post at company 2. Two comments by another user on it make up the comment
        // badge's 2.
        Store.Post mine = post(me.id, 2, "mine", 1);
        comment(mine, other.id, "a");
        comment(mine, other.id, "b");
        Store.Post theirs = post(999, 3, "theirs", 2);
        // The other user's comment is a reply to the user's comment d on someone else's post; it
        // shows as a dot, not as a number.
        comment(theirs, other.id, "c").parentId = comment(theirs, me.id, "d").commentId;
        for (int i = 0; i < 4; i++) {
            post(1, 0);
        }
        for (int i = 0; i < 3; i++) {
            // Three letters from the other user to this user about their post give the chat
            // badge's 3.
            LetterScreens.callAs(other, ApiUrls.PRIVATE_LETTER_SEND,
                    "postId=" + mine.postId + "&receiveUid=" + me.id + "&type=1&content=hi");
        }
        main = open(launch(), MainActivity.class);
        // 3 letters, 2 comments on my post, a reply to my comment (a dot), 4 colleagues' posts
        waitFor(() -> "9".equals(badge(R.id.main_message_count_warn)));
        assertEquals("3", badge(R.id.chat_count_warn));
        assertEquals("2", badge(R.id.message_count_warn));
        assertEquals("4", badge(R.id.mycompany_count_warn));
        assertEquals(null, badge(R.id.follow_count_warn));
        assertEquals("星河科技", main.getUnreadInfo().myCompanyName);

        // 看过了私信和第1类消息：第2类消息只剩红点
        Bounds seen = new Bounds();
        seen.bottom = 3;
        seen.left = 2;
        // The badges are asserted right after the post with no wait, so the subscriber updates
        // them during the post call. The total drops from 9 to 4, leaving the colleague posts, and
        // the message badge becomes a dot.
        EventBus.getDefault().post(seen);
        assertEquals(null, badge(R.id.chat_count_warn));
        assertEquals("", badge(R.id.message_count_warn));
        assertEquals("4", badge(R.id.main_message_count_warn));
    }

    @Test
    public void notificationOpenIsReportedAfterFirstFeedLoad() {
        SettingsApi stats = server.area(SettingsApi.class);
        me = loggedIn(true);
        post(2, 0);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                fromNotification(601, 77)).setup();
        main = controller.get();
        // The report is expected once, after the first feed load. The feed holds the company-2
        // post made above.
        waitFor(() -> stats.reports().size() == 1);
        assertEquals("601 77", stats.reports().get(0).action + " " + stats.reports().get(0).batchId);
        assertEquals(ApiUrls.BATCH_URL_OTHER_BOX, stats.reports().get(0).url);
        // The pending task is done once it has been reported.
        assertFalse(main.hasPendingTask);

        // 已在栈中时再从通知打开：首页不再加载，直接上报
        controller.newIntent(fromNotification(701, 78));
        waitFor(() -> stats.reports().size() == 2);
        assertEquals("701 78", stats.reports().get(1).action + " " + stats.reports().get(1).batchId);
    }

    Intent fromNotification(int actionType, int batchId) {
        // The boolean flag marks the launch as coming from a notification; actionType and batchId
        // are reported as sent.
        return new Intent(app(), MainActivity.class).putExtra("com.cytavo.toastcorp.from.notification", true)
                .putExtra("actionType", actionType).putExtra("batchId", batchId);
    }

    @Test
    public void discoverShowsHotCompaniesTopicsAndSimulcastsAndOpensThem() {
        // Company 3 has two of the three posts, both in topic 3, so it leads the hot companies and
        // that topic leads the topics.
        post(3, 3);
        post(3, 3);
        post(2, 1);
        openMain();
        main.findViewById(R.id.radio_discover).performClick();
        waitFor(() -> main.findViewById(R.id.shortName) != null && main.findViewById(R.id.title) != null);
        TextView firstCompany = (TextView) main.findViewById(R.id.shortName);
        assertEquals("晨光传媒", firstCompany.getText().toString());
        assertEquals("奇葩同事", ((TextView) main.findViewById(R.id.title)).getText().toString());

        Intent company = clicked(R.id.company_logo);
        assertEquals(CompanyActivity.class.getName(), screen(company));
        assertEquals("3", company.getStringExtra("company_id_key"));

        ((View) main.findViewById(R.id.qibaitem).getParent()).performClick();
        Intent topic = shadowOf(main).getNextStartedActivity();
        assertEquals(ZaiBaTopicActivity.class.getName(), screen(topic));
        assertEquals(3, topic.getIntExtra("topicId", 0));
        assertEquals("奇葩同事", topic.getStringExtra("titleName"));

        Intent simulcast = clicked(R.id.lp_picone);
        assertEquals(LianDongActivity.class.getName(), screen(simulcast));
        assertEquals(3, ((Simulcast) simulcast.getSerializableExtra("bean")).getSimulcastId());

        ((View) main.findViewById(R.id.tv_name).getParent()).performClick();
        assertEquals(PubToastActivity.class.getName(), screen(shadowOf(main).getNextStartedActivity()));
        Intent search = clicked(R.id.search_btn);
        assertEquals(CompanySearchActivity.class.getName(), screen(search));
        // Discover marks itself as the search's origin, as the follows screen does with "follows".
        assertEquals("discover", search.getStringExtra("from"));
        assertEquals(GossipListUI.class.getName(), screen(clicked(R.id.gossipLayout)));
    }

    ViewPager banner() {
        return (ViewPager) main.findViewById(R.id.mviewPager);
    }

    @Test
    public void discoverBannerOpensItsTarget() {
        openMain();
        main.findViewById(R.id.radio_discover).performClick();
        // a page is clickable once every banner picture has arrived
        waitFor(() -> banner() != null && banner().getChildCount() > 0 && banner().getChildAt(0).hasOnClickListeners());
        banner().getChildAt(0).performClick();
        Intent company = shadowOf(main).getNextStartedActivity();
        assertEquals(CompanyActivity.class.getName(), screen(company));
        assertEquals("1", company.getStringExtra("company_id_key"));
    }

    @Test
    public void discoverBannerShowsThePicturesThatArriveWhenOneCannotBeFetched() throws Exception {
        // the first banner's picture host refuses the connection
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        String refused = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + closed.getLocalPort() + "/b.png";
        closed.close();
        server.route(ApiUrls.DISCOVER_INFO, call -> {
            Map<String, Object> first = new HashMap<String, Object>();
            first.put("recommendType", 3);
            first.put("targetId", 1);
            first.put("picUrl", refused);
            // The second banner copies the first one's type and target and differs only in its
            // picture, which the test server serves.
            Map<String, Object> second = new HashMap<String, Object>(first);
            second.put("picUrl", server.address() + "/files/seed/banner_dis2.png");
            Map<String, Object> reply = ApiServer.ok();
            reply.put("placeModelList", Arrays.asList(first, second));
            return reply;
        });
        openMain();
        main.findViewById(R.id.radio_discover).performClick();
        // the second picture replaces the placeholder page
        waitFor(() -> banner() != null && banner().getChildCount() > 0
                && shadowOf(((ImageView) banner().getChildAt(0)).getDrawable()).getCreatedFromResId() != R.drawable.banner_1);
    }
}
