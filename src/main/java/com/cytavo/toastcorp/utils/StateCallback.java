/*
 * Listener interface with four no-argument lifecycle hooks for start, pause, resume and stop.
 */
package com.cytavo.toastcorp.utils;

/**
 * com.cytavo.toastcorp.utils
 */
public interface StateCallback {

    void onStart();

    void onPause();

    void onResume();

    void onStop();
}
