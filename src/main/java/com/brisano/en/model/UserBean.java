/*
 * Mutable record of one user's profile strings and integer counters, which can be moved as an
 * Android Parcel or by Java serialization. Every field has a plain getter and setter with no
 * validation, so Strings stay null and ints stay 0 until set. The Parcel constructor and
 * writeToParcel move all 25 fields in one fixed sequence that differs from the declaration order,
 * and the two must change together. CREATOR is the static entry point Android uses to rebuild
 * instances from a Parcel.
 */
package com.brisano.en.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Default Java serialization matches fields by name, independent of the Parcel sequence below, so
 * reordering the parcel calls does not change serialized copies.
 */
public class UserBean implements Parcelable,Serializable {

    private String id;
    private String account;
    /**
     * Age is held as a String rather than an int like the counters, so it is parcelled with
     * writeString.
     */
    private String age;
    private String qRCodeUrl;

    private String mobile;
    private String nickname;
    private String area;
    private String headPic;
    private String profile;
    private int status;
    private String icode;
    private String addTime;
    /**
     * The counters from fansSum through likeSum are consecutive ints on the wire, so swapping two
     * of their reads exchanges the values with no error.
     */
    private int fansSum;
    private int subscribeSum;
    private int hotSum;
    private int videoSum;
    private int likeSum;
    private String birthday;

    private int gender;
    private int onlineStatus;
    private int constellation;
    private int score;
    private String meNum;
    private int friendApplyCount;
    private int privateVideoSum;

    /**
     * Returns 0 because no field is a file descriptor or other special object the parcel must
     * track.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getAccount() {
        return account;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getAge() {
        return age;
    }

    public String getArea() {
        return area;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getConstellation() {
        return constellation;
    }

    public int getFansSum() {
        return fansSum;
    }

    public int getFriendApplyCount() {
        return friendApplyCount;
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

    public String getIcode() {
        return icode;
    }

    public String getId() {
        return id;
    }

    public int getLikeSum() {
        return likeSum;
    }

    public String getMeNum() {
        return meNum;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public int getPrivateVideoSum() {
        return privateVideoSum;
    }

    public String getProfile() {
        return profile;
    }

    public int getScore() {
        return score;
    }

    public int getStatus() {
        return status;
    }

    public int getSubscribeSum() {
        return subscribeSum;
    }

    public int getVideoSum() {
        return videoSum;
    }

    public String getqRCodeUrl() {
        return qRCodeUrl;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAddTime(String add_time) {
        this.addTime = add_time;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setConstellation(int constellation) {
        this.constellation = constellation;
    }

    public void setFansSum(int fans_sum) {
        this.fansSum = fans_sum;
    }

    public void setFriendApplyCount(int friendApplyCount) {
        this.friendApplyCount = friendApplyCount;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHeadPic(String head_pic) {
        this.headPic = head_pic;
    }

    public void setHotSum(int hot_sum) {
        this.hotSum = hot_sum;
    }

    public void setIcode(String icode) {
        this.icode = icode;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLikeSum(int likeSum) {
        this.likeSum = likeSum;
    }

    public void setMeNum(String meNum) {
        this.meNum = meNum;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }


    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public void setPrivateVideoSum(int privateVideoSum) {
        this.privateVideoSum = privateVideoSum;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubscribeSum(int subscribe_sum) {
        this.subscribeSum = subscribe_sum;
    }

    public void setVideoSum(int video_sum) {
        this.videoSum = video_sum;
    }

    public void setqRCodeUrl(String qRCodeUrl) {
        this.qRCodeUrl = qRCodeUrl;
    }

    // Reads in the same order as writeToParcel writes
    protected UserBean(Parcel in) {
        // The reads must mirror writeToParcel type for type. Swapping two String reads, say age
        // and account, silently exchanges their values, while reading an int where a String was
        // written misaligns every field after it.
        this.id = in.readString();
        // A String field left null comes back as null, because Parcel encodes null Strings
        // distinctly.
        this.age = in.readString();
        this.qRCodeUrl = in.readString();
        // Account is read fourth although it is declared second, because writeToParcel writes it
        // after age and qRCodeUrl.
        this.account = in.readString();
        this.mobile = in.readString();
        this.nickname = in.readString();
        this.area = in.readString();
        this.headPic = in.readString();
        this.profile = in.readString();
        this.status = in.readInt();
        this.icode = in.readString();
        this.addTime = in.readString();
        this.fansSum = in.readInt();
        this.subscribeSum = in.readInt();
        this.hotSum = in.readInt();
        this.videoSum = in.readInt();
        this.likeSum = in.readInt();
        this.birthday = in.readString();
        this.gender = in.readInt();
        this.onlineStatus=in.readInt();
        this.constellation = in.readInt();
        this.score = in.readInt();
        this.meNum= in.readString();
        this.friendApplyCount= in.readInt();
        this.privateVideoSum = in.readInt();
    }

    /**
     * Android finds this public static field by the name CREATOR to rebuild a UserBean from a
     * Parcel, so its name and modifiers must stay.
     */
    public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel source) {
            // Delegates to the protected Parcel constructor, which is the only code here that
            // reads parcel data.
            return new UserBean(source);
        }

        @Override
        public UserBean[] newArray(int size) {
            // Returns an array of the requested size whose slots all start null.
            return new UserBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // To add a field, append a write here and a read at the same position in the Parcel
        // constructor; these two sequences alone define the wire layout.
        dest.writeString(this.id);
        dest.writeString(this.age);
        dest.writeString(this.qRCodeUrl);
        dest.writeString(this.account);
        dest.writeString(this.mobile);
        dest.writeString(this.nickname);
        dest.writeString(this.area);
        dest.writeString(this.headPic);
        dest.writeString(this.profile);
        dest.writeInt(this.status);
        dest.writeString(this.icode);
        dest.writeString(this.addTime);
        dest.writeInt(this.fansSum);
        dest.writeInt(this.subscribeSum);
        dest.writeInt(this.hotSum);
        dest.writeInt(this.videoSum);
        dest.writeInt(this.likeSum);
        dest.writeString(this.birthday);
        dest.writeInt(this.gender);
        dest.writeInt(this.onlineStatus);
        dest.writeInt(this.constellation);
        dest.writeInt(this.score);
        dest.writeString(this.meNum);
        dest.writeInt(this.friendApplyCount);
        dest.writeInt(this.privateVideoSum);
    }

    /**
     * Leaves every String null and every int 0. Rebuilding from a Parcel goes through the
     * protected constructor instead.
     */
    public UserBean(){

    }
}
