/*
 * Holds one notice text, which is set only through obtain.
 */
package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * Stand-in for the IM SDK's information notice ("RC:InfoNtf"): a short text.
 */
public class InformationNotificationMessage extends MessageContent {

    private String message;

    public static InformationNotificationMessage obtain(String text) {
        InformationNotificationMessage notice = new InformationNotificationMessage();
        notice.message = text;
        return notice;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "InformationNotificationMessage{message=" + message + "}";
    }
}
