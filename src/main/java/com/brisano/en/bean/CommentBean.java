/*
 * Holds one comment as a plain mutable record: its id, the video it belongs to, the writer's id,
 * nickname and avatar, the text, a status code, a timestamp, and like data. Each accessor reads or
 * writes one field, with no checks or conversion.
 */
package com.brisano.en.bean;

public class CommentBean {

    /**
     * No constructor assigns these fields, so any field not yet set reads as the Java default: 0,
     * false or null.
     */
    private long addTime;
    private String headPic;
    private int commentUserId;
    /**
     * likeFlag and likeSum are separate fields and neither setter touches the other, so code that
     * toggles a like must update both itself.
     */
    private boolean likeFlag;
    private String comment;
    private int id;
    private String nickname;
    private int status;
    private int videoId;
    private int likeSum;

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public int getCommentUserId() {
        return commentUserId;
    }

    public void setCommentUserId(int commentUserId) {
        this.commentUserId = commentUserId;
    }

    public boolean isLikeFlag() {
        return likeFlag;
    }

    public void setLikeFlag(boolean likeFlag) {
        this.likeFlag = likeFlag;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public int getLikeSum() {
        return likeSum;
    }

    public void setLikeSum(int likeSum) {
        this.likeSum = likeSum;
    }
}
