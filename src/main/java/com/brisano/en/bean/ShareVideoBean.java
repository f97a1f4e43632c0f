/*
 * Carries the data for sharing one video between Android components as a Parcelable. writeToParcel
 * flattens the five fields, and the Parcel constructor, reached through CREATOR, rebuilds them in
 * the same order.
 */
package com.brisano.en.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareVideoBean implements Parcelable {
    private String cover;
    private String id;
    private String nickName;
    private int type;
    private String userId;

    public ShareVideoBean() {
    }

    /**
     * Reads must follow writeToParcel exactly: id, cover, userId, nickName, then type. Parcel
     * values are positional, so swapping two reads would, for example, put cover into id without
     * any error.
     */
    protected ShareVideoBean(Parcel in) {
        id = in.readString();
        cover = in.readString();
        userId = in.readString();
        nickName = in.readString();
        type = in.readInt();
    }

    /**
     * Parameter order is id, cover, userId, nickName, type, which differs from the field
     * declaration order, so callers passing positional strings must follow it.
     */
    public ShareVideoBean(String id, String cover, String userId, String nickName, int type) {
        this.id = id;
        this.cover = cover;
        this.userId = userId;
        this.nickName = nickName;
        this.type = type;
    }

    public static final Creator<ShareVideoBean> CREATOR = new Creator<ShareVideoBean>() {
        @Override
        public ShareVideoBean createFromParcel(Parcel in) {
            return new ShareVideoBean(in);
        }

        @Override
        public ShareVideoBean[] newArray(int size) {
            return new ShareVideoBean[size];
        }
    };

    /**
     * Returning 0 declares that the flattened form holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getCover() {
        return cover;
    }

    public String getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Writes in the same positional order the Parcel constructor reads; any added field must be
     * appended at the same point in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(cover);
        dest.writeString(userId);
        dest.writeString(nickName);
        dest.writeInt(type);
    }
}
