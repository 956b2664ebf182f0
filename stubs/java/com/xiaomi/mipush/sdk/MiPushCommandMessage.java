// Stand-in for the Xiaomi push SDK's command result, which can't be had here: holds the command, its
// arguments and the result code under the obfuscated accessor names the app's receiver calls.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MiPushCommandMessage implements Serializable {

    private final String command;
    private final ArrayList<String> arguments;
    private final long resultCode;

    public MiPushCommandMessage(String command, List<String> arguments, long resultCode) {
        this.command = command;
        this.arguments = arguments == null ? new ArrayList<String>() : new ArrayList<String>(arguments);
        this.resultCode = resultCode;
    }

    /** The command name, e.g. "register". */
    public String a() {
        return command;
    }

    /** The command's arguments (for "register", the reg id first). */
    public List<String> b() {
        return arguments;
    }

    /** The result code; 0 is success. */
    public long c() {
        return resultCode;
    }
}
