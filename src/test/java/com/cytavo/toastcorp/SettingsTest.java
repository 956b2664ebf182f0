/*
 * Drives the settings screen through a user's own taps and checks what each action does to the
 * session, the test server and the screens it opens. Each test logs a user in and reaches settings
 * through the main screen's "my" tab with openSettings. It then follows started intents by hand,
 * because Robolectric records a start but does not open the next activity. Server-side results are
 * read from the SettingsApi area of the test server, and waits poll until asynchronous answers
 * land. The main activity is kept in a field so the logout test can check that it finishes too.
 */
package com.cytavo.toastcorp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.SettingsApi;
import backend.Users;

import com.cytavo.toastcorp.activity.AboutActivity;
import com.cytavo.toastcorp.activity.FeedBackActivity;
import com.cytavo.toastcorp.activity.LoginActivity;
import com.cytavo.toastcorp.activity.MainActivity;
import com.cytavo.toastcorp.activity.NewsNotificationUI;
import com.cytavo.toastcorp.activity.ServiceTermsUI;
import com.cytavo.toastcorp.activity.SettingActivity;
import com.cytavo.toastcorp.app.ApiUrls;
import com.cytavo.toastcorp.app.AppHelper;
import com.cytavo.toastcorp.bean.response.NewPushResponseBean;
import com.cytavo.toastcorp.database.DbManager;
import com.cytavo.toastcorp.model.GloabelInfo;
import com.cytavo.toastcorp.receiver.PushNotifier;
import com.cytavo.toastcorp.widget.SlipButton;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Settings from the "my" tab: log out, push switches, update check, feedback, about and terms. */
public class SettingsTest extends Harness {

    /**
     * Set by openSettings and by the push test, so assertions can still reach the main screen
     * after it has started another.
     */
    private MainActivity main;

    /**
     * Reaches settings the way a user does: the main screen, then the "my" tab, then its settings
     * item. Each click only records the next intent, which is then opened explicitly.
     */
    private SettingActivity openSettings() {
        main = open(launch(), MainActivity.class);
        main.findViewById(R.id.radio_my).performClick();
        main.findViewById(R.id.my_item_shezhi).performClick();
        return open(shadowOf(main).getNextStartedActivity(), SettingActivity.class);
    }

    /** A finger put down and lifted at (x, y) of the view, as a tap reaches it. */
    static void tap(View view, float x, float y) {
        // Both events share this down time, and the up event is stamped 50 ms later so the pair
        // reads as a short press. They go through dispatchTouchEvent rather than performClick, so
        // the view's own touch handling decides by position, which the two-sided switches rely on.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void logoutClearsSessionAndOpensLogin() {
        // loggedIn(true) gives a user with a company, so the launcher leads to the main screen.
        loggedIn(true);
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.set_out_bt).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirmation dialog must show the logout message before its right button confirms.
        assertEquals(app().getString(R.string.exit_login_dialog_message),
                ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.right_bt).performClick();

        // Confirming must start the login screen, clear the logged-in flag, delete the stored
        // GloabelInfo row with id 0, and finish both main and settings.
        Intent login = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(AppHelper.isLoggedIn());
        assertNull(DbManager.getInstance(app()).findById(GloabelInfo.class, 0));
        assertTrue(main.isFinishing());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void pushSwitchShowsServerValueAndSendsChange() {
        Users.User user = loggedIn(true);
        // The server already holds letters off before the screen opens. The taps below show that a
        // switch state of 1 means off and 2 means on.
        user.pushSettings[7] = 1; // private letters off
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.layout_set_news).performClick();
        NewsNotificationUI news = open(shadowOf(settings).getNextStartedActivity(), NewsNotificationUI.class);
        SlipButton letters = (SlipButton) news.findViewById(R.id.privateletter_bt);
        SlipButton system = (SlipButton) news.findViewById(R.id.sys_bt);
        // any earlier answer shows the stored defaults: wait for the server's values
        waitFor(() -> letters.state == 1 && system.state == 2);

