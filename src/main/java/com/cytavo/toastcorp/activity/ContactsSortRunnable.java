/*
 * Runs on the UI thread once ContactsLoader posts it. It sorts the loaded sortModels in place with
 * the activity's pinyinComparator, then gives that same list to the adapter.
 */
package com.cytavo.toastcorp.activity;

import java.util.Collections;

class ContactsSortRunnable implements Runnable {

    private final ContactsLoader loader;

    ContactsSortRunnable(ContactsLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        // sort
        Collections.sort(loader.activity.sortModels,
                loader.activity.pinyinComparator);
        loader.activity.adapter.setItems(loader.activity.sortModels);

    }
}
