/*
 * Bundles two token strings, the user's UserBean and a boolean new-user flag, with plain getters
 * and setters.
 */
package com.brisano.en.model;

public class UserLoginBean {

    private String token;
    /**
     * The nested UserBean is Parcelable and Serializable, but this wrapper implements neither, so
     * pass userInfo itself when a parcel or serialized copy is needed.
     */
    private UserBean userInfo;
    private boolean isNew;
    private String rongToken;

    public String getRongToken() {
        return rongToken;
    }

    public String getToken() {
        return token;
    }

    public UserBean getUserInfo() {
        return userInfo;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setRongToken(String rongToken) {
        this.rongToken = rongToken;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserInfo(UserBean userInfo) {
        this.userInfo = userInfo;
    }

}
