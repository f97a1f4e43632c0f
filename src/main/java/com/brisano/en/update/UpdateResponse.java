package com.brisano.en.update;

/**
 * Reply of the version check: whether a newer version exists, and the offer.
 */
public class UpdateResponse {
    private boolean flag;
    private UpdateInfo info;

    public boolean isFlag() {
        return flag;
    }

    public UpdateInfo getInfo() {
        return info;
    }
}
