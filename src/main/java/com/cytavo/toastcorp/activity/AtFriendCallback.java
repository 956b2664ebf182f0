/*
 * Dialog callback for the post detail screen. onStart opens the contact picker for mentioning
 * someone in the post, but shows the anonymity tip instead until that tip has been confirmed.
 * onStop shares the post and then closes the dialog, while onPause and onResume do nothing.
 */
package com.cytavo.toastcorp.activity;

import android.content.Intent;

import com.cytavo.toastcorp.utils.StateCallback;
import com.cytavo.toastcorp.widget.CommonDialog;

class AtFriendCallback implements StateCallback {

    final ToastDetailUI activity;

    private final CommonDialog dialog;

    AtFriendCallback(ToastDetailUI activity, CommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onStart() {
        // Until AtFriendClickListener records the confirmation, every tap here shows the tip
        // instead of opening contacts.
        if (!activity.userSession.isAnonymityTipConfirmed()) {
            activity.showAnonymityTip();
        } else {

            Intent intent = new Intent(activity.context, ContactsActivity.class);
            // The post id is sent as a string by appending an empty string to it.
            intent.putExtra("postId",
                    activity.postDetail.getPostItem().getPostId() + "");
            intent.putExtra("at_company_name_key", activity.postDetail
                    .getPostItem().getCompanyName());
            activity.context.startActivity(intent);
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStop() {
        // Sharing starts before the dialog is dismissed.
        activity.sharePost();
        dialog.dismiss();
    }
}
