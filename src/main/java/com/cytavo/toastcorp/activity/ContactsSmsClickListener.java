/*
 * Opens SmsShareActivity with the selected contacts, postId and atCompanyName. Its result comes
 * back to this activity under request code 101.
 */
package com.cytavo.toastcorp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.cytavo.toastcorp.model.SortModel;

import java.util.ArrayList;

class ContactsSmsClickListener implements View.OnClickListener {

    private final ContactsActivity activity;

    ContactsSmsClickListener(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // putParcelableArrayListExtra takes an ArrayList, so getSelectedItems must return one for
        // this cast to hold.
        ArrayList<SortModel> contact_select = (ArrayList<SortModel>) activity.adapter.getSelectedItems();
        // With no contact selected, a short toast is shown and no screen opens.
        if (contact_select.size() == 0) {
            Toast.makeText(activity.context, "请选择联系人之后，再进行短信匿名分享!", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(activity, SmsShareActivity.class);
        intent.putParcelableArrayListExtra("contacts_select_key", contact_select);
        intent.putExtra("postId", activity.postId);
        intent.putExtra("at_company_name_key", activity.atCompanyName);
        activity.startActivityForResult(intent, 101);
    }


}
