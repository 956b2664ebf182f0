// Stand-in for the Xiaomi push SDK's message, which can't be had here: holds the content and the
// "notified" flag under the obfuscated accessor names the app's receiver calls.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {

    private final String content;
    private final boolean notified;

    public MiPushMessage(String content, boolean notified) {
        this.content = content;
        this.notified = notified;
    }

    /** The message content. */
    public String b() {
        return content;
    }

    /** Whether the message was shown as a notification. */
    public boolean e() {
        return notified;
    }
}
