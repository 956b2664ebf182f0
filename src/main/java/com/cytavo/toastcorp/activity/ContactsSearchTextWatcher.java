/*
 * Filters the contact list after each edit of the search box and toggles the clear button.
 */
package com.cytavo.toastcorp.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.cytavo.toastcorp.model.SortModel;

import java.util.ArrayList;
import java.util.List;

class ContactsSearchTextWatcher implements TextWatcher {

    private final ContactsActivity activity;

    ContactsSearchTextWatcher(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // nothing
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // nothing
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The text is read from searchEdit itself rather than from the Editable passed in.
        String filterStr = activity.searchEdit.getText().toString();
        // clear button visibility
        if ("".equals(filterStr)) {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            activity.clearButton.setVisibility(View.INVISIBLE);
        } else {
            activity.clearButton.setVisibility(View.VISIBLE);
        }
        List<SortModel> filterDateList = null;
        // search and filter data
        if (filterStr.length() > 0) {
            // The cast requires search to return an ArrayList. Any non-empty text, even spaces, is
            // searched, while empty text restores the full sortModels list.
            filterDateList = (ArrayList<SortModel>) activity.search(filterStr);
            activity.adapter.setItems(filterDateList);
        } else {
            activity.adapter.setItems(activity.sortModels);
        }
        // Every change scrolls the list back to its first row.
        activity.contactList.setSelection(0);
    }

}
