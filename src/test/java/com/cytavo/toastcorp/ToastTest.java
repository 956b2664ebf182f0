/*
 * Exercises posts ("toasts") end to end: composing them with a mood, theme, photo, location, topic
 * or @-mentioned company, and reading them on the detail screen. On that screen tests reply,
 * answer a comment, praise, report and delete. Others cover the full-size picture screen, the
 * topic, simulcast and my-toast lists, and paging of comments and topic feeds. Each test first
 * calls main() to log in and open the main screen. othersPost writes server-side posts by a fresh
 * company-2 user, detail opens a post's screen and waits for its content, and row and
 * clickInDialog find comment rows and dialog buttons. Posts and comments are checked both in the
 * UI and in server.store.
 */
package com.cytavo.toastcorp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import backend.FileApi;
import backend.PostApi;
import backend.Store;
import backend.Users;

import com.cytavo.toastcorp.activity.GossipListUI;
import com.cytavo.toastcorp.activity.ImageViewGestureUI;
import com.cytavo.toastcorp.activity.LianDongActivity;
import com.cytavo.toastcorp.activity.MainActivity;
import com.cytavo.toastcorp.activity.MyToastActivity;
import com.cytavo.toastcorp.activity.PubToastActivity;
import com.cytavo.toastcorp.activity.SelectFaceActivity;
import com.cytavo.toastcorp.activity.ToastCommentUI;
import com.cytavo.toastcorp.activity.ToastDetailUI;
import com.cytavo.toastcorp.activity.ToastPubContentUI;
import com.cytavo.toastcorp.activity.ZaiBaTopicActivity;
import com.cytavo.toastcorp.app.ApiUrls;
import com.cytavo.toastcorp.app.AppHelper;
import com.cytavo.toastcorp.bean.CommentsBean;
import com.cytavo.toastcorp.bean.Post;
import com.cytavo.toastcorp.bean.ThemeBean;
import com.cytavo.toastcorp.service.NotificationPushService;
import com.cytavo.toastcorp.utils.GlobalState;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Toasts: publish, read and discuss, pictures, my toasts, topics and simulcasts. */
public class ToastTest extends Harness {

    /** A logged-in user of company 1 on the main screen. */
    private MainActivity main() {
        Users.User me = loggedIn(true);
        me.companyId = 1;
        MainActivity main = open(launch(), MainActivity.class);
        // Gives the main screen's startup work time to run before the test continues.
        idleFor(1);
        return main;
    }

    /** The compose screen the button opens, past its first-use layer and with a mood picked. */
    private PubToastActivity compose(Activity from, int button) {
        from.findViewById(button).performClick();
        PubToastActivity pub = open(shadowOf(from).getNextStartedActivity(), PubToastActivity.class);
        // Dismisses the compose screen's first-use layer, which would otherwise cover the screen.
        pub.findViewById(R.id.pub_layer_confirm).performClick();
        pickMood(pub);
        return pub;
    }

    /** Picks the first mood of the first category on the mood screen the compose screen opened. */
    private void pickMood(PubToastActivity pub) {
        pub.findViewById(R.id.civ_icon).performClick();
        Intent faceIntent = shadowOf(pub).getNextStartedActivity();
        SelectFaceActivity face = open(faceIntent, SelectFaceActivity.class);
        ListView categories = (ListView) face.findViewById(R.id.lv_face);
        // Categories and their moods load asynchronously, so each level is waited for before
        // clicking.
        waitFor(() -> categories.getChildCount() > 0);
        GridView moods = (GridView) categories.getChildAt(0).findViewById(R.id.item_gallery);
        waitFor(() -> moods.getChildCount() > 0);
        // This first mood is the one stored as mood 11 in the publishing test.
        moods.performItemClick(moods.getChildAt(0), 0, 0);
        assertTrue(face.isFinishing());
        // The mood screen only sets its result and finishes, so the result is handed to the
        // compose screen here with receiveResult.
        shadowOf(pub).receiveResult(faceIntent, shadowOf(face).getResultCode(), shadowOf(face).getResultIntent());
    }

