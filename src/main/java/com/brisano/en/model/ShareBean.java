package com.brisano.en.model;

/**
 * Share data returned after publishing a video; same fields as bean.VideoShareUrl.
 */
public class ShareBean extends com.brisano.en.bean.VideoShareUrl {

    @Override
    public String toString() {
        return "ShareBean{shorturl='" + getShorturl() + "', title='" + getTitle() + "', content='"
                + getContent() + "', cover='" + getCover() + "'}";
    }
}
