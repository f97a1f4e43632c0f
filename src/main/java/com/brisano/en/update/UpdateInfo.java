package com.brisano.en.update;

import java.io.Serializable;

/**
 * An update offer: the new version, its type (1 optional, 2 forced), the text shown to the user
 * and the address of the file to download.
 */
public class UpdateInfo implements Serializable {
    private String version;
    private int type;
    private String content;
    private String url;

    public String getVersion() {
        return version;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
