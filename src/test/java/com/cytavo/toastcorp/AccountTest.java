/*
 * Walks the account screens by typing and clicking, then checks three sides of the outcome. These
 * are the activity started next, the backend records reached through server, and the stored
 * session (AppHelper statics, the GloabelInfo row with id 0, AppPreferences). The helpers chain
 * the screens: next opens whatever activity the previous one started, code fetches the
 * verification code the backend holds for a phone and purpose, and user seeds an account. Outcomes
 * that wait on a reply are awaited with waitFor before asserting, while checks done on the screen
 * itself are asserted at once.
 */
package com.cytavo.toastcorp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import backend.AccountApi;
import backend.Store;
import backend.Users;

import com.cytavo.toastcorp.activity.ChooseIdentityActivity;
import com.cytavo.toastcorp.activity.CompanyChangeActivity;
import com.cytavo.toastcorp.activity.CompanyCreateActivity;
import com.cytavo.toastcorp.activity.CompanyInputActivity;
import com.cytavo.toastcorp.activity.CompanyMatchingActivity;
import com.cytavo.toastcorp.activity.LoginActivity;
import com.cytavo.toastcorp.activity.MainActivity;
import com.cytavo.toastcorp.activity.PhoneInputActivity;
import com.cytavo.toastcorp.activity.PhoneLoginActivity;
import com.cytavo.toastcorp.activity.PhoneModifyActivity;
import com.cytavo.toastcorp.activity.PhoneRegistActivity;
import com.cytavo.toastcorp.activity.SchoolMatchingActivity;
import com.cytavo.toastcorp.activity.StudentInputActivity;
import com.cytavo.toastcorp.app.AppHelper;
import com.cytavo.toastcorp.database.DbManager;
import com.cytavo.toastcorp.event.BindRefreshEvent;
import com.cytavo.toastcorp.manager.ActivityStack;
import com.cytavo.toastcorp.model.GloabelInfo;
import com.cytavo.toastcorp.storage2.AppPreferences;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** Jobs 2-4 and 6-10: register, log in, reset password, session end, identity, change company or phone. */
public class AccountTest extends Harness {

    private static final String PHONE = "13800000001";

