package com.brisano.en.update;

import java.io.Serializable;

/**
 * An update offer: the new version, its type (1 optional, 2 forced) and the text shown to the user.
 */
public class UpdateInfo implements Serializable {
    private String version;
    private int type;
    private String content;

    public String getVersion() {
        return version;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