        // Tapping the system switch off must reach the server as 1 at index 4 and leave the switch
        // showing 1.
        tap(system, 2, 2); // the left half: off
        waitFor(() -> user.pushSettings[4] == 1);
        assertEquals(1, system.state);
        tap(letters, 90, 2); // the right half: on
        // Each change is awaited on the server's copy of the user, because the switch moves before
        // the request completes.
        waitFor(() -> user.pushSettings[7] == 2);
        assertEquals(2, user.pushSettings[1]);
    }

    @Test
    public void feedbackRefusedWhenEmptyOrWithEmojiAndSentOtherwise() {
        Users.User user = loggedIn(true);
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.layout_set_repeak).performClick();
        // This start is recorded on the application, not on the settings activity, so it is read
        // from there.
        FeedBackActivity feedback = open(shadowOf(app()).getNextStartedActivity(), FeedBackActivity.class);
        View submit = feedback.findViewById(R.id.title_right);
        EditText text = (EditText) feedback.findViewById(R.id.edit_myself);
        // The settings area of the test server keeps every suggestion it receives, which lets the
        // test prove that refused input sends nothing.
        SettingsApi api = server.area(SettingsApi.class);

        // With the text empty, the screen must still be open after a moment's idling.
        tap(submit, 5, 5);
        idleFor(1);
        assertFalse(feedback.isFinishing());

        // The suffix is a surrogate pair, one character outside the Basic Multilingual Plane. The
        // screen must refuse it with its emoji toast and not send it.
        text.setText("好用\uD83D\uDE00");
        tap(submit, 5, 5);
        waitFor(() -> app().getString(R.string.suggestion_emoji_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(feedback.isFinishing());
        assertTrue(api.suggestions().isEmpty());

        text.setText("  希望能加夜间模式  ");
        // Twelve characters are typed, spaces included, and the counter reads 488, which is 500
        // less 12. So the counter counts the untrimmed text, while the content sent below is
        // trimmed.
        assertEquals("488", ((TextView) feedback.findViewById(R.id.count_tv)).getText().toString());
        tap(submit, 5, 5);
        waitFor(feedback::isFinishing);
        List<SettingsApi.Suggestion> sent = api.suggestions();
        assertEquals(1, sent.size());
        // Only the trimmed text is sent, tagged with the logged-in user's id.
        assertEquals("希望能加夜间模式", sent.get(0).content);
        assertEquals(user.id, sent.get(0).userId);
    }

    @Test
    public void updateCheckShowsNewVersionOrSaysThereIsNone() {
        loggedIn(true);
        // The update agent's static newerVersion decides what a check finds. It is set before
        // settings opens because the screen already checks on opening and shows set_new_iv when a
        // version is found.
        UmengUpdateAgent.newerVersion = new UpdateResponse("2.0", "修复了一些问题", "http://files.example/files/app.apk");
        SettingActivity settings = openSettings();
        waitFor(() -> settings.findViewById(R.id.set_new_iv).getVisibility() == View.VISIBLE);
        settings.findViewById(R.id.layout_set_check).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getTitle().toString().contains("2.0"));

        // With no newer version, a manual check must answer with the none toast instead of a
        // dialog.
        UmengUpdateAgent.newerVersion = null;
        settings.findViewById(R.id.layout_set_check).performClick();
        waitFor(() -> app().getString(R.string.update_none_prompt).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void newVersionPushOpensSettingsWhichReportsTheBatch() {
        loggedIn(true);
        NewPushResponseBean push = new NewPushResponseBean();
        // The push's type values and batch 77 are fed through the notifier as a server push would
        // be.
        push.showType = 901;
        push.actionType = 3;
        push.batchId = 77;
        push.content = "新版本";
        PushNotifier.getInstance().showNotification(app(), push, false);
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by id 1, and its PendingIntent's saved intent is what a
        // tap would start.
        Intent tapped = shadowOf(shadowOf(manager).getNotification(1).contentIntent).getSavedIntent();

        main = open(tapped, MainActivity.class);
        SettingActivity settings = open(shadowOf(main).getNextStartedActivity(), SettingActivity.class);
        // Main must forward the push to settings, which keeps batch 77.
        assertEquals(77, settings.batchId);
        SettingsApi api = server.area(SettingsApi.class);
        // Two reports arrive, one for the push being shown and one for its opening, in no fixed
        // order.
        waitFor(() -> api.reports().size() == 2);
        List<SettingsApi.Report> reports = api.reports();
        SettingsApi.Report shown = reports.get(0).url.equals(ApiUrls.PUSH_SHOWN_REPORT) ? reports.get(0) : reports.get(1);
        // XOR with 1 maps index 0 to 1 and index 1 to 0, so this picks whichever report is not the
        // shown one.
        SettingsApi.Report opened = reports.get(reports.indexOf(shown) ^ 1);
        assertEquals(ApiUrls.BATCH_OTHER_TYPE_URL, opened.url);
        // The opening report carries the action type and the batch as strings: 3 and 77.
        assertEquals("3", opened.action);
        assertEquals("77", opened.batchId);
        assertEquals("77", shown.batchId);
    }

    @Test
    public void aboutShowsVersionAndTermsShowText() {
        loggedIn(true);
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.layout_set_about).performClick();
        AboutActivity about = open(shadowOf(settings).getNextStartedActivity(), AboutActivity.class);
        // The version line is the fixed prefix followed by the app's version name.
        assertEquals("版本 V " + AppHelper.getVersionName(app()),
                ((TextView) about.findViewById(R.id.about_version_text)).getText().toString());

        // Back on settings, the terms item opens the disclaimer text.
        settings.findViewById(R.id.layout_secrect).performClick();
        ServiceTermsUI terms = open(shadowOf(settings).getNextStartedActivity(), ServiceTermsUI.class);
        assertEquals(app().getString(R.string.disclaimer),
                ((TextView) terms.findViewById(R.id.layout_dusclaimer_content)).getText().toString());
    }
}
