/*
 * Hides the soft keyboard when a chat row is tapped while the comment box has focus, using the
 * window token of the focused view. Taps on the resend icon leave the keyboard unchanged.
 */
package com.cytavo.toastcorp.adapter;

import android.view.View;

import com.cytavo.toastcorp.R;

class HideKeyboardClickListener implements View.OnClickListener {
    final PrivateLetterChatAdapter adapter;

    HideKeyboardClickListener(PrivateLetterChatAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.iv_fail_resend) {
            // the resend icon keeps the keyboard as it is
        } else {
            if (adapter.chatActivity.commentEdit.isFocused()) {
                adapter.chatActivity.hideKeyboard(adapter.chatActivity
                        .getCurrentFocus().getWindowToken());
            }
        }
    }

}
