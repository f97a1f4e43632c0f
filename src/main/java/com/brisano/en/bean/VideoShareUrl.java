/*
 * Mutable holder for a video's share data, with a getter and setter per field and no logic; every
 * field is null until set.
 */
package com.brisano.en.bean;

/**
 * Share data of a video: short URL plus title, text and cover.
 */
public class VideoShareUrl {
    private String shorturl;
    private String title;
    private String content;
    private String cover;

    public String getShorturl() {
        return shorturl;
    }

    public void setShorturl(String shorturl) {
        this.shorturl = shorturl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
