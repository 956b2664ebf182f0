/*
 * Keeps the reply send button in step with the comment box as text changes. The button is
 * clickable, white and styled as active only when the trimmed text is non-empty and at most 500
 * characters. Over the limit, a toast appears on every change.
 */
package com.cytavo.toastcorp.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Toast;

import com.cytavo.toastcorp.R;

class CommentTextWatcher implements TextWatcher {

    final ToastDetailUI activity;

    CommentTextWatcher(ToastDetailUI activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Length is measured after trimming, so leading and trailing spaces don't count. 501
        // trimmed characters disable the button, 500 don't.
        if (s.toString().trim().length() > 500) {
            Toast.makeText(activity.context, R.string.max_overflow, Toast.LENGTH_SHORT).show();
            activity.replyButton.setClickable(false);
            activity.replyButton
                    .setTextColor(activity.getResources().getColor(R.color.send));
            activity.replyButton.setBackgroundResource(R.color.transparent);
        } else {
            // Text that is empty or only whitespace also disables the button. This check reads the
            // activity's replyEdit rather than s.
            if (TextUtils.isEmpty(activity.replyEdit.getText().toString()
                    .trim())) {
                activity.replyButton.setClickable(false);
                activity.replyButton.setTextColor(activity.getResources().getColor(
                        R.color.send));
                activity.replyButton.setBackgroundResource(R.color.transparent);
            } else {
                // Sending is gated by setClickable; the color and background only reflect the
                // state.
                activity.replyButton.setClickable(true);
                activity.replyButton.setTextColor(activity.getResources().getColor(
                        R.color.white));
                activity.replyButton.setBackgroundResource(R.drawable.button_selector2);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
