package cn.sharesdk.framework;

/**
 * Stand-in for the ShareSDK PlatformDb: the account data a platform keeps after authorisation.
 * No real service is contacted: the account comes from the system properties
 * sharesdk.NAME.userId / userName / userIcon of this machine, else it is made from the platform
 * name.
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

    /** Fills the account from the settings, else from the platform name. */
    void fill() {
        String prefix = "sharesdk." + platformName + ".";
        userId = System.getProperty(prefix + "userId", platformName.toLowerCase() + "_user");
        userName = System.getProperty(prefix + "userName", platformName + " user");
        userIcon = System.getProperty(prefix + "userIcon", "");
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
