/*
 * Long-pressing a message row looks up the Message at that position in the activity's messages
 * list and opens the ignore dialog for that message's postId and row.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;
import android.widget.AdapterView;

import com.cytavo.toastcorp.bean.Message;

class MyMessageItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final MyMessageActivity activity;

    MyMessageItemLongClickListener(MyMessageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        // 长按弹出忽略提示框
        Message msg = activity.messages.get(position);
        activity.showIgnoreDialog(msg.postId, position);
        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
    }
}
