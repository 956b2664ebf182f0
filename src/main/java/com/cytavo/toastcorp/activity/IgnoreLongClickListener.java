/*
 * Long-press handler for list items that returns true for every press, consuming it so no further
 * long-click handling or context menu runs.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;
import android.widget.AdapterView;

class IgnoreLongClickListener implements AdapterView.OnItemLongClickListener {

    final ToastDetailUI activity;

    IgnoreLongClickListener(ToastDetailUI activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return true;
    }
}
