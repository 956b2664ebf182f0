/*
 * Handles a tap on a failed letter's resend icon by building a yes/no dialog whose buttons get the
 * confirm and cancel listeners. The tapped view must be an ImageView.
 */
package com.cytavo.toastcorp.adapter;

import android.view.View;
import android.widget.ImageView;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.bean.PrivateLetterBean;
import com.cytavo.toastcorp.widget.AlertDialogHelper;

class ResendLetterClickListener implements View.OnClickListener {
    private final PrivateLetterBean letter;
    final PrivateLetterChatAdapter adapter;

    ResendLetterClickListener(PrivateLetterChatAdapter adapter,
            PrivateLetterBean letter) {
        this.adapter = adapter;
        this.letter = letter;
    }

    @Override
    public void onClick(final View v) {

        // Shared adapter state: the confirm listener reads this later, so the icon tapped last is
        // the one it updates.
        adapter.failIcon = (ImageView) v;

        final AlertDialogHelper confirmDialog = new AlertDialogHelper(
                adapter.chatActivity);
        confirmDialog.setMessage(adapter.chatActivity.getResources().getString(
                R.string.resend_private_letter));

        // Yes is the left button and no the right; both listeners get the dialog so they can
        // dismiss it.
        confirmDialog.setLeftButton(adapter.chatActivity.getResources()
                .getString(R.string.yes), new ResendConfirmClickListener(this,
                confirmDialog, letter));

        confirmDialog.setRightButton(adapter.chatActivity.getResources()
                .getString(R.string.no), new ResendCancelClickListener(this,
                confirmDialog));
    }

}
