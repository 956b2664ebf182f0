/*
 * When the reply box gains focus, its hint is reset to the default discussion prompt, replacing
 * any reply-target hint that ToastDetailHandler set. Losing focus leaves the hint as it is.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;

import com.cytavo.toastcorp.R;

class HintFocusListener implements View.OnFocusChangeListener {

    final ToastDetailUI activity;

    HintFocusListener(ToastDetailUI activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.replyEdit.setHint(R.string.toast_hint_my_discuss);
        }
    }
}
