/*
 * Holds one user entry in plain mutable form: getters return the fields as stored and setters
 * overwrite them unchecked, so null strings and any int codes pass through.
 */
package com.brisano.en.bean;

public class UserSearchBean {

    private int age;
    /**
     * followFlag and friendFlag are independent; nothing here makes one imply the other.
     */
    private boolean followFlag;
    private boolean friendFlag;
    private int gender;
    private String headPic;
    /**
     * id is a String here, while OtherUserBean stores id as an int, so copying between the two
     * needs a conversion that fails on non-numeric text.
     */
    private String id;
    private String nickname;
    /**
     * onlineStatus is a raw int with no range check; if never set, it reads 0.
     */
    private int onlineStatus;
    private String profile;

    public int getAge() {
        return age;
    }

    public int getGender() {
        return gender;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public String getProfile() {
        return profile;
    }

    public boolean isFollowFlag() {
        return followFlag;
    }

    public boolean isFriendFlag() {
        return friendFlag;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setFollowFlag(boolean followFlag) {
        this.followFlag = followFlag;
    }

    public void setFriendFlag(boolean friendFlag) {
        this.friendFlag = friendFlag;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }
}
