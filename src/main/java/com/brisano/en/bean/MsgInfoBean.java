/*
 * Holds one message entry: the sender's id, nickname, avatar and memo, the message text and time,
 * a cover, an object id with a target type and a video type, and follow and friend flags. Each
 * accessor reads or writes one field with no checks, and nothing here derives one field from
 * another.
 */
package com.brisano.en.bean;

public class MsgInfoBean {

    /**
     * Fields that no setter has touched hold the Java defaults: 0, false or null.
     */
    private long addTime;
    private String cover;
    /**
     * followFlag and friendFlag are independent booleans that default to false, and setting one
     * leaves the other as it was.
     */
    private boolean followFlag;
    private int targetType;
    private int videoType;
    private String headPic;
    private int objectId;
    private String msg;
    private int id;
    /**
     * memo is a separate string stored beside nickname; neither is substituted for the other here.
     */
    private String memo;
    private String nickname;
    private int senderUserId;
    private boolean friendFlag;

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public boolean isFollowFlag() {
        return followFlag;
    }

    public void setFollowFlag(boolean followFlag) {
        this.followFlag = followFlag;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(int senderUserId) {
        this.senderUserId = senderUserId;
    }

    public boolean isFriendFlag() {
        return friendFlag;
    }

    public void setFriendFlag(boolean friendFlag) {
        this.friendFlag = friendFlag;
    }
}
