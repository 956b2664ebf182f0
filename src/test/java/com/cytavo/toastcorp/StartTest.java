/*
 * Covers where the launcher leads for each session state, and how HttpClient2 reports back. A
 * request names its caller object, and the answer or a failure is posted on the default EventBus
 * for that caller to receive. Caller collects whatever it is sent, so the tests can wait for the
 * first event.
 */
package com.cytavo.toastcorp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.cytavo.toastcorp.activity.ChooseIdentityActivity;
import com.cytavo.toastcorp.activity.LoginActivity;
import com.cytavo.toastcorp.activity.MainActivity;
import com.cytavo.toastcorp.app.ApiUrls;
import com.cytavo.toastcorp.bean.request.BaseRequestBean;
import com.cytavo.toastcorp.bean.response.BaseResponseBean;
import com.cytavo.toastcorp.event.ClassInfo;
import com.cytavo.toastcorp.utils.http.HttpClient2;
import com.cytavo.toastcorp.utils.http.RefreshOptions;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The app's start: where the launcher leads, and one request through HttpClient2. */
public class StartTest extends Harness {

    @Test
    public void withoutSessionOpensLogin() {
        // With no session, the launcher leads to login.
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void sessionWithoutCompanyOpensIdentityChoice() {
        // A session whose user has no company.
        loggedIn(false);
        Intent next = launch();
        assertEquals(ChooseIdentityActivity.class.getName(), next.getComponent().getClassName());
        // The extra is 1 here, and also after a new social sign-up.
        assertEquals(1, next.getIntExtra("in_flag_key", 0));
    }

    @Test
    public void sessionWithCompanyOpensMain() {
        loggedIn(true);
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Opening main must inflate its radio group of tabs.
        assertNotNull(open(next, MainActivity.class).findViewById(R.id.main_radiogroup));
    }

    /** Collects what HttpClient2 posts for its caller. */
    public static class Caller {
        /**
         * Filled on the main thread by EventBus and polled by waitFor in the tests.
         */
        final List<Object> events = new ArrayList<Object>();

        /**
         * EventBus finds handlers by the onEventMainThread name and delivers to them on the main
         * thread by parameter type. Answers arrive here.
         */
        public void onEventMainThread(BaseResponseBean bean) {
            events.add(bean);
        }

        /**
         * Failures arrive here as ClassInfo, carrying a code.
         */
        public void onEventMainThread(ClassInfo info) {
            events.add(info);
        }
    }

    @Test
    public void answerReachesItsCallerAsBean() {
        Caller caller = new Caller();
        EventBus.getDefault().register(caller);
        // The caller is passed along so the answer can name whose request it was.
        HttpClient2.getInstance().get(app(), ApiUrls.appConfigUrl, new BaseRequestBean(),
                BaseResponseBean.class, new RefreshOptions(true), caller);
        waitFor(() -> !caller.events.isEmpty());
        BaseResponseBean bean = (BaseResponseBean) caller.events.get(0);
        assertEquals(ApiUrls.appConfigUrl, bean.getUrl());
        // The answer carries the URL that was asked and the class of the caller passed in.
        assertEquals(Caller.class, bean.getCurrentClass());
    }

    @Test
    public void noNetworkGivesCodeMinus3() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the request must end with code -3 and the no_network toast
        // instead of a bean.
        shadowOf(cm).setActiveNetworkInfo(null);
        Caller caller = new Caller();
        EventBus.getDefault().register(caller);
        HttpClient2.getInstance().get(app(), ApiUrls.appConfigUrl, new BaseRequestBean(),
                BaseResponseBean.class, new RefreshOptions(true), caller);
        waitFor(() -> !caller.events.isEmpty());
        assertEquals(-3, ((ClassInfo) caller.events.get(0)).code);
        assertEquals(app().getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
    }
}
