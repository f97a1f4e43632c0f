/*
 * Mutable holder for a video key and its token, both Strings that stay null until their setters
 * run.
 */
package com.brisano.en.model;

public class VideoToken {
    private String videoKey;
    private String videoToken;

    public String getVideoKey() {
        return videoKey;
    }

    public String getVideoToken() {
        return videoToken;
    }

    public void setVideoKey(String videoKey) {
        this.videoKey = videoKey;
    }

    public void setVideoToken(String videoToken) {
        this.videoToken = videoToken;
    }

    /**
     * Wraps each value in single quotes, so an unset field shows as 'null', which looks the same
     * as the literal text null.
     */
    @Override
    public String toString() {
        return "VideoToken{" +
                "videoKey='" + videoKey + '\'' +
                ", videoToken='" + videoToken + '\'' +
                '}';
    }
}
