/*
 * Mutable holder for one Twitter friend's name and HTTPS profile image address, filled through
 * setters and read back through getters; both fields start out null.
 */
package com.brisano.en.plugin.share;

/**
 * A Twitter friend read from the share SDK's friend list.
 */
public class TwitterUserBean {
    private String name;
    private String profile_image_url_https;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProfile_image_url_https() {
        return profile_image_url_https;
    }

    public void setProfile_image_url_https(String profile_image_url_https) {
        this.profile_image_url_https = profile_image_url_https;
    }
}
