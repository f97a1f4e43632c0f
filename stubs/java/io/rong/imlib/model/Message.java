package io.rong.imlib.model;

/**
 * Stand-in for the IM SDK's received message: its type name (e.g. "RC:TxtMsg") and content.
 */
public class Message {

    private String objectName;
    private MessageContent content;

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public MessageContent getContent() {
        return content;
    }

    public void setContent(MessageContent content) {
        this.content = content;
    }
}
