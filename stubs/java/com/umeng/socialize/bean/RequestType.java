// Stand-in for the Umeng share SDK, which can't be had here: the kind of service asked for.
package com.umeng.socialize.bean;

public enum RequestType {
    SOCIAL
}
