/*
 * Mutable holder for an image key and its token, both Strings that stay null until their setters
 * run.
 */
package com.brisano.en.model;

public class ImageToken {
    private String imageKey;
    private String imageToken;

    public String getImageKey() {
        return imageKey;
    }

    public String getImageToken() {
        return imageToken;
    }

    public void setImageKey(String imageKey) {
        this.imageKey = imageKey;
    }

    public void setImageToken(String imageToken) {
        this.imageToken = imageToken;
    }

    /**
     * Wraps each value in single quotes, so an unset field shows as 'null', which looks the same
     * as the literal text null.
     */
    @Override
    public String toString() {
        return "ImageToken{" +
                "imageKey='" + imageKey + '\'' +
                ", imageToken='" + imageToken + '\'' +
                '}';
    }
}
