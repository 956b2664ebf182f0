/*
 * Covers private letters end to end: a second user reaches ChatActivity about a post through
 * chatAbout, sends text, moods or a photo, and the tests check both the chat list and LetterApi's
 * state on the test server. Tests that switch sides call signIn and read the other user's inbox
 * from the "me" tab. The other side's actions arrive through callAs HTTP calls, and lost
 * connectivity is simulated through the shadow ConnectivityManager.
 */
package com.cytavo.toastcorp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import backend.ApiServer;
import backend.FileApi;
import backend.LetterApi;
import backend.Store;
import backend.Users;

import com.cytavo.toastcorp.activity.ChatActivity;
import com.cytavo.toastcorp.activity.PrivateLetterListActivity;
import com.cytavo.toastcorp.app.ApiUrls;
import com.cytavo.toastcorp.service.SyncMoodService;
import com.cytavo.toastcorp.storage2.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Private letters: start one from a post, chat (text, mood, photo), the inbox, burning a letter. */
public class LetterTest extends LetterScreens {

    /** Photo button, "album", and the gallery answers with a 400 x 300 picture. */
    private void pickPhoto(ChatActivity chat) {
        // Opens the photo popup, picks "album", takes the pick intent the chat started for a
        // result and answers it with a bitmap in the "data" extra.
        chat.findViewById(R.id.btn_chat_photo).performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_album).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        // 400 x 300 scales by 2.4 to fit 960 x 960: 400 x 2.4 = 960 and 300 x 2.4 = 720, as the
        // photo test expects.
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", photo));
    }

    @Test
    public void letterFromPostReachesTheOtherInbox() {
        Users.User author = user(1);
        Users.User me = user(2);
        Store.Post post = post(author, "今天加班到十点");
        signIn(me);
        ChatActivity chat = chatAbout(post);
        // Text of only spaces adds no row to the chat.
        sendText(chat, "   ");
        assertEquals(0, rows(chat, R.id.xlistview).getCount());
        sendText(chat, "你好");
        // A non-zero letter id means the server has created the session, before the mood is sent.
        waitFor(() -> chat.getPrivateLetterId() != 0);
        chat.findViewById(R.id.btn_chat_emo).performClick();
        ViewPager pages = (ViewPager) chat.findViewById(R.id.face_viewpager);
        waitFor(() -> pages.getChildCount() > 0);
        GridView moods = (GridView) pages.getChildAt(0);
        // performItemClick with a null view at position 1 picks the second mood of the first page.
        moods.performItemClick(null, 1, 1);
        waitFor(() -> rows(chat, R.id.xlistview).getCount() == 2 && letter(chat, 1).isFinish());
        assertEquals("你好", text(row(chat, R.id.xlistview, 0), R.id.tv_message));
        // the mood goes as its id and comes back as its picture
        assertEquals("http://files.example/files/seed/mood12.gif", letter(chat, 1).getContent());
        assertTrue(letter(chat, 1).isMe());

        signIn(author);
        PrivateLetterListActivity inbox = fromMe(R.id.my_item_chat, PrivateLetterListActivity.class);
        waitFor(() -> rows(inbox, R.id.private_letter_list).getCount() == 1);
        View item = row(inbox, R.id.private_letter_list, 0);
        // Two unread letters give the badge "2"; the latest letter is a mood, so the preview shows
        // the mood placeholder text.
        assertEquals("2", text(item, R.id.new_message_count_tip_tv));
        assertEquals("[表情]", text(item, R.id.comment_content_tv));
        ((ListView) inbox.findViewById(R.id.private_letter_list)).performItemClick(item, 1, 0);
        ChatActivity theirs = show(started(inbox), ChatActivity.class);
        assertEquals(2, rows(theirs, R.id.xlistview).getCount());
        View first = row(theirs, R.id.xlistview, 0);
        assertEquals("你好", text(first, R.id.tv_message));
        assertNotNull(first.findViewById(R.id.iv_avatar_bg));
        // Opening the chat clears the author's new-letter count on the server.
        assertEquals(0, server.area(LetterApi.class).newLetterCount(author.id));

        ListView list = (ListView) inbox.findViewById(R.id.private_letter_list);
        // The long-click listener is called directly; right_bt confirms, and the session stays on
        // the server, only marked as deleted by the author.
        list.getOnItemLongClickListener().onItemLongClick(list, item, 1, 0);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.right_bt).performClick();
        waitFor(() -> rows(inbox, R.id.private_letter_list).getCount() == 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.area(LetterApi.class).sessions.get(0).deletedBy.contains(author.id));
    }

    @Test
    public void photoIsUploadedAndSent() {
        Users.User author = user(1);
        signIn(user(2));
        ChatActivity chat = chatAbout(post(author, "食堂的菜"));
        pickPhoto(chat);
        waitFor(() -> rows(chat, R.id.xlistview).getCount() == 1 && letter(chat, 0).isFinish());
        // The content is split on commas; the first two parts are equal and the last two are the
        // scaled width and height.
        String[] content = letter(chat, 0).getContent().split(",");
        assertEquals(4, letter(chat, 0).getType());
        assertEquals(content[0], content[1]);
        // scaled to fit 960 x 960
        assertEquals("960,720", content[2] + "," + content[3]);
        assertNotNull(server.area(FileApi.class).file(content[0]));
    }

    @Test
    public void failedUploadSaysSoAndClosesTheProgress() {
        // The upload route answers plain "busy" instead of the usual reply, so the upload fails.
        server.openRoute("http://files.example/file/upload.php",
                call -> new ApiServer.Raw("text/plain", "busy".getBytes("UTF-8")));
        Users.User author = user(1);
        signIn(user(2));
        ChatActivity chat = chatAbout(post(author, "食堂的菜"));
        pickPhoto(chat);
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(progress.isShowing());
        // The toast carries the server's text after a fixed prefix, and the progress dialog is
        // closed once it appears.
        waitFor(() -> "上传图片错误:busy".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(progress.isShowing());
        // No session exists, so nothing reached the letter API after the failed upload.
        assertTrue(server.area(LetterApi.class).sessions.isEmpty());
    }

    @Test
    public void burnedLetterIsGoneOnBothSides() {
        Users.User author = user(1);
        Users.User me = user(2);
        Store.Post post = post(author, "今天加班到十点");
        signIn(me);
        ChatActivity chat = chatAbout(post);
        sendText(chat, "你好");
        waitFor(() -> letter(chat, 0).isFinish());
        // The title button opens a dialog whose fourth button burns the letter; the chat then
        // finishes.
        chat.findViewById(R.id.title_right_bt).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_four).performClick();
        waitFor(chat::isFinishing);
        assertEquals("您已焚毁私信~", ShadowToast.getTextOfLatestToast());

        signIn(author);
        PrivateLetterListActivity inbox = fromMe(R.id.my_item_chat, PrivateLetterListActivity.class);
        waitFor(() -> rows(inbox, R.id.private_letter_list).getCount() == 1);
        ((ListView) inbox.findViewById(R.id.private_letter_list)).performItemClick(null, 1, 0);
        // the session answers 901 now: the inbox drops it and says so
        waitFor(() -> rows(inbox, R.id.private_letter_list).getCount() == 0);
        // The inbox shows a dialog with the deletion message, then its empty layout, and starts no
        // chat.
        assertEquals(app().getString(R.string.del_dialog_message_sucess_pl),
                text(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), R.id.message));
        assertEquals(View.VISIBLE, inbox.findViewById(R.id.empty_layout).getVisibility());
        assertTrue(shadowOf(inbox).peekNextStartedActivity() == null);
    }

    @Test
    public void openChatFollowsTheOtherSide() throws Exception {
        Users.User author = user(1);
        Users.User me = user(2);
        Store.Post post = post(author, "今天加班到十点");
        signIn(me);
        ChatActivity chat = chatAbout(post);
        sendText(chat, "你好");
        waitFor(() -> chat.getPrivateLetterId() != 0);
        // The content is percent-encoded UTF-8; the form carries the post, the receiver and type
        // 1.
        callAs(author, ApiUrls.PRIVATE_LETTER_SEND,
                "postId=" + post.postId + "&receiveUid=" + me.id + "&type=1&content=%E6%94%B6%E5%88%B0");
        // the chat asks the server every 5 s
        waitFor(() -> rows(chat, R.id.xlistview).getCount() == 2);
        assertEquals("收到", text(row(chat, R.id.xlistview, 1), R.id.tv_message));
        assertFalse(letter(chat, 1).isMe());

        // The author deletes the session on the server; the open chat learns of it on its next
        // poll.
        callAs(author, ApiUrls.PRIVATE_LETTER_DELETE, "privateLetterId=" + chat.getPrivateLetterId());
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog deleted = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app().getString(R.string.letter_deleted_error),
                text(deleted.getWindow().getDecorView(), R.id.message));
        // Confirming the deleted-letter dialog finishes the chat.
        deleted.findViewById(R.id.right_bt).performClick();
        assertTrue(chat.isFinishing());
    }

    @Test
    public void offlineLetterIsKeptAndResent() {
        Users.User author = user(1);
        signIn(user(2));
        ChatActivity chat = chatAbout(post(author, "今天加班到十点"));
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the letter is not sent: it is kept as one row with the resend
        // icon, and getLetterCount reports 1.
        shadowOf(cm).setActiveNetworkInfo(null);
        sendText(chat, "在吗");
        assertEquals(1, rows(chat, R.id.xlistview).getCount());
        View failed = row(chat, R.id.xlistview, 0);
        assertEquals(View.VISIBLE, failed.findViewById(R.id.iv_fail_resend).getVisibility());
        assertEquals(1, chat.getLetterCount());

        shadowOf(cm).setActiveNetworkInfo(network);
        failed.findViewById(R.id.iv_fail_resend).performClick();
        // left_bt confirms the resend; getLetterCount drops to 0 once it succeeds, and the row
        // stays a single one.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.left_bt).performClick();
        waitFor(() -> chat.getLetterCount() == 0);
        assertEquals(1, rows(chat, R.id.xlistview).getCount());
        assertTrue(letter(chat, 0).isSendSuccess());
        assertEquals("在吗", server.area(LetterApi.class).sessions.get(0).letters.get(0).content);
    }

    @Test
    public void moodServiceKeepsTheCatalogueForTheChat() {
        Users.User author = user(1);
        signIn(user(2));
        // Creating the service syncs the mood catalogue and stores a non-zero sync time in
        // AppPreferences.
        Robolectric.buildService(SyncMoodService.class).create();
        waitFor(() -> AppPreferences.getInstance(app()).getSyncMoodTime() != 0);
        // the chat takes the moods the service kept, not the server's
        server.store.moods.clear();
        ChatActivity chat = chatAbout(post(author, "今天加班到十点"));
        chat.findViewById(R.id.btn_chat_emo).performClick();
        ViewPager pages = (ViewPager) chat.findViewById(R.id.face_viewpager);
        waitFor(() -> pages.getChildCount() > 0);
        GridView moods = (GridView) pages.getChildAt(0);
        // Three moods are shown although the server now has none, so they came from what the
        // service stored.
        assertEquals(3, moods.getAdapter().getCount());
    }

    @Test
    public void specialLetterFromTheWebPage() {
        Users.User friend = user(1);
        friend.nickName = "小秘书";
        Users.User me = user(2);
        signIn(me);
        // as the web page's "privateLetter" bridge call opens it (TWebViewActivity, FindFragment)
        Intent open = new Intent(app(), ChatActivity.class).putExtra("receive_uid", friend.id)
                .putExtra("special_type", 3).putExtra("whichActivity", "FRIEND_WEBVIEW");
        ChatActivity chat = show(open, ChatActivity.class);
        waitFor(() -> "小秘书".equals(text(chat, R.id.title_name)));
        // This chat is not about a post, and its title button is hidden.
        assertEquals(View.GONE, chat.findViewById(R.id.title_right_bt).getVisibility());
        sendText(chat, "你好");
        waitFor(() -> letter(chat, 0).isFinish());
        // The special type 3 from the intent reaches the server's session.
        assertEquals(3, server.area(LetterApi.class).sessions.get(0).specialType);

        signIn(friend);
        PrivateLetterListActivity inbox = fromMe(R.id.my_item_chat, PrivateLetterListActivity.class);
        waitFor(() -> rows(inbox, R.id.private_letter_list).getCount() == 1);
        ((ListView) inbox.findViewById(R.id.private_letter_list)).performItemClick(null, 1, 0);
        ChatActivity theirs = show(started(inbox), ChatActivity.class);
        waitFor(() -> rows(theirs, R.id.xlistview).getCount() == 1);
        assertEquals("你好", text(row(theirs, R.id.xlistview, 0), R.id.tv_message));
    }
}
