package cn.sharesdk.framework;

/**
 * Stand-in for the ShareSDK PlatformDb: the account data a platform keeps after authorisation.
 * Here the account is made from the platform name, since no real service is contacted.
 */
public class PlatformDb {

    private final String platformName;
    private String userId = "";
    private String userName = "";
    private String userIcon = "";
    private String userGender = "";

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    /** Fills the account from the platform name. */
    void fill() {
        userId = platformName.toLowerCase() + "_user";
        userName = platformName + " user";
        userIcon = "";
        userGender = "";
    }

    /** Forgets the account. */
    void clear() {
        userId = "";
        userName = "";
        userIcon = "";
        userGender = "";
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserGender() {
        return userGender;
    }
}
