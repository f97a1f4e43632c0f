/*
 * Mutable holder for one fans or following row, with a getter and setter per field and no logic.
 * Every String field starts null and followFlag starts false until set, so callers must allow a
 * missing nickname or head picture.
 */
package com.brisano.en.bean;

/**
 * One row of the fans / following lists.
 */
public class FollowBean {
    private String id;
    private String userId;
    private String followId;
    private String headPic;
    private String nickname;
    private boolean followFlag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFollowId() {
        return followId;
    }

    public void setFollowId(String followId) {
        this.followId = followId;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public boolean isFollowFlag() {
        return followFlag;
    }

    public void setFollowFlag(boolean followFlag) {
        this.followFlag = followFlag;
    }
}
