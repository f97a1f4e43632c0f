/*
 * Holds one video's fields plus two selection and move flags, as plain mutable state with no
 * checks: getters return the stored value and setters overwrite it. Because the flags sit beside
 * the data fields, the same object carries both the video and its current selection and move
 * state.
 */
package com.brisano.en.bean;

public class VideoBean {

    /**
     * addTime and updateTime are kept as Strings here, while VideoInfoBean holds addTime as a
     * long, so any comparison or sorting by time needs parsing first.
     */
    private String addTime;
    private String cateId;
    private int commentSum;
    private String cover;
    private String headPic;
    private int gender;
    /**
     * id and userId are Strings here, while VideoListBean.ListBean keeps both as int.
     */
    private String id;
    private int likeSum;
    private String nickname;
    private int playSum;
    private int playTime;
    private String profile;
    private int status;
    private String title;
    private int type;
    private String updateTime;
    /**
     * The media address lives in url here but in videoUrl on VideoInfoBean, so copying between the
     * two must map the names by hand.
     */
    private String url;
    private String userId;
    private boolean isChoose;   //是否选择
    private boolean isMove;     //是否移动

    public String getAddTime() {
        return addTime;
    }

    public String getCateId() {
        return cateId;
    }

    public int getCommentSum() {
        return commentSum;
    }

    public String getCover() {
        return cover;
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

    public int getLikeSum() {
        return likeSum;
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

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUrl() {
        return url;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * The field is named isChoose, but the accessors are isChoose() and setChoose(), which is the
     * JavaBeans pattern for a boolean property named choose. Mapping by field name and mapping by
     * accessors therefore see different keys. The same holds for isMove with isMove() and
     * setMove().
     */
    public boolean isChoose() {
        return isChoose;
    }

    public boolean isMove() {
        return isMove;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public void setCommentSum(int commentSum) {
        this.commentSum = commentSum;
    }

    public void setCover(String cover) {
        this.cover = cover;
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

    public void setLikeSum(int likeSum) {
        this.likeSum = likeSum;
    }

    public void setMove(boolean move) {
        isMove = move;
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

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
