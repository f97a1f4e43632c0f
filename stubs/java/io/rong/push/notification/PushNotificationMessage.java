/*
 * Holds only sender, title and content; the real SDK message carries more fields.
 */
package io.rong.push.notification;

/**
 * Stand-in for the IM SDK's push notification: sender, title and text.
 */
public class PushNotificationMessage {

    private String senderId;
    private String pushTitle;
    private String pushContent;

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getPushTitle() {
        return pushTitle;
    }

    public void setPushTitle(String pushTitle) {
        this.pushTitle = pushTitle;
    }

    public String getPushContent() {
        return pushContent;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    @Override
    public String toString() {
        return "PushNotificationMessage{senderId=" + senderId + ", title=" + pushTitle + ", content=" + pushContent + "}";
    }
}
