/*
 * Shared base of the letter tests: it creates server users, seeds their posts and drives the
 * screen paths a user takes to a chat or an inbox. Screens opened through show() are recorded so
 * closeScreens can tear them down after each test. callAs plays the other user by posting to the
 * server directly over HTTP, bypassing the app. rows and row read a list's own adapter, unwrapping
 * the header wrapper, so row positions start at the first real row.
 */
package com.cytavo.toastcorp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import backend.Store;
import backend.Users;

import com.cytavo.toastcorp.activity.ChatActivity;
import com.cytavo.toastcorp.activity.ToastDetailUI;
import com.cytavo.toastcorp.activity.MainActivity;
import com.cytavo.toastcorp.bean.PrivateLetterBean;

import org.junit.After;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** Helpers of the letter, message and push tests: two users, their posts, the screens they open. */
abstract class LetterScreens extends Harness {

    /**
     * Holds every controller opened through show(), in opening order; screens opened with start()
     * or open() directly are not included.
     */
    final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

    /** Chats poll every 5 s on a timer: their screens are closed after each test. */
    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) {
            // Each screen is paused, stopped and destroyed in Android's teardown order.
            screen.pause().stop().destroy();
        }
    }

    <T extends Activity> T show(Intent intent, Class<T> type) {
        // start() comes from Harness; recording its controller is what gets this screen closed
        // after the test.
        ActivityController<T> controller = start(intent, type);
        screens.add(controller);
        return controller.get();
    }

    Users.User user(int companyId) {
        Users.User user = server.area(Users.class).create();
        user.fillCompany = true;
        // Both fields are set on the server's user record before the user signs in.
        user.companyId = companyId;
        return user;
    }

    Store.Post post(Users.User author, String content) {
        // The current time as creation date makes each later post newer than the earlier ones.
        return post(author.id, author.companyId, content, System.currentTimeMillis());
    }

    /** The other user's phone: a form POST with their ticket. */
    static void callAs(Users.User user, String url, String form) throws Exception {
        // The body is "_t=" plus the user's ticket followed by the form; callers must URL-encode
        // form values themselves, as the tests do with percent-encoded content.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = connection.getOutputStream();
        out.write(("_t=" + user.ticket + "&" + form).getBytes("UTF-8"));
        out.close();
        // Opening the response makes the request complete before the test goes on;
        // HttpURLConnection throws an IOException here on an error status, which fails the test.
        connection.getInputStream().close();
    }

    /** The post's detail screen, then its letter button: the chat about the post. */
    ChatActivity chatAbout(Store.Post post) {
        // The detail screen loads the post by id; waiting for its content ensures the post has
        // arrived before the letter button is pressed.
        ToastDetailUI detail = show(new Intent(app(), ToastDetailUI.class).putExtra("postId", post.postId),
                ToastDetailUI.class);
        waitFor(() -> post.content.equals(((TextView) detail.findViewById(R.id.item_context)).getText().toString()));
        detail.findViewById(R.id.ll_mail).performClick();
        // peekNextStartedActivity leaves the intent in place, so the next line can take it with
        // getNextStartedActivity.
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        ChatActivity chat = show(shadowOf(detail).getNextStartedActivity(), ChatActivity.class);
        // Robolectric keeps its own focus record: the input has the focus, as on a device
        shadowOf(chat).setCurrentFocus(chat.findViewById(R.id.edit_user_comment));
        return chat;
    }

    void sendText(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.edit_user_comment)).setText(text);
        // Returns right after the click; callers wait for the result themselves.
        chat.findViewById(R.id.btn_chat_send).performClick();
    }

    /** An entry of the "me" tab of the main screen: the screen it opens. */
    <T extends Activity> T fromMe(int itemId, Class<T> type) {
        // Opens a new MainActivity each time, switches to the "me" tab, clicks the entry and shows
        // whatever activity that starts.
        MainActivity main = show(new Intent(app(), MainActivity.class), MainActivity.class);
        main.findViewById(R.id.radio_my).performClick();
        main.findViewById(itemId).performClick();
        return show(shadowOf(main).getNextStartedActivity(), type);
    }

    /** The rows a list shows (its own adapter, without the list's headers). */
    static ListAdapter rows(Activity screen, int listId) {
        ListAdapter adapter = ((ListView) screen.findViewById(listId)).getAdapter();
        // A ListView with headers or footers wraps its adapter in a HeaderViewListAdapter; the
        // unwrapped adapter counts from the first real row, so adapter row 0 is list position 1
        // when one header exists.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    static View row(Activity screen, int listId, int position) {
        // Builds a new row view from the adapter with no view to reuse; it is not the row on
        // screen, but carries the same text and listeners.
        return rows(screen, listId).getView(position, null, (ListView) screen.findViewById(listId));
    }

    PrivateLetterBean letter(ChatActivity chat, int position) {
        // Items of the chat list's adapter are PrivateLetterBean objects; position 0 is the oldest
        // letter shown.
        return (PrivateLetterBean) rows(chat, R.id.xlistview).getItem(position);
    }
}
