/*
 * Relays VoiceRecorder callbacks to FindFragment, setting recordFinished and posting stop and
 * volume updates to the UI thread.
 */
package com.cytavo.toastcorp.binding;

import com.cytavo.toastcorp.utils.VoiceRecorder;

class RecordCallback implements VoiceRecorder.RecordCallback {
    final FindFragment owner;

    RecordCallback(FindFragment findFragment) {
        owner = findFragment;
    }

    @Override
    public void onEncodeFinished(boolean success) {
        // recordFinished is set even when the page has already gone.
        owner.recordFinished = true;
        // the page may have gone while the recording was still being read or encoded
        if (owner.getActivity() == null) {
            return;
        }
        owner.getActivity().runOnUiThread(
                new RecordStoppedRunnable(this, success));
    }

    @Override
    public void onVolume(int volumnProgress) {
        // Volume updates are dropped once the fragment has no activity.
        if (owner.getActivity() == null) {
            return;
        }
        owner.getActivity().runOnUiThread(
                new RecordProgressRunnable(this, volumnProgress));
    }
}
