package com.dordadex.http.callback;

/**
 * Thrown by JsonCallBack when the server answers with an error code; the message is the server's
 * own, which checkFail hands on for display.
 */
public class CallBackException extends Exception {

    public CallBackException(String message) {
        super(message);
    }
}
