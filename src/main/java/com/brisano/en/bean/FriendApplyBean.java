/*
 * Mutable holder for a received friend request, with a getter and setter per field and no logic.
 */
package com.brisano.en.bean;

/**
 * One received friend request; status 0 means still pending.
 */
public class FriendApplyBean {
    private String id;
    private String senderId;
    private String senderName;
    private String senderPic;
    /**
     * An int starts at 0, so a bean whose status was never set reads as pending.
     */
    private int status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderPic() {
        return senderPic;
    }

    public void setSenderPic(String senderPic) {
        this.senderPic = senderPic;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
