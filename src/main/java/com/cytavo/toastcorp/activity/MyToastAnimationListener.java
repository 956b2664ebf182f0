/*
 * Animation listener for MyToastActivity's tab slider, built with the id of the checked radio
 * button it should switch to.
 */
package com.cytavo.toastcorp.activity;

import android.view.animation.Animation;

/**
 * Switches to the tab whose radio button was checked once the slider has moved under it.
 */
class MyToastAnimationListener implements Animation.AnimationListener {

    final MyToastActivity activity;

    /**
     * Fixed at construction, so each slide animation needs its own listener.
     */
    private final int checkedId;

    MyToastAnimationListener(MyToastActivity activity, int checkedId) {
        this.activity = activity;
        this.checkedId = checkedId;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Runs after the slide ends, so the tab content changes only once the slider has arrived.
        activity.selectTab(checkedId);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
