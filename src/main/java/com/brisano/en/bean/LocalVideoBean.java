/*
 * Mutable holder for a picked video's path and metadata, with a getter and setter per field and no
 * logic; the numbers start at 0 until set.
 */
package com.brisano.en.bean;

/**
 * A video picked from the device, with the metadata read by MediaMetadataRetriever.
 */
public class LocalVideoBean {
    private String path;
    private int width;
    /**
     * Width and height are kept as given; nothing here swaps them for a rotation of 90 or 270.
     */
    private int height;
    /** Duration in milliseconds. */
    private int duration;
    private int rotation;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    @Override
    public String toString() {
        // Meant for logging; it prints the full file path with the metadata.
        return "LocalVideoBean{path='" + path + "', width=" + width + ", height=" + height
                + ", duration=" + duration + ", rotation=" + rotation + "}";
    }
}
