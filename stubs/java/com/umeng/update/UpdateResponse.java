// Stand-in for the Umeng update SDK, which can't be had here: the newer version a check reports.
package com.umeng.update;

public class UpdateResponse {

    public String version;
    public String updateLog;
    /** Where the new package would be downloaded from. */
    public String path;

    public UpdateResponse(String version, String updateLog, String path) {
        this.version = version;
        this.updateLog = updateLog;
        this.path = path;
    }
}
