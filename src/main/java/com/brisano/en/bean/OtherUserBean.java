/*
 * Holds one user's profile and relationship data in plain mutable fields. Each getter returns the
 * stored value and each setter overwrites it with no validation, so negative counts, out-of-range
 * codes and null strings pass straight through. Unset int fields read 0, flags read false and
 * strings read null, with shieldType as the single exception. No method derives one field from
 * another, so related values never update each other.
 */
package com.brisano.en.bean;

public class OtherUserBean {

    private int age;
    private int fansSum;
    /**
     * followFlag, friendApplyFlag and friendFlag are separate booleans that no code keeps
     * consistent, so all three can be true at once and a caller changing one must set the others
     * itself.
     */
    private boolean followFlag;
    private boolean friendApplyFlag;
    private boolean friendFlag;
    private int gender;
    private String headPic;
    /**
     * id is an int here, while UserSearchBean and VideoBean keep their ids as String, so moving an
     * id between these types needs an explicit conversion such as Integer.parseInt, which throws
     * on non-numeric text.
     */
    private int id;
    private String nickname;
    private int hotSum;
    private int likeSum;
    private int onlineStatus;
    private String profile;
    private int videoSum;
    private String meNum;
    /**
     * Because of this initializer, a bean made with new OtherUserBean() and never given
     * setShieldType reports 1 from getShieldType, not the 0 every other int field here starts at.
     */
    private int shieldType = 1; // shield type, 1 by default
    private int subscribeSum;

    public int getAge() {
        return age;
    }

    public int getFansSum() {
        return fansSum;
    }

    public int getGender() {
        return gender;
    }

    public String getHeadPic() {
        return headPic;
    }

    public int getHotSum() {
        return hotSum;
    }

    public int getId() {
        return id;
    }

    public int getLikeSum() {
        return likeSum;
    }

    public String getMeNum() {
        return meNum;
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

    public int getShieldType() {
        return shieldType;
    }

    public int getSubscribeSum() {
        return subscribeSum;
    }

    public int getVideoSum() {
        return videoSum;
    }

    public boolean isFollowFlag() {
        return followFlag;
    }

    public boolean isFriendApplyFlag() {
        return friendApplyFlag;
    }

    public boolean isFriendFlag() {
        return friendFlag;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setFansSum(int fansSum) {
        this.fansSum = fansSum;
    }

    public void setFollowFlag(boolean followFlag) {
        this.followFlag = followFlag;
    }

    public void setFriendApplyFlag(boolean friendApplyFlag) {
        this.friendApplyFlag = friendApplyFlag;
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

    public void setHotSum(int hotSum) {
        this.hotSum = hotSum;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLikeSum(int likeSum) {
        this.likeSum = likeSum;
    }

    public void setMeNum(String meNum) {
        this.meNum = meNum;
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

    public void setShieldType(int shieldType) {
        this.shieldType = shieldType;
    }

    public void setSubscribeSum(int subscribeSum) {
        this.subscribeSum = subscribeSum;
    }

    public void setVideoSum(int videoSum) {
        this.videoSum = videoSum;
    }
}
