/*
 * Toggles a contact when its row is tapped anywhere, not just on its checkbox.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;
import android.widget.AdapterView;

import com.cytavo.toastcorp.adapter.ContactAdapter;

class ContactsItemClickListener implements AdapterView.OnItemClickListener {

    private final ContactsActivity activity;

    ContactsItemClickListener(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // custom toggle
        ContactAdapter.ViewHolder viewHolder = (ContactAdapter.ViewHolder) view.getTag();
        // Rows without a ViewHolder tag are ignored.
        if (viewHolder == null) {
            return;
        }
        // The checkbox click updates the row's view. The adapter toggles index position - 1, so
        // tapping list position 1 selects adapter item 0, matching the +1 the side bar adds.
        viewHolder.checkBox.performClick();
        activity.adapter.toggleSelection(position - 1);
    }

}