    // ---- helpers ----

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * performClick runs the view's click listener directly, with no touch events.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Takes the intent that from started and opens it as an activity of class type.
     */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        return open(started(from), type);
    }

    private static void clickRow(ListView list, int position) {
        // Builds a fresh row view from the adapter and fires the item-click listener with it; the
        // position also serves as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /**
     * The type numbers used below are 1 for register, 2 for reset, 3 for bind, 4 for checking the
     * old phone and 5 for the new phone. A null result means no code was issued.
     */
    private String code(String phone, int type) {
        return server.area(AccountApi.class).code(phone, type);
    }

    private Users.User user(String phone, String password, int companyId) {
        Users.User user = server.area(Users.class).create();
        user.cellphoneNumber = phone;
        user.password = password;
        user.companyId = companyId;
        // An account counts as having a company exactly when companyId is non-zero.
        user.fillCompany = companyId != 0;
        return user;
    }

    private GloabelInfo sessionRow() {
        // Returns null once the session has been removed, as happens after an expired session.
        return DbManager.getInstance(app()).findById(GloabelInfo.class, 0);
    }

    /** The screen the application itself opened (its global answer to an error code). */
    private Intent startedByApp() {
        // The application opens this screen after a server reply, so the test waits until a start
        // has been recorded.
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return shadowOf(app()).getNextStartedActivity();
    }

    /** As after the process restarts: statics empty, the session read back from the database. */
    private void restart() throws Exception {
        AppHelper.ticket = "";
        AppHelper.userSecretKey = "";
        // Dropping the singleton instances forces fresh ones, so nothing cached before survives
        // into the next launch.
        setStatic(DbManager.class, "instance", null);
        setStatic(ActivityStack.class, "instance", null);
        AppHelper.loadUserSession(app());
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    // ---- register, log in, reset ----

    @Test
    public void registerWithTheSentCodeLandsOnIdentityChoice() {
        LoginActivity login = open(launch(), LoginActivity.class);
        click(login, R.id.phone_regist_btn);
        PhoneInputActivity input = next(login, PhoneInputActivity.class);
        type(input, R.id.input_phone_edit, PHONE);
        click(input, R.id.send_btn);
        PhoneRegistActivity regist = next(input, PhoneRegistActivity.class);
        // The confirm screen shows the number grouped 3-4-4.
        assertEquals("138 0000 0001", text(regist, R.id.send_phone));
        type(regist, R.id.regist_code_edit, code(PHONE, 1));
        type(regist, R.id.regist_pwd_edit, "secret1");
        click(regist, R.id.send_btn);

        Intent identity = started(regist);
        // A new account is sent on to choose an identity, with in_flag_key 1.
        assertEquals(ChooseIdentityActivity.class.getName(), identity.getComponent().getClassName());
        assertEquals(1, identity.getIntExtra("in_flag_key", 0));
        Users.User user = server.area(Users.class).byPhone(PHONE);
        assertEquals("secret1", user.password);
        assertEquals(user.ticket, AppHelper.ticket);
        assertEquals(user.ticket, sessionRow().getTicket());
        // Registration leaves the account without a company, and the number is remembered for the
        // next login.
        assertFalse(sessionRow().isFillCompany());
        assertEquals(PHONE, AppPreferences.getInstance(app()).getPhoneKey());
    }

    @Test
    public void logInWithPhoneAndPassword() {
        Users.User user = user(PHONE, "secret1", 1);
        LoginActivity login = open(launch(), LoginActivity.class);
        click(login, R.id.phone_login_btn);
        PhoneLoginActivity phoneLogin = next(login, PhoneLoginActivity.class);
        type(phoneLogin, R.id.login_phone_edit, PHONE);
        type(phoneLogin, R.id.login_pwd_edit, "secret1");
        click(phoneLogin, R.id.login_btn);

        assertEquals(MainActivity.class.getName(), started(phoneLogin).getComponent().getClassName());
        assertEquals(user.ticket, AppHelper.ticket);
        assertTrue(sessionRow().isFillCompany());
        // Logging in also finishes the login chooser behind the form.
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheLoginFailedMessage() {
        user(PHONE, "secret1", 1);
        PhoneLoginActivity phoneLogin = open(new Intent(app(), PhoneLoginActivity.class), PhoneLoginActivity.class);
        type(phoneLogin, R.id.login_phone_edit, PHONE);
        type(phoneLogin, R.id.login_pwd_edit, "wrong12");
        click(phoneLogin, R.id.login_btn);

        // The refusal comes back from the server, so the toast is awaited; afterwards no screen
        // has opened and no session is held.
        waitFor(() -> app().getString(R.string.phone_login_failed_error).equals(toast()));
        assertNull(shadowOf(phoneLogin).getNextStartedActivity());
        assertFalse(AppHelper.isLoggedIn());
    }

    @Test
    public void emptyPhoneIsRefusedBeforeAnyRequest() {
        PhoneInputActivity input = open(new Intent(app(), PhoneInputActivity.class), PhoneInputActivity.class);
        click(input, R.id.send_btn);
        assertEquals(app().getString(R.string.phone_number_empty), toast());
        PhoneLoginActivity phoneLogin = open(new Intent(app(), PhoneLoginActivity.class), PhoneLoginActivity.class);
        type(phoneLogin, R.id.login_phone_edit, "");
        type(phoneLogin, R.id.login_pwd_edit, "secret1");
        click(phoneLogin, R.id.login_btn);
        assertEquals(app().getString(R.string.phone_number_empty), toast());
        // Both refusals happen before any request is sent.
        assertEquals(Collections.emptyList(), requests.sent);
        assertNull(shadowOf(input).getNextStartedActivity());
        assertNull(shadowOf(phoneLogin).getNextStartedActivity());
    }

    /** Code 310: the number is registered already, so the app opens phone login with it. */
    @Test
    public void registeringAKnownNumberOpensLoginWithIt() {
        user(PHONE, "secret1", 1);
        PhoneInputActivity input = open(new Intent(app(), PhoneInputActivity.class), PhoneInputActivity.class);
        type(input, R.id.input_phone_edit, PHONE);
        click(input, R.id.send_btn);

        // The application starts this screen, so the intent is read from the application's shadow
        // rather than from input's.
        Intent intent = startedByApp();
        assertEquals(PhoneLoginActivity.class.getName(), intent.getComponent().getClassName());
        PhoneLoginActivity phoneLogin = open(intent, PhoneLoginActivity.class);
        assertEquals(PHONE, ((EditText) phoneLogin.findViewById(R.id.login_phone_edit)).getText().toString());
        assertEquals(app().getString(R.string.phone_registed_error), toast());
        // No registration code was issued for the known number.
        assertNull(code(PHONE, 1));
    }

    @Test
    public void resetForgottenPassword() {
        Users.User user = user(PHONE, "secret1", 1);
        PhoneLoginActivity phoneLogin = open(new Intent(app(), PhoneLoginActivity.class), PhoneLoginActivity.class);
        click(phoneLogin, R.id.forget_password);
        PhoneInputActivity input = next(phoneLogin, PhoneInputActivity.class);
        type(input, R.id.input_phone_edit, PHONE);
        click(input, R.id.send_btn);
        PhoneRegistActivity regist = next(input, PhoneRegistActivity.class);
        // Flag 2 marks the reset flow on the shared code screen.
        assertEquals(2, regist.getIntent().getIntExtra("in_flag_key", 0));

        // a wrong code is refused and changes nothing
        type(regist, R.id.regist_code_edit, "000000");
        type(regist, R.id.regist_pwd_edit, "newpass1");
        click(regist, R.id.send_btn);
        waitFor(() -> app().getString(R.string.phone_code_invalid_error).equals(toast()));
        // The wrong code leaves the stored password unchanged.
        assertEquals("secret1", user.password);

        type(regist, R.id.regist_code_edit, code(PHONE, 2));
        click(regist, R.id.send_btn);
        // A successful reset finishes the screen without logging in, but the number is still
        // remembered for the next login.
        waitFor(regist::isFinishing);
        assertEquals("newpass1", user.password);
        assertFalse(AppHelper.isLoggedIn());
        assertEquals(PHONE, AppPreferences.getInstance(app()).getPhoneKey());
    }

    // ---- session end ----

    @Test
    public void restartStaysLoggedInOnlyWhileTheSessionIsValid() throws Exception {
        // while it is valid the session opens the main screen (StartTest)
        Users.User user = loggedIn(true);
        user.companyId = 1;
        // The expiry is one millisecond in the past, and the request made while
        // CompanyChangeActivity opens is then answered by sending the app to login.
        user.expireTime = System.currentTimeMillis() - 1;
        open(new Intent(app(), CompanyChangeActivity.class), CompanyChangeActivity.class);
        Intent login = startedByApp();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // login_flag_key 1 marks the expired-session case; the other-device case below uses 0.
        assertEquals(1, login.getIntExtra("login_flag_key", -1));
        assertNull(sessionRow());

        restart();
        // With the session row gone, launch after a restart lands on LoginActivity.
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());
    }

    /** Code 206: a login on another device replaces this one's ticket. */
    @Test
    public void loginElsewhereClosesAllAndOpensLogin() {
        Users.User user = loggedIn(true);
        user.companyId = 1;
        // A new session on the server makes the ticket the app holds stale, and the next request
        // reports this with code 206.
        server.area(Users.class).newSession(user);
        CompanyChangeActivity change = open(new Intent(app(), CompanyChangeActivity.class), CompanyChangeActivity.class);

        Intent login = startedByApp();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(0, login.getIntExtra("login_flag_key", -1));
        assertFalse(AppHelper.isLoggedIn());
        assertEquals(app().getString(R.string.login_other_device_error), toast());
        // The screen that made the request is finished along with the rest.
        assertTrue(change.isFinishing());
    }

    // ---- identity ----

    private CompanyMatchingActivity companyMatchingFromStart() {
        // loggedIn(false) gives an account that launch sends to identity choice.
        loggedIn(false);
        ChooseIdentityActivity choose = open(launch(), ChooseIdentityActivity.class);
        click(choose, R.id.ll_work);
        CompanyInputActivity input = next(choose, CompanyInputActivity.class);
        click(input, R.id.entry_btn);
        return next(input, CompanyMatchingActivity.class);
    }

    @Test
    public void declareACompanyFoundBySearch() {
        CompanyMatchingActivity matching = companyMatchingFromStart();
        type(matching, R.id.company_search_edit, "星河");
        ListView results = (ListView) matching.findViewById(R.id.search_listview);
        // The search runs as the text changes; waiting for exactly one result confirms that the
        // query matched one company.
        waitFor(() -> results.getAdapter().getCount() == 1);
        clickRow(results, 0);
        ListView selected = (ListView) matching.findViewById(R.id.select_listview);
        assertEquals(View.VISIBLE, selected.getVisibility());
        assertEquals("星河科技", text(selected.getAdapter().getView(0, null, selected), R.id.item_company_name));
        // title_right confirms the selection and saves it on the server.
        click(matching, R.id.title_right);

        assertEquals(MainActivity.class.getName(), started(matching).getComponent().getClassName());
        Users.User user = server.area(Users.class).byTicket(AppHelper.ticket);
        assertEquals(1, user.companyId);
        assertTrue(user.fillCompany);
        assertTrue(sessionRow().isFillCompany());
        // Identity choice is gone from the activity stack once the company is set.
        assertTrue(ActivityStack.getInstance().getActivity(ChooseIdentityActivity.class) == null);
    }

    @Test
    public void declareACompanyCreatedAnew() {
        CompanyMatchingActivity matching = companyMatchingFromStart();
        type(matching, R.id.company_search_edit, "云杉农场");
        // Waits for the search to end before pressing search_btn, which opens the create screen
        // with the typed name filled in.
        waitFor(() -> matching.findViewById(R.id.search_progress).getVisibility() == View.GONE);
        click(matching, R.id.search_btn);
        CompanyCreateActivity create = next(matching, CompanyCreateActivity.class);
        assertEquals("云杉农场", ((EditText) create.findViewById(R.id.company_name_edit)).getText().toString());

        // a one-letter name is refused on the screen
        type(create, R.id.company_name_edit, "云");
        click(create, R.id.title_right);
        // The error is shown on screen with no request involved, so it is asserted at once.
        assertEquals(View.VISIBLE, create.findViewById(R.id.input_error_layout).getVisibility());
        assertEquals(app().getString(R.string.company_input_limited_warn), text(create, R.id.input_limited_text));

        type(create, R.id.company_name_edit, "云杉农场");
        click(create, R.id.title_right);
        Intent main = started(create);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        Users.User user = server.area(Users.class).byTicket(AppHelper.ticket);
        Store.Company company = server.store.company(user.companyId);
        assertEquals("云杉农场", company.shortName);
        // Type 0 and status 4 are the values the backend stored for a company created this way.
        assertEquals(0, company.companyType);
        assertEquals(4, company.companyStatus);
        assertTrue(sessionRow().isFillCompany());
        assertTrue(matching.isFinishing());
    }

    @Test
    public void declareASchool() {
        loggedIn(false);
        ChooseIdentityActivity choose = open(launch(), ChooseIdentityActivity.class);
        click(choose, R.id.ll_student);
        StudentInputActivity input = next(choose, StudentInputActivity.class);
        click(input, R.id.entry_btn);
        SchoolMatchingActivity matching = next(input, SchoolMatchingActivity.class);
        type(matching, R.id.company_search_edit, "东湖");
        ListView results = (ListView) matching.findViewById(R.id.search_listview);
        waitFor(() -> results.getAdapter().getCount() == 1);
        clickRow(results, 0);
        click(matching, R.id.title_right);

        assertEquals(MainActivity.class.getName(), started(matching).getComponent().getClassName());
        // 101 is the id of the school the search found.
        assertEquals(101, server.area(Users.class).byTicket(AppHelper.ticket).companyId);
        assertTrue(sessionRow().isFillCompany());
    }

    @Test
    public void changeCompany() {
        Users.User user = loggedIn(true);
        user.companyId = 1;
        // Recorded so the test can check that leaving the old company lowers its employee count by
        // one.
        int before = server.store.company(1).employeeCnt;
        CompanyChangeActivity change = open(new Intent(app(), CompanyChangeActivity.class), CompanyChangeActivity.class);
        waitFor(() -> "星河科技".equals(text(change, R.id.companyname_text)));
        click(change, R.id.change_tv);
        // ShadowDialog returns the dialog shown most recently, which here is the change
        // confirmation.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app().getString(R.string.company_change_dialog_message),
                text(dialog.getWindow().getDecorView(), R.id.message));
        // right_bt accepts the confirmation and moves on to company matching.
        dialog.findViewById(R.id.right_bt).performClick();
        CompanyMatchingActivity matching = next(change, CompanyMatchingActivity.class);
        // Flag 2 marks the change flow on the matching screen.
        assertEquals(2, matching.getIntent().getIntExtra("in_flag_key", 0));
        type(matching, R.id.company_search_edit, "蓝海");
        ListView results = (ListView) matching.findViewById(R.id.search_listview);
        waitFor(() -> results.getAdapter().getCount() == 1);
        clickRow(results, 0);
        click(matching, R.id.title_right);

        assertEquals(MainActivity.class.getName(), started(matching).getComponent().getClassName());
        assertEquals(2, user.companyId);
        assertEquals(before - 1, server.store.company(1).employeeCnt);
        assertTrue(change.isFinishing());
    }

    // ---- phone ----

    /** Collects the event the settings screen reloads its bind info on. */
    public static class SettingsRefresh {
        int count;

        /**
         * Public so that EventBus, which finds onEventMainThread handlers by name, can deliver
         * BindRefreshEvent here.
         */
        public void onEventMainThread(BindRefreshEvent event) {
            count++;
        }
    }

    /** Settings opens phone input with flag 3 when the account has no phone. */
    @Test
    public void bindAPhoneNumber() {
        SettingsRefresh settings = new SettingsRefresh();
        // Registered before the flow so that the event posted at its end is counted.
        EventBus.getDefault().register(settings);
        // A second account that already owns another number, used to trigger the already-bound
        // refusal.
        Users.User other = user("13800000002", "secret2", 1);
        Users.User user = loggedIn(true);
        Intent intent = new Intent(app(), PhoneInputActivity.class).putExtra("in_flag_key", 3);
        PhoneInputActivity input = open(intent, PhoneInputActivity.class);

        // a number bound to another account is refused
        type(input, R.id.input_phone_edit, other.cellphoneNumber);
        click(input, R.id.send_btn);
        waitFor(() -> app().getString(R.string.phone_bind_aready).equals(toast()));

        type(input, R.id.input_phone_edit, PHONE);
        click(input, R.id.send_btn);
        PhoneRegistActivity regist = next(input, PhoneRegistActivity.class);
        // Type 3 is the bind code; binding also sets the account's password.
        type(regist, R.id.regist_code_edit, code(PHONE, 3));
        type(regist, R.id.regist_pwd_edit, "secret1");
        click(regist, R.id.send_btn);
        waitFor(regist::isFinishing);
        assertEquals(PHONE, user.cellphoneNumber);
        assertEquals("secret1", user.password);
        // Settings is told to reload its bind info exactly once.
        assertEquals(1, settings.count);
    }

    /** Settings checks the bound number (code sent) and opens PhoneModifyActivity with it. */
    @Test
    public void changeThePhoneNumber() {
        Users.User user = loggedIn(true);
        user.cellphoneNumber = PHONE;
        Intent intent = new Intent(app(), PhoneModifyActivity.class).putExtra("phone_num_key", PHONE);
        PhoneModifyActivity modify = open(intent, PhoneModifyActivity.class);
        // the code button counts down first; after it a new code can be asked for
        idleFor(61);
        click(modify, R.id.phone_code_btn);
        // The code is issued through a reply, so the test waits until the backend holds it.
        waitFor(() -> code(PHONE, 4) != null);
        type(modify, R.id.modify_code_edit, code(PHONE, 4));
        click(modify, R.id.send_btn);
        PhoneInputActivity input = next(modify, PhoneInputActivity.class);
        // Flag 5 marks entry of the new number and shows the new-phone layout.
        assertEquals(5, input.getIntent().getIntExtra("in_flag_key", 0));
        assertEquals(View.VISIBLE, input.findViewById(R.id.new_phone_layout).getVisibility());

        type(input, R.id.input_phone_edit, "13800000003");
        click(input, R.id.send_btn);
        PhoneRegistActivity regist = next(input, PhoneRegistActivity.class);
        type(regist, R.id.regist_code_edit, code("13800000003", 5));
        type(regist, R.id.regist_pwd_edit, "secret3");
        click(regist, R.id.send_btn);
        waitFor(regist::isFinishing);
        assertEquals("13800000003", user.cellphoneNumber);
        // The remembered login number follows the change.
        assertEquals("13800000003", AppPreferences.getInstance(app()).getPhoneKey());
    }
}
