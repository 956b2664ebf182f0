// Stand-in for the Umeng feedback SDK, whose feedback screen can't be had here: starting it does
// nothing.
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {

    public FeedbackAgent(Context context) {
    }

    public void startFeedbackActivity() {
    }
}
