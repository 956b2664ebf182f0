/*
 * Keeps the chat send button in step with the comment field: it is clickable and highlighted only
 * while the trimmed text is non-empty.
 */
package com.cytavo.toastcorp.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.cytavo.toastcorp.R;

class ChatInputWatcher implements TextWatcher {

    final ChatActivity activity;

    ChatInputWatcher(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        // Reads the activity's comment field rather than the CharSequence passed in, and trims it
        // first; for example, input of only spaces leaves the button disabled.
        if(TextUtils.isEmpty(activity.commentEdit.getText().toString().trim())) {
            // Empty state: the button is not clickable and gets the send text color on a
            // transparent background.
            activity.sendButton.setClickable(false);
            activity.sendButton.setTextColor(activity.getResources().getColor(R.color.send));
            activity.sendButton.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
            return;
        } else {
            // Non-empty state: the button is clickable, with white text on the selector drawable.
            activity.sendButton.setClickable(true);
            activity.sendButton.setTextColor(activity.getResources().getColor(R.color.white));
            activity.sendButton.setBackgroundResource(R.drawable.button_selector2);
            return;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }
}
