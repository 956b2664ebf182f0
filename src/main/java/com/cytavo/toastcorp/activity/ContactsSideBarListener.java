/*
 * Jumps the contact list to the first contact under the side-bar letter being touched.
 */
package com.cytavo.toastcorp.activity;

import com.cytavo.toastcorp.widget.SideBar;

class ContactsSideBarListener implements SideBar.OnTouchingLetterChangedListener {

    private final ContactsActivity activity;

    ContactsSideBarListener(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // Only the first character is used, so s must be non-empty. A result of -1 leaves the list
        // where it is; otherwise one is added to turn the adapter index into a list position.
        int position = activity.adapter.getPositionForSection(s.charAt(0));
        if (position != -1) {
            activity.contactList.setSelection(position + 1);
        }
    }

}
