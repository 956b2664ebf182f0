/*
 * Reads every phone entry from the device contacts and builds one SortModel per non-empty number,
 * with a section letter and a parsed sort token. It posts its UI work through runOnUiThread:
 * ContactsSortRunnable to sort and display, or ContactsNoticeRunnable when the query gives a null
 * cursor or no rows. hideLoading sits in finally, so it runs on every exit, including the early
 * return and any exception.
 */
package com.cytavo.toastcorp.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import com.cytavo.toastcorp.model.SortModel;
import com.cytavo.toastcorp.utils.Logger2;

import java.util.ArrayList;

class ContactsLoader implements Runnable {

    final ContactsActivity activity;

    ContactsLoader(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Context context = activity.getApplicationContext();
            ContentResolver resolver = context.getContentResolver();
            String[] columns = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    Phone.NUMBER,
                    Phone.SORT_KEY_PRIMARY};
            // Rows arrive ordered by the primary sort key with localized collation, though
            // ContactsSortRunnable sorts again with pinyinComparator.
            Cursor cur = resolver.query(Phone.CONTENT_URI, columns, null, null,
                    Phone.SORT_KEY_PRIMARY + " COLLATE LOCALIZED ASC");
            if (cur == null || cur.getCount() == 0) {
                ((Activity) activity.context).runOnUiThread(new ContactsNoticeRunnable(this));
                return;
            }
            int phoneIndex = cur.getColumnIndex(Phone.NUMBER);
            int nameIndex = cur.getColumnIndex(Phone.DISPLAY_NAME);
            int sortIndex = cur.getColumnIndex(Phone.SORT_KEY_PRIMARY);
            if (cur.getCount() > 0) {
                activity.sortModels = new ArrayList<SortModel>();
                String phoneNumber;
                String name;
                String sortToken;
                // Rows with an empty number are skipped, so a contact with several numbers yields
                // one model for each non-empty number.
                while (cur.moveToNext()) {
                    phoneNumber = cur.getString(phoneIndex);
                    if (!TextUtils.isEmpty(phoneNumber)) {
                        name = cur.getString(nameIndex);
                        sortToken = cur.getString(sortIndex);
                        // ready for sort
                        SortModel sortModel = new SortModel(name, phoneNumber, sortToken);
                        // The section letter comes from the sort key first; when that gives null,
                        // the pinyin initial of the display name is used.
                        String pinyin = activity.getSectionLetter(sortToken);
                        if (pinyin == null) {
                            pinyin = activity.getPinyinInitial(name);
                        }
                        sortModel.sortLetters = pinyin;
                        sortModel.sortToken = activity.parseSortToken(sortToken);
                        activity.sortModels.add(sortModel);
                    }
                }
            }
            cur.close();
            // load finished, then sort and set data to list
            activity.runOnUiThread(new ContactsSortRunnable(this));
        } catch (Exception e) {
            Logger2.error("XBC", e.getLocalizedMessage());
        } finally {
            activity.hideLoading();
        }
    }

}
