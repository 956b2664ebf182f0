// Stand-in for the Umeng share SDK, which can't be had here: the error handed to
// UMAuthListener.onError.
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {

    public SocializeException(String message) {
        super(message);
    }
}
