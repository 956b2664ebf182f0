package com.cytavo.toastcorp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import backend.ApiServer;
import backend.Users;

import com.cytavo.toastcorp.activity.SplashActivity;
import com.cytavo.toastcorp.app.AppHelper;
import com.cytavo.toastcorp.app.TCApplication;
import com.cytavo.toastcorp.database.DbManager;
import com.cytavo.toastcorp.manager.ActivityStack;
import com.cytavo.toastcorp.model.GloabelInfo;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Base of the app's tests: a fresh backend replacement per test, app singletons reset after it. */
@RunWith(RobolectricTestRunner.class)
public abstract class Harness {

    protected ApiServer server;

    @Before
    public void startBackend() throws Exception {
        server = new ApiServer(0).start();
    }

    @After
    public void reset() throws Exception {
        server.stop();
        AppHelper.ticket = "";
        AppHelper.userSecretKey = "";
        setStatic(DbManager.class, "instance", null);
        setStatic(ActivityStack.class, "instance", null);
        setStatic(EventBus.class, "defaultInstance", null);
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected TCApplication app() {
        return (TCApplication) RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper (and waits for background requests) until the condition holds. */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // virtual time moves too, so that layout passes and short delays run meanwhile
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected void idleFor(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** A server user whose session the app keeps, as after a login; a restart loads it again. */
    protected Users.User loggedIn(boolean fillCompany) {
        Users.User user = server.area(Users.class).create();
        user.fillCompany = fillCompany;
        GloabelInfo info = new GloabelInfo();
        info.setId(0);
        info.setTicket(user.ticket);
        info.setUserSecretKey(user.userSecretKey);
        info.setFillCompany(fillCompany);
        DbManager.getInstance(app()).save(GloabelInfo.class, info);
        AppHelper.loadUserSession(app());
        return user;
    }

    /** Starts the launcher screen and returns the intent of the screen it opens after its delay. */
    protected Intent launch() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleFor(3);
        return shadowOf(splash).getNextStartedActivity();
    }

    /** Opens the screen an intent names, as the system would. */
    protected <T extends Activity> T open(Intent intent, Class<T> type) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
