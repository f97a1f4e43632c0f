/*
 * Holds the full detail of one video in plain mutable fields; each getter returns the stored value
 * and each setter overwrites it without validation. Unset counts, flags and codes read 0 or false,
 * and strings read null. No field is derived from another, so likeFlag and likeSum change only
 * when a caller sets each one.
 */
package com.brisano.en.bean;

public class VideoInfoBean {

    /**
     * addTime is a long here, matching VideoListBean.ListBean but not the String on VideoBean, so
     * values moved to VideoBean need conversion.
     */
    private long addTime;
    private String address;
    private String afterDate;
    private int cateId;
    private int commentSum;
    private String cover;
    private String headPic;
    private String id;
    /**
     * initSecret and isSecret are two independent ints; setting one leaves the other unchanged.
     */
    private int initSecret;
    /**
     * Because isSecret is an int rather than a boolean, its accessors are getIsSecret and
     * setIsSecret, not isSecret.
     */
    private int isSecret;
    private int lableId;
    /**
     * lat and lng are Strings, so code needing numeric coordinates must parse them, and a null or
     * non-numeric value fails at that parse rather than here.
     */
    private String lat;
    private boolean likeFlag;
    private int likeSum;
    private String lng;
    private String memo;
    private String nickname;
    private int playSum;
    /**
     * playTime and playSum are ints with no range check; if never set, both read 0.
     */
    private int playTime;
    private String profile;
    private String profileU;
    /**
     * shieldType and shieldType2 start at 0 here, whereas OtherUserBean starts its shieldType at
     * 1, so code comparing the two must not assume the same unset value.
     */
    private int shieldType;
    private int shieldType2;
    private int status;
    private String title;
    private int type;
    private String userId;
    /**
     * The playable address is videoUrl here but url on VideoBean and VideoListBean.ListBean.
     */
    private String videoUrl;
    /**
     * Unlike VideoBean, the field name choose matches the accessors isChoose and setChoose, so
     * field-based and accessor-based mapping agree on the key choose.
     */
    private boolean choose;

    public long getAddTime() {
        return addTime;
    }

    public String getAddress() {
        return address;
    }

    public String getAfterDate() {
        return afterDate;
    }

    public int getCateId() {
        return cateId;
    }

    public int getCommentSum() {
        return commentSum;
    }

    public String getCover() {
        return cover;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getId() {
        return id;
    }

    public int getInitSecret() {
        return initSecret;
    }

    public int getIsSecret() {
        return isSecret;
    }

    public int getLableId() {
        return lableId;
    }

    public String getLat() {
        return lat;
    }

    public int getLikeSum() {
        return likeSum;
    }

    public String getLng() {
        return lng;
    }

    public String getMemo() {
        return memo;
    }

    public String getNickname() {
        return nickname;
    }

    public int getPlaySum() {
        return playSum;
    }

    public int getPlayTime() {
        return playTime;
    }

    public String getProfile() {
        return profile;
    }

    public String getProfileU() {
        return profileU;
    }

    public int getShieldType() {
        return shieldType;
    }

    public int getShieldType2() {
        return shieldType2;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isChoose() {
        return choose;
    }

    public boolean isLikeFlag() {
        return likeFlag;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAfterDate(String afterDate) {
        this.afterDate = afterDate;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public void setCommentSum(int commentSum) {
        this.commentSum = commentSum;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInitSecret(int initSecret) {
        this.initSecret = initSecret;
    }

    public void setIsSecret(int isSecret) {
        this.isSecret = isSecret;
    }

    public void setLableId(int lableId) {
        this.lableId = lableId;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLikeFlag(boolean likeFlag) {
        this.likeFlag = likeFlag;
    }

    public void setLikeSum(int likeSum) {
        this.likeSum = likeSum;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPlaySum(int playSum) {
        this.playSum = playSum;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public void setProfileU(String profileU) {
        this.profileU = profileU;
    }

    public void setShieldType(int shieldType) {
        this.shieldType = shieldType;
    }

    public void setShieldType2(int shieldType2) {
        this.shieldType2 = shieldType2;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
