/*
 * Click handler on LianDongActivity's footer link that reopens the same screen for another
 * edition.
 */
package com.cytavo.toastcorp.activity;

import android.content.Intent;
import android.view.View;

/**
 * Footer link to the previous edition: the screen is started again with the previous
 * simulcastId, which the detail response stored in activity.simulcastId.
 */
class LianDongRestartListener implements View.OnClickListener {

    final LianDongActivity activity;

    LianDongRestartListener(LianDongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, LianDongActivity.class);
        intent.putExtra("simulcastId", activity.simulcastId);
        activity.startActivity(intent);
        // Finishing after startActivity replaces this screen rather than stacking the new one on
        // top of it.
        activity.finish();
    }
}