    @Test
    public void publishWithPhotoReachesFeedAndMyToasts() {
        MainActivity main = main();
        // The location is supplied through system properties and is stored on the post as the
        // strings "31.23" and "121.47".
        System.setProperty("location.latitude", "31.23");
        System.setProperty("location.longitude", "121.47");
        // Creates the push service from the Intent the app started, then waits until it has set
        // GlobalState.textValue before composing.
        Robolectric.buildService(NotificationPushService.class, startedService(NotificationPushService.class))
                .create();
        waitFor(() -> GlobalState.textValue != null);

        PubToastActivity pub = compose(main, R.id.title_right_bt);
        ((EditText) pub.findViewById(R.id.et_content)).setText("  周五还要加班  ");
        pub.findViewById(R.id.iv_theme).performClick();
        idleFor(1);
        GridView themes = (GridView) ((ViewGroup) pub.findViewById(R.id.vp_theme_pop)).getChildAt(0);
        // Clicks the fifth theme of the first theme page with no view; its id is read from the
        // adapter to compare with the stored post.
        themes.performItemClick(null, 4, 4);
        int theme = ((ThemeBean) themes.getAdapter().getItem(4)).getThemeId();
        pub.findViewById(R.id.iv_camera).performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_album).performClick();
        Intent pick = shadowOf(pub).getNextStartedActivity();
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // The album result carries the bitmap in the "data" extra, a 40 by 30 picture, which makes
        // the image area appear.
        shadowOf(pub).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertEquals(View.VISIBLE, pub.findViewById(R.id.rl_image).getVisibility());

        pub.findViewById(R.id.title_right).performClick();
        waitFor(pub::isFinishing);
        // The store was empty, so the published post is at index 0.
        Store.Post post = server.store.posts.get(0);
        assertEquals("周五还要加班", post.content);
        assertEquals(11, post.moodId);
        assertEquals(theme, post.theme);
        assertEquals(1, post.companyId);
        assertEquals("31.23", post.la);
        assertEquals("121.47", post.lo);
        // The picture upload is checked through FileApi under the post's picUrl, which is also the
        // failure message.
        assertNotNull(post.picUrl, server.area(FileApi.class).file(post.picUrl));

        ListView feed = (ListView) main.findViewById(R.id.toastMessagList);
        // firstItem skips rows with a null item, so the first post is found past any header.
        waitFor(() -> firstItem(feed) != null);
        assertEquals(post.postId, ((Post) firstItem(feed)).postId);

