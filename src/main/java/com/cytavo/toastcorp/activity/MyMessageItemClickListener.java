/*
 * Item click handler for the message list of MyMessageActivity; each tap builds an intent for
 * ToastDetailUI from the tapped Message and starts it.
 */
package com.cytavo.toastcorp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cytavo.toastcorp.bean.Message;

/**
 * Tapping a message row opens the post it is about. Position indexes messages directly, with no
 * leading-row offset.
 */
class MyMessageItemClickListener implements AdapterView.OnItemClickListener {

    final MyMessageActivity activity;

    MyMessageItemClickListener(MyMessageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // position must be within messages, and the rows must be in the same order as the list.
        Message msg = activity.messages.get(position);
        Intent intent = new Intent(activity, ToastDetailUI.class);
        // postId picks the post; messageType is passed through unchanged.
        intent.putExtra("postId", msg.postId);
        // ToastDetailUI asks for a large first page and, for unread types, scrolls to the comments.
        intent.putExtra("ActivityFlag", "MyMessageActivity");
        intent.putExtra("messageType", msg.messageType);
        activity.startActivity(intent);
    }
}
