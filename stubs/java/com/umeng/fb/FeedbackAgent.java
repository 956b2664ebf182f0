// Stand-in for the Umeng feedback SDK, whose feedback screen and service can't be had here:
// starting it opens the screen the app's manifest gives the action com.umeng.fb.action.FEEDBACK
// (the app's own feedback screen, which sends to the app's server).
package com.umeng.fb;

import android.content.Context;
import android.content.Intent;

public class FeedbackAgent {

    private static final String ACTION_FEEDBACK = "com.umeng.fb.action.FEEDBACK";

    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    public void startFeedbackActivity() {
        Intent intent = new Intent(ACTION_FEEDBACK);
        intent.setPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // This throws ActivityNotFoundException if no screen declares the action, whereas Umeng
        // opens its own screen.
        context.startActivity(intent);
    }
}
