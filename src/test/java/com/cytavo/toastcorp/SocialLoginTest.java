/*
 * Checks what the login screen does after a social sign-in button is pressed. Static fields on
 * UMServiceFactory set the account id and result code that the sign-in hands back. The Users area
 * of the test server shows whether a user was created or found. signIn opens the login screen with
 * no session and returns the screen it starts.
 */
package com.cytavo.toastcorp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cytavo.toastcorp.activity.ChooseIdentityActivity;
import com.cytavo.toastcorp.activity.LoginActivity;
import com.cytavo.toastcorp.activity.MainActivity;
import com.cytavo.toastcorp.app.AppHelper;

import backend.Users;

import com.umeng.socialize.controller.UMServiceFactory;

import org.junit.Test;

import java.util.Collections;
import java.util.List;

/** Sign in with a QQ / Weibo / WeChat account from the login screen. */
public class SocialLoginTest extends Harness {

    private Intent signIn(int buttonId) {
        LoginActivity login = open(launch(), LoginActivity.class);
        login.findViewById(buttonId).performClick();
        return started(login);
    }

    @Test
    public void newAccountSignsUpAndChoosesIdentity() {
        // A fresh account id that no user is bound to yet.
        UMServiceFactory.uid = "qq-openid-1";
        Intent next = signIn(R.id.btnTencent);
        assertEquals(ChooseIdentityActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("in_flag_key", 0));
        List<Users.User> users = server.area(Users.class).all();
        // The newest user is last in the list, and the btnTencent binding is stored under key 1.
        Users.User user = users.get(users.size() - 1);
        assertEquals("qq-openid-1", user.bindings.get(1));
        assertEquals(user.ticket, AppHelper.ticket);
        assertTrue(AppHelper.isLoggedIn());
    }

    @Test
    public void knownAccountSignsInToItsUserAndOpensMain() {
        Users.User user = server.area(Users.class).create();
        int count = server.area(Users.class).all().size();
        // A user with a company and a key 2 binding to this id, so the btnSina sign-in must find
        // it and go to main.
        user.fillCompany = true;
        user.bindings.put(2, "weibo-openid-7");
        UMServiceFactory.uid = "weibo-openid-7";
        Intent next = signIn(R.id.btnSina);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // No user is added for an account that is already known.
        assertEquals(count, server.area(Users.class).all().size());
        assertEquals(user.ticket, AppHelper.ticket);
    }

    @Test
    public void cancelledAuthorizationSignsNobodyIn() {
        // A result code other than success, which this test takes as a cancelled authorization.
        UMServiceFactory.resultCode = 40000;
        LoginActivity login = open(launch(), LoginActivity.class);
        // Cleared after the login screen opens, so only what the click sends is counted, and that
        // must be nothing.
        requests.sent.clear();
        login.findViewById(R.id.btnTencent).performClick();
        idleFor(1);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(Collections.emptyList(), requests.sent);
    }
}
