/*
 * Long-pressing a private letter row offers to delete it. The position shifts down by one into
 * letterList, and letters whose session tag is 3 or 4 get no dialog.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;
import android.widget.AdapterView;

import com.cytavo.toastcorp.bean.PrivateLetterItemBean;

class PrivateLetterItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final PrivateLetterListActivity activity;

    PrivateLetterItemLongClickListener(PrivateLetterListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        // A position past the end of the list returns false, so the press is not consumed. With
        // five letters, position 6 gives index 5 and the method leaves here.
        if (position - 1 >= activity.letterList.size()) {
            return false;
        }
        PrivateLetterItemBean bean = activity.letterList.get(position - 1);
        if (bean.getSessionTag() != 4 && bean.getSessionTag() != 3) {
            // The id and index are stored on the activity before the delete dialog opens.
            activity.currentLetterId = bean.getPrivateLetterId();
            activity.deletePosition = position - 1;
            activity.showDeleteDialog(activity.currentLetterId);
        }
        // True is returned even when the tag blocks the dialog, so the long press is consumed
        // either way.
        return true;
    }

}