        ((RadioButton) main.findViewById(R.id.radio_my)).setChecked(true);
        main.findViewById(R.id.my_item_send).performClick();
        MyToastActivity mine = open(shadowOf(main).getNextStartedActivity(), MyToastActivity.class);
        ListView sent = list(mine.findViewById(R.id.mysend_pull_listview));
        waitFor(() -> firstItem(sent) != null);
        assertEquals(post.postId, ((Post) firstItem(sent)).postId);
    }

    @Test
    public void publishTagsTheCompanyPickedInSearch() {
        MainActivity main = main();
        PubToastActivity pub = compose(main, R.id.title_right_bt);
        ((EditText) pub.findViewById(R.id.et_content)).setText("蓝海银行的食堂真好");
        pub.findViewById(R.id.iv_pub_at).performClick();
        Intent search = shadowOf(pub).getNextStartedActivity();
        assertEquals("at", search.getStringExtra("from"));
        shadowOf(pub).receiveResult(search, Activity.RESULT_OK,
                new Intent().putExtra("at_company_name_key", "蓝海银行").putExtra("company_id_key", 2));
        assertEquals("@蓝海银行小伙伴", text(pub, R.id.pub_at_company_tv));
        pub.findViewById(R.id.title_right).performClick();
        waitFor(pub::isFinishing);
        Store.Post post = server.store.posts.get(0);
        // The pick is stored as the post's atCompanyId, and the detail screen shows the same
        // mention text.
        assertEquals(2, post.atCompanyId);
        ToastDetailUI detail = detail(post);
        assertEquals("@蓝海银行小伙伴", text(detail, R.id.detail_at_tv));
    }

    @Test
    public void emptyToastIsRefused() {
        MainActivity main = main();
        PubToastActivity pub = compose(main, R.id.title_right_bt);
        ((EditText) pub.findViewById(R.id.et_content)).setText("   ");
        pub.findViewById(R.id.title_right).performClick();
        idleFor(1);
        // Whitespace-only text is refused with a toast, the screen stays open and nothing is sent.
        assertEquals("请输入职场真心话", ShadowToast.getTextOfLatestToast());
        assertTrue(!pub.isFinishing());
        assertTrue(server.store.posts.isEmpty());
    }

    @Test
    public void backWithTextAsksBeforeDiscarding() {
        PubToastActivity pub = compose(main(), R.id.title_right_bt);
        ((EditText) pub.findViewById(R.id.et_content)).setText("还没写完");
        // A full back press needs both the down and up events. With text entered it opens a
        // confirm dialog instead of finishing.
        pub.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        pub.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(pub.isFinishing());
        clickInDialog(R.id.right_bt);
        assertTrue(pub.isFinishing());
    }

    @Test
    public void discussReportAndDeleteReply() {
        main();
        Store.Post post = othersPost("老板又画饼了", null, 0);
        Store.Comment theirs = comment(post, post.uid, "可不是嘛");
        ToastDetailUI detail = detail(post);
        waitFor(() -> row(detail, "可不是嘛") != null);

        EditText reply = (EditText) detail.findViewById(R.id.user_reply_et);
        reply.setText("同感");
        detail.findViewById(R.id.btn_reply).performClick();
        waitFor(() -> row(detail, "同感") != null);
        // Index 1, because the other user's comment was stored first.
        Store.Comment mine = server.store.comments.get(1);
        // A reply typed without choosing a comment is top-level, parent 0.
        assertEquals(0, mine.parentId);
        assertEquals("2条评论", text(detail, R.id.commentShow));

        // Clicking a comment row makes the next reply answer that comment; the new comment's
        // parentId is the clicked comment's id.
        row(detail, "可不是嘛").findViewById(R.id.ll_layout).performClick();
        reply.setText("画饼充饥");
        detail.findViewById(R.id.btn_reply).performClick();
        waitFor(() -> row(detail, "画饼充饥") != null);
        Store.Comment answer = server.store.comments.get(2);
        assertEquals(theirs.commentId, answer.parentId);
        // A reply row shows the text of the comment it answers.
        assertEquals("可不是嘛", text(row(detail, "画饼充饥"), R.id.companyName));

        detail.findViewById(R.id.ll_praise).performClick();
        waitFor(() -> "1".equals(text(detail, R.id.item_praise_count)));
        assertTrue(post.praisedBy.contains(mine.uid));

        detail.findViewById(R.id.title_right_bt).performClick();
        // Report option four, then reason two, files a report of type 1 on the post with reason 2.
        // The picture screen's third option gives reason 3.
        clickInDialog(R.id.btn_four);
        clickInDialog(R.id.btn_two);
        waitFor(() -> !server.area(PostApi.class).reports.isEmpty());
        PostApi.Report report = server.area(PostApi.class).reports.get(0);
        assertEquals(1, report.type);
        assertEquals(post.postId, report.targetId);
        assertEquals(2, report.reason);
        waitFor(() -> app().getString(R.string.jubao_success).equals(ShadowToast.getTextOfLatestToast()));

        // A long click on the user's own reply offers deletion, which needs confirming. Only the
        // reply gets status 5; the top-level comment keeps 0.
        row(detail, "画饼充饥").findViewById(R.id.ll_layout).performLongClick();
        clickInDialog(R.id.btn_one);
        clickInDialog(R.id.right_bt);
        waitFor(() -> row(detail, "画饼充饥") == null);
        assertEquals(5, answer.status);
        assertEquals(0, mine.status);
    }

    @Test
    public void pictureOpensFullSizeSavesAndReports() {
        main();
        // With external storage mounted, the picture screen can save the file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Store.Post post = othersPost("新工位", "http://files.example/files/seed/desk.png", 0);
        ToastDetailUI detail = detail(post);
        detail.findViewById(R.id.bigPicimag).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(post.picUrl, intent.getStringExtra("picUrl"));
        ImageViewGestureUI picture = open(intent, ImageViewGestureUI.class);
        ImageView image = (ImageView) ((ViewGroup) picture.findViewById(R.id.layout)).getChildAt(0);
        waitFor(() -> image.getDrawable() != null);

        picture.findViewById(R.id.saveLayout).performClick();
        // The saved file takes the URL's last path segment as its name, inside the save directory.
        File saved = new File(ImageViewGestureUI.getSaveDir(picture) + "desk.png");
        assertTrue(saved.length() > 0);
        // The toast after saving shows the save directory.
        assertEquals(ImageViewGestureUI.getSaveDir(picture), ShadowToast.getTextOfLatestToast());

        picture.findViewById(R.id.jubaoLayout).performClick();
        clickInDialog(R.id.btn_three);
        waitFor(() -> !server.area(PostApi.class).reports.isEmpty());
        PostApi.Report report = server.area(PostApi.class).reports.get(0);
        assertEquals(post.postId, report.targetId);
        // A picture report carries the post and its author.
        assertEquals(post.uid, report.targetUid);
        assertEquals(3, report.reason);
    }

    @Test
    public void topicListLeadsToTopicAndPublishingIntoIt() {
        main();
        Store.Post older = othersPost("加班到十点", null, 1);
        othersPost("别的话题", null, 2);
        GossipListUI topics = open(new Intent(app(), GossipListUI.class), GossipListUI.class);
        ListView topicList = list(topics.findViewById(R.id.gossiplist));
        // Waits until the list has more than three rows before clicking.
        waitFor(() -> topicList.getAdapter().getCount() > 3);
        // Clicks position 1 with no view and expects topic 1 to be opened.
        topicList.performItemClick(null, 1, 0);
        Intent intent = shadowOf(topics).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("topicId", 0));
        ZaiBaTopicActivity topic = open(intent, ZaiBaTopicActivity.class);
        ListView feed = list(topic.findViewById(R.id.zaibaToastList));
        // Rows whose item is null are skipped by firstItem, and the first real item must be a
        // post, not a placeholder.
        waitFor(() -> firstItem(feed) instanceof Post);
        assertEquals("加班那些事", text(topic, R.id.topic_title));
        assertEquals(older.postId, ((Post) firstItem(feed)).postId);
        // Only the post of topic 1 is listed, not the one of topic 2.
        assertEquals(1, count(feed, Post.class));

        PubToastActivity pub = compose(topic, R.id.add_toast_btn);
        ((EditText) pub.findViewById(R.id.et_content)).setText("又是通宵");
        pub.findViewById(R.id.title_right).performClick();
        waitFor(pub::isFinishing);
        // The two seeded posts come first in the store, so the new post is at index 2.
        Store.Post published = server.store.posts.get(2);
        assertEquals(1, published.topicId);
        // The topic screen reloads after publishing, and the new post comes first.
        waitFor(() -> ((Post) firstItem(feed)).postId == published.postId);
        assertEquals(2, count(feed, Post.class));

        // Position 2 is the newest post here, the same one firstItem found.
        feed.performItemClick(null, 2, 0);
        Intent open = shadowOf(topic).getNextStartedActivity();
        assertEquals(ToastDetailUI.class.getName(), open.getComponent().getClassName());
        assertEquals(published.postId, open.getIntExtra("postId", 0));
    }

    @Test
    public void contentScreenOpensTheCommentScreen() {
        main();
        ToastPubContentUI content = open(new Intent(app(), ToastPubContentUI.class), ToastPubContentUI.class);
        content.findViewById(R.id.user_reply_et).performClick();
        assertEquals(ToastCommentUI.class.getName(), started(content).getComponent().getClassName());
    }

    @Test
    public void topicPullUpWithNoPageLeftEndsTheRefresh() {
        main();
        // 21 posts make one full page of 20 and a second page of one.
        for (int i = 0; i < 21; i++) {
            othersPost("加班第" + i + "天", null, 1);
        }
        Intent intent = new Intent(app(), ZaiBaTopicActivity.class).putExtra("topicId", 1);
        PullToRefreshListView pull = (PullToRefreshListView) open(intent, ZaiBaTopicActivity.class).findViewById(R.id.zaibaToastList);
        ListView feed = pull.getRefreshableView();
        waitFor(() -> count(feed, Post.class) == 20);
        // the second and last page fails to load; the next pull up has no page left to ask for
        server.route(ApiUrls.TOPIC_FEED_URL, call -> null);
        pullUp(pull);
        waitFor(() -> !pull.isRefreshing());
        pullUp(pull);
        // The second pull up ends at once, without starting a refresh.
        assertFalse(pull.isRefreshing());
    }

    /** Scrolls the list to its end and drags it up past the refresh indicator's height. */
    private void pullUp(PullToRefreshListView pull) {
        ListView list = pull.getRefreshableView();
        // Pull-up refresh starts only when the list is scrolled to its end.
        list.setSelection(list.getCount() - 1);
        idleFor(1);
        long t = SystemClock.uptimeMillis();
        int x = pull.getWidth() / 2;
        // The drag starts 10 px above the bottom and moves up in 20 steps of 20 px. That is 400 px
        // in all, over 500 ms of event time.
        int y = pull.getHeight() - 10;
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int dy = 20; dy <= 400; dy += 20) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + dy, MotionEvent.ACTION_MOVE, x, y - dy, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, y - 400, 0));
    }

    @Test
    public void simulcastShowsItsTopicsToastsAndLeadsToTheEditionBefore() {
        main();
        Store.Post post = othersPost("年终奖发了两个月", null, 2);
        // The topic-1 post is not listed: the simulcast shows only the topic-2 post.
        othersPost("加班", null, 1);
        Intent intent = new Intent(app(), LianDongActivity.class).putExtra("simulcastId", 3);
        LianDongActivity simulcast = open(intent, LianDongActivity.class);
        ListView feed = list(simulcast.findViewById(R.id.zaibaToastList));
        waitFor(() -> firstItem(feed) instanceof Post);
        assertEquals(post.postId, ((Post) firstItem(feed)).postId);
        assertEquals(1, count(feed, Post.class));
        assertEquals("12/10今天精选", text(simulcast, R.id.title_name));
        assertEquals("年底了，你的年终奖发了吗", text(simulcast, R.id.news_content));
        // Position 2 holds the first post of the feed, and clicking it opens that post.
        feed.performItemClick(null, 2, 0);
        assertEquals(post.postId, shadowOf(simulcast).getNextStartedActivity().getIntExtra("postId", 0));

        View previous = simulcast.findViewById(R.id.hasNextLayout);
        assertEquals(View.VISIBLE, previous.getVisibility());
        previous.performClick();
        // The edition-before button opens simulcast 2 from simulcast 3.
        assertEquals(2, shadowOf(simulcast).getNextStartedActivity().getIntExtra("simulcastId", 0));
    }

    @Test
    public void myToastTabsListSentCommentedPraisedAndDeleteDropsIt() {
        MainActivity main = main();
        // The logged-in user is looked up on the server by the ticket the app holds.
        Users.User me = server.area(Users.class).byTicket(AppHelper.ticket);
        Store.Post commented = othersPost("评论过的", null, 0);
        comment(commented, me.id, "我说两句");
        Store.Post praised = othersPost("赞过的", null, 0);
        praised.praisedBy.add(me.id);
        Store.Post own = othersPost("我自己的", null, 0);
        // Changing the author after creation makes the post the user's own, so it is listed under
        // sent.
        own.uid = me.id;
        ((RadioButton) main.findViewById(R.id.radio_my)).setChecked(true);
        main.findViewById(R.id.my_item_comment).performClick();
        MyToastActivity mine = open(shadowOf(main).getNextStartedActivity(), MyToastActivity.class);
        ListView commentedList = list(mine.findViewById(R.id.mycomment_pull_listview));
        waitFor(() -> firstItem(commentedList) != null);
        assertEquals(commented.postId, ((Post) firstItem(commentedList)).postId);
        assertEquals(1, count(commentedList, Post.class));

        ((RadioButton) mine.findViewById(R.id.radio_praise)).setChecked(true);
        idleFor(1);
        ListView praisedList = list(mine.findViewById(R.id.mypraise_pull_listview));
        waitFor(() -> firstItem(praisedList) != null);
        assertEquals(praised.postId, ((Post) firstItem(praisedList)).postId);
        assertEquals(app().getString(R.string.my_praise), text(mine, R.id.title_name));

        ((RadioButton) mine.findViewById(R.id.radio_send)).setChecked(true);
        idleFor(1);
        ListView sent = list(mine.findViewById(R.id.mysend_pull_listview));
        waitFor(() -> firstItem(sent) != null);
        sent.performItemClick(null, 1, 0);
        Intent open = shadowOf(mine).getNextStartedActivity();
        assertEquals(own.postId, open.getIntExtra("postId", 0));
        ToastDetailUI detail = detail(own);
        detail.findViewById(R.id.title_right_bt).performClick();
        // Option four on the user's own post is deletion, confirmed with the dialog's right
        // button. The post gets status 5 and then drops out of the sent list.
        clickInDialog(R.id.btn_four);
        clickInDialog(R.id.right_bt);
        waitFor(() -> detail.findViewById(R.id.title_left_btn) != null);
        assertEquals(5, own.status);
        waitFor(() -> firstItem(sent) == null);
    }

    @Test
    public void commentsLoadPageByPage() {
        main();
        Store.Post post = othersPost("楼很高", null, 0);
        for (int i = 1; i <= 25; i++) {
            // 25 comments: the first page shows 20, while the header counts all 25.
            comment(post, post.uid, "第" + i + "楼");
        }
        ToastDetailUI detail = detail(post);
        ListView list = (ListView) detail.findViewById(R.id.xlistview);
        waitFor(() -> count(list, CommentsBean.class) == 20);
        assertEquals("25条评论", text(detail, R.id.commentShow));
        int last = list.getAdapter().getCount() - 1;
        // The adapter's last row is the load-more footer, and its first child loads the remaining
        // 5.
        ViewGroup footer = (ViewGroup) list.getAdapter().getView(last, null, list);
        footer.getChildAt(0).performClick();
        waitFor(() -> count(list, CommentsBean.class) == 25);
        assertNotNull(row(detail, "第25楼"));
    }

    @Test
    public void goneToastAndRepeatedReportAreTold() {
        main();
        Store.Post post = othersPost("马上删", null, 0);
        ToastDetailUI detail = detail(post);
        // The post is marked deleted after its detail loaded, so the screen still offers replying.
        // The reply is refused with a toast and nothing is stored.
        post.status = 5;
        ((EditText) detail.findViewById(R.id.user_reply_et)).setText("还在吗");
        detail.findViewById(R.id.btn_reply).performClick();
        waitFor(() -> app().getString(R.string.del_feed_ed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, server.store.comments.size());

        Store.Post other = othersPost("举报两次", null, 0);
        ToastDetailUI second = detail(other);
        // The same report is sent twice. The first succeeds and the second is told it repeats, and
        // only one report is stored.
        for (int told : new int[] {R.string.jubao_success, R.string.jubao_repeat_to_report}) {
            second.findViewById(R.id.title_right_bt).performClick();
            clickInDialog(R.id.btn_four);
            clickInDialog(R.id.btn_one);
            waitFor(() -> app().getString(told).equals(ShadowToast.getTextOfLatestToast()));
        }
        assertEquals(1, server.area(PostApi.class).reports.size());

        // Opening the now-deleted post's detail is checked by waiting for its back button.
        ToastDetailUI gone = open(new Intent(app(), ToastDetailUI.class).putExtra("postId", post.postId),
                ToastDetailUI.class);
        waitFor(() -> gone.findViewById(R.id.title_left_btn) != null);
    }

    /** A post another user of company 2 wrote, as the server holds it. */
    private Store.Post othersPost(String content, String picUrl, int topicId) {
        // Each call creates a new author in company 2, so every such post has a different uid from
        // the logged-in user.
        Users.User author = server.area(Users.class).create();
        author.companyId = 2;
        // The post is also filed under company 2. Later fields are set on the server's object
        // directly, so they apply to every later request for it.
        Store.Post post = post(author.id, 2, content, System.currentTimeMillis());
        post.moodId = 21;
        post.picUrl = picUrl;
        post.topicId = topicId;
        return post;
    }

    /** The detail screen of a post, as a feed card opens it, once its detail has loaded. */
    private ToastDetailUI detail(Store.Post post) {
        Intent intent = new Intent(app(), ToastDetailUI.class).putExtra("postId", post.postId);
        ToastDetailUI detail = open(intent, ToastDetailUI.class);
        // Waiting for the content makes sure the detail reply has been shown before the test acts
        // on the screen.
        waitFor(() -> post.content.equals(text(detail, R.id.item_context)));
        return detail;
    }

    /** The comment row showing the text, scrolled into view; null when no comment has it. */
    private View row(ToastDetailUI detail, String content) {
        ListView list = (ListView) detail.findViewById(R.id.xlistview);
        for (int p = 0; p < list.getAdapter().getCount(); p++) {
            Object item = list.getAdapter().getItem(p);
            if (item instanceof CommentsBean && content.equals(((CommentsBean) item).getContent())) {
                // Scrolling the row into view and idling lays it out as a child. Its child index
                // is its position minus the first visible position.
                list.setSelection(p);
                idleFor(1);
                return list.getChildAt(p - list.getFirstVisiblePosition());
            }
        }
        return null;
    }

    /** Clicks a button of the dialog on top. */
    private void clickInDialog(int id) {
        // Looks the button up in the latest dialog's window, then runs pending work so the click's
        // effects are posted.
        ShadowDialog.getLatestDialog().getWindow().findViewById(id).performClick();
        idleFor(0);
    }

    private static ListView list(View pullToRefresh) {
        return ((PullToRefreshListView) pullToRefresh).getRefreshableView();
    }

    /** The service the app asked to start, taken off the started list. */
    private Intent startedService(Class<?> type) {
        Intent intent;
        do {
            // Takes started services off the queue until the wanted one, so services started
            // before it are dropped.
            intent = shadowOf(app()).getNextStartedService();
        } while (!intent.getComponent().getClassName().equals(type.getName()));
        return intent;
    }

    /** How many rows of the list hold items of the type. */
    private static int count(ListView list, Class<?> type) {
        int count = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Header or footer rows hold null or other types and are not counted.
            if (type.isInstance(list.getAdapter().getItem(i))) {
                count++;
            }
        }
        return count;
    }

    private static Object firstItem(ListView list) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // The first non-null item, skipping rows whose item is null; returns null when the
            // list holds no items.
            if (item != null) {
                return item;
            }
        }
        return null;
    }
}
