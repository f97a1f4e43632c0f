package com.brisano.en.net;

/**
 * What an InterceptNet takes out of a reply: the result text handed on to the converter and the
 * server's message.
 */
public class InterceptResult {
    private String result;
    private String message;

    public InterceptResult(String result, String message) {
        this.result = result;
        this.message = message;
    }

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
