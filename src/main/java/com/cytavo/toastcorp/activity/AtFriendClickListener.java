/*
 * Confirm button of the anonymity tip: it saves the confirmation in the user session, closes the
 * tip and opens the contact picker with the same post id and company name extras that
 * AtFriendCallback sends.
 */
package com.cytavo.toastcorp.activity;

import android.content.Intent;
import android.view.View;

import com.cytavo.toastcorp.widget.AlertDialogHelper;

/****
 *@name AtFriendClickListener
 *@description 去确认
 */
class AtFriendClickListener implements View.OnClickListener {

    final ToastDetailUI activity;

    private final AlertDialogHelper dialog;

    AtFriendClickListener(ToastDetailUI activity, AlertDialogHelper dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Set before navigating, so later mention taps in AtFriendCallback go straight to
        // contacts.
        activity.userSession.setAnonymityTipConfirmed(true);
        dialog.dismiss();
        Intent intent = new Intent(activity.context, ContactsActivity.class);
        intent.putExtra("postId", activity.postDetail
                .getPostItem().getPostId() + "");
        intent.putExtra("at_company_name_key", activity.postDetail
                .getPostItem().getCompanyName());
        activity.context.startActivity(intent);
    }
}
