/*
 * Sets up the notice dialog for when no contacts were found. It has only a right button and
 * ignores touches outside it, and that button's listener dismisses the dialog and finishes the
 * contacts activity.
 */
package com.cytavo.toastcorp.activity;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.widget.AlertDialogHelper;

class ContactsNoticeRunnable implements Runnable {

    final ContactsLoader loader;

    ContactsNoticeRunnable(ContactsLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        final AlertDialogHelper dialogHelper = new AlertDialogHelper(loader.activity.context);
        dialogHelper.hideLeftButton();
        dialogHelper.setMessageResId(R.string.sms_contacts_tip);
        dialogHelper.setCanceledOnTouchOutside(false);
        dialogHelper.setRightButton("确定", new ContactsNoticeOkClickListener(this,dialogHelper));
    }

}
