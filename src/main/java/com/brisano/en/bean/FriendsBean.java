/*
 * Holds one friend entry: age, birthday, gender, avatar, nickname, memo and profile text, an
 * online status, a target id, a sort letter and a group-member flag. It implements Serializable
 * and declares no serialVersionUID, so the JVM derives one from the class shape. Adding or
 * removing a field changes that id, so older serialized copies can no longer be read.
 */
package com.brisano.en.bean;

import java.io.Serializable;

public class FriendsBean implements Serializable {

    /**
     * age and birthday are stored independently; nothing here keeps age consistent with birthday.
     */
    private int age;
    private String birthday;
    /**
     * gender and onlineStatus are raw ints, and their values are not checked or mapped here.
     */
    private int gender;
    private String headPic;
    /**
     * id and targetId are separate String fields, and no code here copies one into the other.
     */
    private String id;
    private String memo;
    private String nickname;
    private int onlineStatus;
    private String profile;
    private String targetId;
    private String sortLetters; // 显示数据拼音的首字母
    private boolean crowdsFlag; //true 代表  已经是群聊成员

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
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

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public boolean isCrowdsFlag() {
        return crowdsFlag;
    }

    public void setCrowdsFlag(boolean crowdsFlag) {
        this.crowdsFlag = crowdsFlag;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }
}
