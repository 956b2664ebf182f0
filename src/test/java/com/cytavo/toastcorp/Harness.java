/*
 * Base class for the app's Robolectric tests, with one backend server per test plus helpers to
 * sign users in, seed posts and comments, open screens and wait. Before each test it restores
 * static fields of UMServiceFactory, UmengUpdateAgent, PushNotifier and GlobalState and clears
 * location properties. It then starts an ApiServer with an empty post store and registers a
 * Requests recorder on the default EventBus. After each test it stops the server, clears
 * AppHelper's session strings and nulls the singletons of DbManager, AppPreferences, ActivityStack
 * and EventBus, so the next test builds fresh ones. waitFor advances the main looper and real time
 * together until a condition holds or 20 seconds pass.
 */
package com.cytavo.toastcorp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import backend.ApiServer;
import backend.Store;
import backend.Users;

import com.cytavo.toastcorp.activity.SplashActivity;
import com.cytavo.toastcorp.app.AppHelper;
import com.cytavo.toastcorp.app.TCApplication;
import com.cytavo.toastcorp.database.DbManager;
import com.cytavo.toastcorp.manager.ActivityStack;
import com.cytavo.toastcorp.model.GloabelInfo;
import com.cytavo.toastcorp.model.RequestStatusBean;
import com.cytavo.toastcorp.receiver.PushNotifier;
import com.cytavo.toastcorp.storage2.AppPreferences;
import com.cytavo.toastcorp.utils.GlobalState;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.update.UmengUpdateAgent;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Base of the app's tests: a fresh backend replacement per test; the statics of the app and of the
 * stand-ins, which outlive a test, are reset before it and the app's singletons after it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Harness {

    protected ApiServer server;
    protected Requests requests;

    /** The app's requests, by caller class and URL: sent (status 0, as they go) and ended (1 or 2). */
    public static class Requests {
        /**
         * Entries are "SimpleName url" strings. Repeats are kept, and nothing empties these lists
         * except a test's own clear.
         */
        final List<String> sent = new ArrayList<String>();
        final List<String> done = new ArrayList<String>();

        /**
         * EventBus calls this on the main thread for each posted RequestStatusBean. Status 0
         * counts as sent, and any other status counts as ended.
         */
        public void onEventMainThread(RequestStatusBean bean) {
            (bean.Status == 0 ? sent : done).add(bean.className.getSimpleName() + " " + bean.url);
        }

        boolean ended(Class<?> caller, String url) {
            return done.contains(caller.getSimpleName() + " " + url);
        }
    }

    @Before
    public void startBackend() throws Exception {
        // statics a test may rely on, which an earlier test may have changed
        UMServiceFactory.resultCode = 200;
        UMServiceFactory.uid = "10001";
        UMServiceFactory.boardPlatform = SHARE_MEDIA.WEIXIN;
        UMServiceFactory.lastSharedPlatform = null;
        UMServiceFactory.lastSharedContent = null;
        UMServiceFactory.authenticated.clear();
        UmengUpdateAgent.newerVersion = null;
        PushNotifier.geClientId = "";
        PushNotifier.miRegId = "";
        GlobalState.textValue = null;
        GlobalState.altTextValue = null;
        System.clearProperty("location.latitude");
        System.clearProperty("location.longitude");
        // A new server per test means users, tokens and routes never carry over from one test to
        // the next.
        server = new ApiServer(0).start();
        // each test places the posts it reads
        server.store.posts.clear();
        requests = new Requests();
        // The recorder is registered on the default bus. reset nulls that bus, so the next test
        // registers on a new one.
        EventBus.getDefault().register(requests);
    }

    @After
    public void reset() throws Exception {
        server.stop();
        AppHelper.ticket = "";
        AppHelper.userSecretKey = "";
        // Nulling these singletons makes the next test's app create them again from its own
        // session and backend.
        setStatic(DbManager.class, "instance", null);
        setStatic(AppPreferences.class, "instance", null);
        setStatic(ActivityStack.class, "instance", null);
        setStatic(EventBus.class, "defaultInstance", null);
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        // getDeclaredField finds private fields of that class only. A missing name throws, which
        // fails the test's teardown.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected TCApplication app() {
        return (TCApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the main looper (and waits for background requests) until the condition holds; the 20 s
     * leave room for the chat's 5 s poll timer (real time) on a slow machine.
     */
    protected void waitFor(BooleanSupplier condition) {
        // The deadline is wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // virtual time moves too, so that layout passes and short delays run meanwhile
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                // The short real sleep gives background request threads time to run between looper
                // steps.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected void idleFor(long seconds) {
        // Only virtual time advances here, so this does not wait for background requests to
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** A new server user whose session the app keeps. */
    protected Users.User loggedIn(boolean fillCompany) {
        Users.User user = server.area(Users.class).create();
        user.fillCompany = fillCompany;
        signIn(user);
        return user;
    }

    /** The app keeps this user's session, as after a login; a restart loads it again. */
    protected void signIn(Users.User user) {
        GloabelInfo info = new GloabelInfo();
        info.setId(0);
        info.setTicket(user.ticket);
        info.setUserSecretKey(user.userSecretKey);
        info.setFillCompany(user.fillCompany);
        // The session is written to the database first and then read back by loadUserSession, the
        // same way a restart loads it.
        DbManager.getInstance(app()).save(GloabelInfo.class, info);
        AppHelper.loadUserSession(app());
    }

    /** A post the server holds (theme 3). */
    protected Store.Post post(int uid, int companyId, String content, long createDate) {
        Store.Post post = new Store.Post();
        // Posts and comments draw ids from the same nextId, so their ids do not repeat across the
        // two kinds.
        post.postId = server.store.nextId();
        post.uid = uid;
        post.companyId = companyId;
        post.content = content;
        post.theme = 3;
        post.createDate = createDate;
        // The lock on the store guards the list against the server's own access while the test
        // adds to it.
        synchronized (server.store) {
            server.store.posts.add(post);
        }
        return post;
    }

    protected Store.Comment comment(Store.Post post, int uid, String content) {
        Store.Comment comment = new Store.Comment();
        comment.commentId = server.store.nextId();
        comment.postId = post.postId;
        comment.uid = uid;
        comment.content = content;
        comment.createDate = System.currentTimeMillis();
        synchronized (server.store) {
            server.store.comments.add(comment);
        }
        return comment;
    }

    /** Starts the launcher screen and returns the intent of the screen it opens after its delay. */
    protected Intent launch() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // setup() creates, starts and resumes the splash screen. Three seconds of looper time let
        // its delayed start of the next screen run.
        idleFor(3);
        return shadowOf(splash).getNextStartedActivity();
    }

    /** Opens the screen an intent names (it must be the type), as the system would. */
    protected <T extends Activity> T open(Intent intent, Class<T> type) {
        return start(intent, type).get();
    }

    protected <T extends Activity> ActivityController<T> start(Intent intent, Class<T> type) {
        // An intent with no component skips the type check.
        if (intent.getComponent() != null) {
            assertEquals(type.getName(), intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Waits until the screen starts another one and returns its intent. */
    protected Intent started(Activity activity) {
        // peek does not consume the intent, so the wait can poll it; get then takes it, and a
        // later call waits for a further start.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String text(View view, int id) {
        // This throws if the id is missing from the view or is not a TextView.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
