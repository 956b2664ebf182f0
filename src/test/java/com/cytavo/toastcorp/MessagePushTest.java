/*
 * Drives the message centre and the push paths against the in-process server. The centre test
 * gives two of the user's posts comments from another user. It then checks that the grid has one
 * row per post, that a long press removes a row, and that ignore-all clears the badges, each step
 * confirmed by the server's unread count. The push tests send raw broadcasts to the push receivers
 * and follow the notification that results. notified() reads notification 1 and then cancels
 * everything, so each later call waits for a new one.
 */
package com.cytavo.toastcorp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import backend.LetterApi;
import backend.SettingsApi;
import backend.Store;
import backend.Users;

import com.cytavo.toastcorp.activity.ChatActivity;
import com.cytavo.toastcorp.activity.MainActivity;
import com.cytavo.toastcorp.activity.MyMessageActivity;
import com.cytavo.toastcorp.activity.ToastDetailUI;
import com.cytavo.toastcorp.app.ApiUrls;
import com.cytavo.toastcorp.receiver.PushNotifier;
import com.cytavo.toastcorp.service.NotificationPushService;
import com.cytavo.toastcorp.service.SyncMoodService;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.igexin.sdk.PushManager;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The message centre (activity on my posts, ignoring it) and push notifications. */
public class MessagePushTest extends LetterScreens {

    @Test
    public void messageCentreListsCommentsAndIgnoringClearsThem() {
        Users.User me = user(1);
        Users.User other = user(2);
        Store.Post first = post(me, "我的第一条吐司");
        Store.Post second = post(me, "我的第二条吐司");
        // The first post gets one comment and the second gets two. The grid shows one row per
        // post, so these 3 comments give 2 rows, and the second post's row carries the badge 2.
        comment(first, other.id, "同感");
        comment(second, other.id, "+1");
        comment(second, other.id, "顶");
        signIn(me);
        MyMessageActivity centre = fromMe(R.id.my_item_message, MyMessageActivity.class);
        GridView grid = ((PullToRefreshGridView) centre.findViewById(R.id.message_pull_gridview)).getRefreshableView();
        waitFor(() -> grid.getAdapter().getCount() == 2);
        // Row 0 is the second post, the one with two comments.
        View newest = grid.getAdapter().getView(0, null, grid);
        assertEquals("我的第二条吐司", text(newest, R.id.item_message_content));
        assertEquals("2", text(newest, R.id.item_new_num));

        // Long-pressing row 0 and confirming removes that post's row. That leaves 1 row, and only
        // the first post's single comment is still unread on the server.
        grid.getOnItemLongClickListener().onItemLongClick(grid, newest, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.right_bt).performClick();
        waitFor(() -> grid.getAdapter().getCount() == 1);
        assertEquals(app().getString(R.string.operation_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.area(LetterApi.class).newMessageCount(me.id, 1));

        // The title's right button asks to ignore everything. After confirming, the remaining row
        // loses its badge and the server's count drops from 1 to 0.
        centre.findViewById(R.id.title_right).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.right_bt).performClick();
        waitFor(() -> app().getString(R.string.ignore_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_new_num).getVisibility());
        assertEquals(0, server.area(LetterApi.class).newMessageCount(me.id, 1));
    }

    @Test
    public void mainScreenRegistersForPush() {
        Users.User me = user(1);
        signIn(me);
        show(launch(), MainActivity.class);
        Map<Integer, Map<Integer, String>> tokens = server.area(LetterApi.class).deviceTokens;
        // Registration is asynchronous, so this waits for both tokens. Key 1 must hold
        // PushNotifier.geClientId and key 2 must hold PushNotifier.miRegId.
        waitFor(() -> tokens.containsKey(me.id) && tokens.get(me.id).size() == 2);
        assertEquals(PushNotifier.geClientId, tokens.get(me.id).get(1));
        assertEquals(PushNotifier.miRegId, tokens.get(me.id).get(2));
        List<String> services = new ArrayList<String>();
        // Collects the class names of every service the app started, so the checks below do not
        // depend on start order.
        for (Intent service : shadowOf(app()).getAllStartedServices()) {
            services.add(service.getComponent().getClassName());
        }
        assertTrue(services.contains(SyncMoodService.class.getName()));
        assertTrue(services.contains(NotificationPushService.class.getName()));
    }

    /**
     * Waits for the notification with id 1 and returns the intent its tap would fire. cancelAll is
     * needed because without it the next call would find the old notification and return at once.
     */
    private Intent notified() {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(manager).getNotification(1) != null);
        Notification notification = shadowOf(manager).getNotification(1);
        manager.cancelAll();
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void pushMessagesOpenTheirScreens() throws Exception {
        Users.User me = user(1);
        Users.User other = user(2);
        Store.Post post = post(me, "今天加班到十点");
        signIn(me);
        // The other user sends the private letter, so the server has a chat session with one
        // message for the chat screen to load.
        callAs(other, ApiUrls.PRIVATE_LETTER_SEND,
                "postId=" + post.postId + "&receiveUid=" + me.id + "&type=1&content=%E5%9C%A8%E5%90%97");
        LetterApi letters = server.area(LetterApi.class);
        // The payload names that session by the id of the server's first session. Its actionType 7
        // and batchId 9 are the values the shown-report must echo back.
        String letter = "{\"msg\":\"transmission\",\"content\":\"新私信\",\"showType\":1001,\"privateLetterId\":"
                + letters.sessions.get(0).id + ",\"actionType\":7,\"batchId\":9}";
        app().sendBroadcast(new Intent(PushManager.ACTION).putExtra("action", 10001)
                .putExtra("payload", letter.getBytes("UTF-8")));
        // Tapping the notification opens the chat, which loads the one message that was sent.
        ChatActivity chat = show(notified(), ChatActivity.class);
        waitFor(() -> rows(chat, R.id.xlistview).getCount() == 1);
        assertEquals("在吗", text(row(chat, R.id.xlistview, 0), R.id.tv_message));
        // The receiver reports the notification as shown, carrying the payload's action and batch
        // id as strings.
        waitFor(() -> server.area(SettingsApi.class).reports().stream().anyMatch(report ->
                report.url.equals(ApiUrls.PUSH_SHOWN_REPORT) && report.action.equals("7") && report.batchId.equals("9")));

        // showType 101 carries a postId and a commentId. The notification must pass both into the
        // detail screen's intent, along with the from-notification flag.
        String reply = "{\"content\":\"有人回复了你\",\"showType\":101,\"postId\":" + post.postId + ",\"commentId\":5}";
        app().sendBroadcast(new Intent(PushMessageReceiver.ACTION)
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, new MiPushMessage(reply, false)));
        Intent detail = notified();
        assertEquals(ToastDetailUI.class.getName(), detail.getComponent().getClassName());
        assertEquals(post.postId, detail.getIntExtra("postId", 0));
        assertEquals(5, detail.getIntExtra("commentId", 0));
        assertTrue(detail.getBooleanExtra("com.cytavo.toastcorp.from.notification", false));

        // a message the push service showed itself opens its screen at once
        app().sendBroadcast(new Intent(PushMessageReceiver.ACTION)
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, new MiPushMessage("{\"showType\":601}", true)));
        // This message raises no notification to read, so the test waits for a started activity
        // instead.
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }
}
