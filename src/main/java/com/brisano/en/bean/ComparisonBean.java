/*
 * Describes one contact row: a user id, display fields, a mobile number and four independent
 * flags, plus a sort letter and the unfiltered name used for list grouping and search. All members
 * are plain getters and setters over these fields.
 */
package com.brisano.en.bean;

public class ComparisonBean {
    /**
     * userId is a String here, while CommentBean and MsgInfoBean hold user ids as int, so
     * comparing ids across these beans needs a conversion.
     */
    private String userId;
    private String nickname;//昵称
    private String headPic;//头像
    private String mobile;//手机号码
    /**
     * The four flags default to false and no setter changes another flag, so marking a contact
     * invited, for example, leaves friendFlag as it was.
     */
    private boolean followFlag;
    private boolean inviteFlag; //判断是否已邀请
    private boolean userFlag;
    private boolean friendFlag;// 判断是否已添加 true:已添加 false:未添加
    private String sortLetters; // 显示数据拼音的首字母
    private String originalName; // 用于过滤时的原始信息

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getOriginalName() {
        return originalName;
    }

    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public boolean isFollowFlag() {
        return followFlag;
    }

    public void setFollowFlag(boolean followFlag) {
        this.followFlag = followFlag;
    }

    public boolean isFriendFlag() {
        return friendFlag;
    }

    public void setFriendFlag(boolean friendFlag) {
        this.friendFlag = friendFlag;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isInviteFlag() {
        return inviteFlag;
    }

    public void setInviteFlag(boolean inviteFlag) {
        this.inviteFlag = inviteFlag;
    }

    public boolean isUserFlag() {
        return userFlag;
    }

    public void setUserFlag(boolean userFlag) {
        this.userFlag = userFlag;
    }
}
