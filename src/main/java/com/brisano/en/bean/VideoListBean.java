/*
 * Holds one page of video results: the paging values total, pageNum, pageSize, isEnd, type and
 * cursor, beside a list of ListBean entries that each carry their own list of CommentsBean. Both
 * lists start as empty ArrayLists, so their getters return a non-null list until a setter replaces
 * it, possibly with null. No method computes one value from another, so the paging numbers, the
 * list size and each entry's commentSum stay whatever was last set.
 */
package com.brisano.en.bean;

import java.util.ArrayList;
import java.util.List;

public class VideoListBean {

    /**
     * total, pageNum and pageSize are stored as given. With total 45 and pageSize 20, nothing here
     * works out that page 3 is the last or sets isEnd, so the caller must decide that.
     */
    private int total;
    private int pageNum;
    private int pageSize;
    /**
     * Because the field is named isEnd, the accessors become isIsEnd and setIsEnd, which describe
     * a property named isEnd under the JavaBeans pattern.
     */
    private boolean isEnd;
    private int type;
    private int cursor;
    private List<ListBean> list = new ArrayList<>();

    public int getCursor() {
        return cursor;
    }

    /**
     * Returns the live list, not a copy, so adding or removing entries through it changes this
     * bean.
     */
    public List<ListBean> getList() {
        return list;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotal() {
        return total;
    }

    public int getType() {
        return type;
    }

    public boolean isIsEnd() {
        return isEnd;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public void setIsEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

    /**
     * Stores the given reference as is; passing null replaces the empty default, and getList then
     * returns null.
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Declared as a static nested class, so entries can be built without an outer VideoListBean
     * and keep no link to the page they came from. Its fields mirror VideoInfoBean, except that id
     * and userId are ints, the address is url rather than videoUrl, and initSecret and choose are
     * absent.
     */
    public static class ListBean {

        private long addTime;
        private String address;
        private String afterDate;
        private int cateId;
        /**
         * commentSum and the comments list are independent: with commentSum 12 and three comments
         * set, getCommentSum still returns 12 while getComments().size() returns 3.
         */
        private int commentSum;
        private String cover;
        private String headPic;
        /**
         * id and userId are ints here but Strings on VideoInfoBean and VideoBean, so copying an id
         * across needs Integer.parseInt or String.valueOf, and the parse throws on non-numeric
         * text.
         */
        private int id;
        private int isSecret;
        private int lableId;
        private String lat;
        private boolean likeFlag;
        private int likeSum;
        private String lng;
        private String memo;
        private String nickname;
        private int playSum;
        private int playTime;
        private String profile;
        private String profileU;
        private int shieldType;
        private int shieldType2;
        private int status;
        private String title;
        private int type;
        private String url;
        private int userId;
        /**
         * Starts as an empty list, so an entry with no comments set returns an empty list rather
         * than null from getComments.
         */
        private List<CommentsBean> comments = new ArrayList<>();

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

        public List<CommentsBean> getComments() {
            return comments;
        }

        public String getCover() {
            return cover;
        }

        public String getHeadPic() {
            return headPic;
        }

        public int getId() {
            return id;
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

        public String getUrl() {
            return url;
        }

        public int getUserId() {
            return userId;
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

        public void setCommentSum(int commentSum) {
            this.commentSum = commentSum;
        }

        /**
         * Stores the given list reference directly, so later changes to that list show through
         * getComments, and passing null makes getComments return null.
         */
        public void setComments(List<CommentsBean> comments) {
            this.comments = comments;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setHeadPic(String headPic) {
            this.headPic = headPic;
        }

        public void setId(int id) {
            this.id = id;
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

        public void setUrl(String url) {
            this.url = url;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

    }

    /**
     * Declared at the VideoListBean level rather than inside ListBean, so it is referenced as
     * VideoListBean.CommentsBean and can be created on its own. It holds one comment's text, an
     * int line value and a nickname, none of them checked.
     */
    public static class CommentsBean {
        private String comment;
        private int line;
        private String nickname;

        public String getComment() {
            return comment;
        }

        public int getLine() {
            return line;
        }

        public String getNickname() {
            return nickname;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setLine(int line) {
            this.line = line;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
