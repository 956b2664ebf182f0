/*
 * Animation listener for PubToastActivity's mood tip. Start and repeat are ignored, and the end
 * callback sets iconTip to VISIBLE, so the activity must have created iconTip before the animation
 * runs.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * The mood tip starts INVISIBLE and is drawn only while it animates; it stays shown once the
 * animation has ended.
 */
class LayerAnimationListener implements Animation.AnimationListener {

    final PubToastActivity activity;

    LayerAnimationListener(PubToastActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.iconTip.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
