/*
 * Holds one banner's id, cover and name as plain fields with getters and setters; nothing is
 * checked, and each field stays null until it is set.
 */
package com.brisano.en.model;

/**
 * One home banner: cover image and caption.
 */
public class BannerBean {
    private String id;
    private String cover;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
