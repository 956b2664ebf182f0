/*
 * Runs the anonymous SMS share from the contacts screen through to the server. A fake contacts
 * provider supplies the device's contacts, and the test picks some by their initials, goes on to
 * the SMS screen and sends. The ShareApi area of the test server records what arrived. The Before
 * method registers the provider under the contacts authority and logs a user in, so every test
 * starts with three contacts. Tests reach the empty-device and daily-limit notices by changing the
 * static filled flag and the server's sent list.
 */
package com.cytavo.toastcorp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.toastcorp.activity.ContactsActivity;
import com.cytavo.toastcorp.activity.SmsShareActivity;

import backend.ShareApi;
import backend.Users;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Arrays;

/** Anonymously tell phone contacts about a toast by SMS. */
public class SmsShareTest extends Harness {

    /** The device's contacts as the contacts provider gives them: name, number, sort key. */
    public static class Contacts extends ContentProvider {
        /** false: the device has no contacts */
        static boolean filled = true;

        /**
         * Each row lists name, number and sort key. The sort keys carry the initials the search
         * matches, so "zs" finds the first and third rows but not the second. Numbers keep their
         * separators, and the sent SMS must carry them unchanged.
         */
        static final String[][] ROWS = {
                { "张三", "138-0000-0001", "ZHANG 张 SAN 三" },
                { "李四", "13800000002", "LI 李 SI 四" },
                { "赵设", "139 0000 0003", "ZHAO 赵 SHE 设" },
        };

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor's columns are exactly the ones the screen asks for.
            MatrixCursor cursor = new MatrixCursor(projection);
            // With filled false the loop runs over an empty array, so the cursor has no rows.
            for (String[] row : filled ? ROWS : new String[0][]) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Columns are matched by name, so the screen may request them in any order,
                    // but only these three.
                    values[i] = row[Arrays.asList(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER,
                            ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY).indexOf(projection[i])];
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        /**
         * Only query is used here; the other operations do nothing.
         */
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private Users.User user;
    private ShareApi shares;
    private ContactsActivity contacts;

    /**
     * Runs before each test. Resetting filled undoes the empty-device test, and the provider must
     * be set up before any screen queries contacts.
     */
    @Before
    public void contacts() {
        Contacts.filled = true;
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        user = loggedIn(true);
        shares = server.area(ShareApi.class);
    }

    /** The contacts screen as a toast's SMS share opens it, with its contacts loaded. */
    private ContactsActivity openContacts() {
        Intent intent = new Intent(app(), ContactsActivity.class);
        // The post id and company name extras are what a toast's share passes in.
        intent.putExtra("postId", "1001");
        intent.putExtra("at_company_name_key", "示例公司");
        ContactsActivity contacts = open(intent, ContactsActivity.class);
        ListView list = (ListView) contacts.findViewById(R.id.lv_contacts);
        // The list holds one row more than there are contacts, so this waits until all three have
        // loaded.
        waitFor(() -> list.getAdapter().getCount() == 1 + Contacts.ROWS.length);
        return contacts;
    }

    /** Picks the contacts whose initials are "zs", goes on and sends; returns the SMS screen. */
    private SmsShareActivity pickAndSend() {
        contacts = openContacts();
        ((EditText) contacts.findViewById(R.id.et_search)).setText("zs");
        ListView list = (ListView) contacts.findViewById(R.id.lv_contacts);
        // populateItems lays out the filtered rows so that item clicks reach them.
        shadowOf(list).populateItems();
        // One extra row plus the two contacts whose initials are Z and S.
        assertEquals(1 + 2, list.getAdapter().getCount());
        // Positions 1 and 2 select the two matches.
        shadowOf(list).performItemClick(1);
        shadowOf(list).performItemClick(2);
        contacts.findViewById(R.id.title_right).performClick();
        // The SMS screen is started for a result, which is where its intent gets recorded.
        Intent next = shadowOf(contacts).getNextStartedActivityForResult().intent;
        assertEquals(SmsShareActivity.class.getName(), next.getComponent().getClassName());
        SmsShareActivity sms = open(next, SmsShareActivity.class);
        // The send starts here, and each test then waits for its own outcome.
        sms.findViewById(R.id.btn_send).performClick();
        return sms;
    }

    @Test
    public void twoContactsFoundByInitialsGetTheSms() {
        SmsShareActivity sms = pickAndSend();
        // A successful send finishes the SMS screen with RESULT_OK.
        waitFor(() -> sms.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(sms).getResultCode());
        assertEquals(1, shares.smsSent.size());
        ShareApi.Sms sent = shares.smsSent.get(0);
        assertEquals(user.id, sent.uid);
        assertEquals("1001", sent.postId);
        // Numbers are sent as the provider gave them, in list order.
        assertEquals(Arrays.asList("138-0000-0001", "139 0000 0003"), sent.numbers);
        assertEquals(app().getString(R.string.sms_send_sucess), ShadowToast.getTextOfLatestToast());
        // 发送成功后联系人页也关闭
        shadowOf(contacts).receiveResult(sms.getIntent(), Activity.RESULT_OK, null);
        assertTrue(contacts.isFinishing());
    }

    @Test
    public void noContactSelectedIsRefused() {
        ContactsActivity contacts = openContacts();
        // With nothing selected, going on must start no screen and must show a toast.
        contacts.findViewById(R.id.title_right).performClick();
        assertNull(shadowOf(contacts).getNextStartedActivity());
        assertEquals("请选择联系人之后，再进行短信匿名分享!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noContactsOnDeviceShowsNoticeAndCloses() {
        // Set before opening, so the first query returns no rows.
        Contacts.filled = false;
        Intent intent = new Intent(app(), ContactsActivity.class);
        intent.putExtra("postId", "1001");
        ContactsActivity contacts = open(intent, ContactsActivity.class);
        // The notice appears only after the contacts load, so the test waits for a dialog that is
        // showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message);
        assertEquals(app().getString(R.string.sms_contacts_tip), message.getText().toString());
        // Confirming the notice closes the contacts screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.right_bt).performClick();
        assertTrue(contacts.isFinishing());
    }

    @Test
    public void dayLimitShowsNoticeAndSendsNothing() {
        // Fills today's quota for this user with SMS_PER_DAY records dated today, so the next send
        // goes over the limit.
        for (int i = 0; i < ShareApi.SMS_PER_DAY; i++) {
            ShareApi.Sms sms = new ShareApi.Sms();
            sms.uid = user.id;
            sms.day = LocalDate.now();
            shares.smsSent.add(sms);
        }
        SmsShareActivity sms = pickAndSend();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message);
        assertEquals(app().getString(R.string.sms_limit_tip), message.getText().toString());
        // The refused send adds nothing, and the SMS screen stays open behind the notice.
        assertEquals(ShareApi.SMS_PER_DAY, shares.smsSent.size());
        assertTrue(!sms.isFinishing());
    }
}
