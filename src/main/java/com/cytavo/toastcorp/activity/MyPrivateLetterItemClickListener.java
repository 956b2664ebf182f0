/*
 * Item click listener for MyPrivateLetterActivity's list; its onItemClick returns at once and
 * changes no state, so tapping a row does nothing here.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;
import android.widget.AdapterView;

class MyPrivateLetterItemClickListener implements AdapterView.OnItemClickListener {

    final MyPrivateLetterActivity activity;

    MyPrivateLetterItemClickListener(MyPrivateLetterActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }
}
