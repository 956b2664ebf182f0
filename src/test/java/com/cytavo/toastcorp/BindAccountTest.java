/*
 * Drives the settings screen's QQ row through Robolectric against the backend the harness starts,
 * and checks both the status text on screen and the user's bindings on the server. Each test signs
 * a user in, seeds bindings or a phone number, and sets UMServiceFactory.uid to the id a bind will
 * store. It then opens settings from the main screen's "me" tab and clicks the QQ row. These tests
 * read the QQ binding from key 1 of the user's bindings map.
 */
package com.cytavo.toastcorp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.cytavo.toastcorp.activity.MainActivity;
import com.cytavo.toastcorp.activity.SettingActivity;

import backend.Users;

import com.umeng.socialize.controller.UMServiceFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Bind and unbind QQ, Weibo, WeChat in the settings. */
public class BindAccountTest extends Harness {

    /** Main screen, "me" tab, settings; waits until the bind states have loaded. */
    private SettingActivity openSettings() {
        MainActivity main = open(launch(), MainActivity.class);
        main.findViewById(R.id.radio_my).performClick();
        main.findViewById(R.id.my_item_shezhi).performClick();
        SettingActivity settings = open(shadowOf(main).getNextStartedActivity(), SettingActivity.class);
        // The status text is empty until the bind states arrive. Returning before that would make
        // the first assertion read "" instead of "绑定" or "已绑定".
        waitFor(() -> qqStatus(settings).length() > 0);
        return settings;
    }

    private static String qqStatus(SettingActivity settings) {
        return text(settings, R.id.qq_check_type);
    }

    /**
     * This reads from the most recently shown dialog, so it is only meaningful after the click
     * that opens that dialog.
     */
    private static TextView dialogView(int id) {
        return (TextView) ShadowDialog.getLatestDialog().findViewById(id);
    }

    @Test
    public void bindThenUnbindQq() {
        Users.User user = loggedIn(true);
        // The phone number gives the user a second way to sign in. onlyWayToSignInIsNotUnbound
        // shows that without one the unbind below is refused.
        user.cellphoneNumber = "13800000000";
        UMServiceFactory.uid = "qq-openid-9";
        SettingActivity settings = openSettings();
        assertEquals("绑定", qqStatus(settings));

        settings.findViewById(R.id.layout_set_qq).performClick();
        waitFor(() -> "已绑定".equals(qqStatus(settings)));
        assertEquals("qq-openid-9", user.bindings.get(1));
        assertEquals(app().getString(R.string.bindok), ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.layout_set_qq).performClick();
        // Clicking a bound row opens a confirmation dialog, and right_bt confirms the unbind.
        dialogView(R.id.right_bt).performClick();
        waitFor(() -> "绑定".equals(qqStatus(settings)));
        assertNull(user.bindings.get(1));
        assertEquals(app().getString(R.string.unbindok), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void accountOfAnotherUserIsNotBound() {
        // Another user already holds this openid, so the bind is refused with the bind_aready
        // toast and the current user's key 1 stays empty.
        Users.User other = server.area(Users.class).create();
        other.bindings.put(1, "qq-openid-9");
        Users.User user = loggedIn(true);
        UMServiceFactory.uid = "qq-openid-9";
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.layout_set_qq).performClick();
        waitFor(() -> app().getString(R.string.bind_aready).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("绑定", qqStatus(settings));
        assertNull(user.bindings.get(1));
    }

    @Test
    public void onlyWayToSignInIsNotUnbound() {
        Users.User user = loggedIn(true);
        user.bindings.put(1, "qq-openid-9");
        SettingActivity settings = openSettings();
        assertEquals("已绑定", qqStatus(settings));
        settings.findViewById(R.id.layout_set_qq).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app().getString(R.string.delete_dialog_content), dialogView(R.id.message).getText().toString());
        dialogView(R.id.right_bt).performClick();
        // The refused unbind changes nothing that can be polled. Running a second of looper time
        // lets the click's effects settle before checking that the dialog closed and the binding
        // is still there.
        idleFor(1);
        assertFalse(dialog.isShowing());
        assertEquals("qq-openid-9", user.bindings.get(1));
    }
}
