/*
 * Opens a private letter when its row is tapped. The chosen item, its id and its list index are
 * stored on the activity before the letter's detail is requested.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;
import android.widget.AdapterView;

class PrivateLetterItemClickListener implements AdapterView.OnItemClickListener {

    final PrivateLetterListActivity activity;

    PrivateLetterItemClickListener(PrivateLetterListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Rows are offset by one from letterList, so position 3 maps to index 2. A position past
        // the end returns with no action: with five letters, position 6 gives index 5.
        if (position - 1 >= activity.letterList.size()) {
            return;
        }
        // The previous selection is cleared before the new item is assigned.
        activity.clearSelection();
        activity.selectedItem = activity.letterList.get(position - 1);
        activity.currentLetterId = activity.selectedItem.getPrivateLetterId();
        // deletePosition holds the same zero-based index as selectedItem.
        activity.deletePosition = position - 1;
        activity.requestDetail(activity.currentLetterId);
    }
}
