/*
 * Callbacks for each way of picking media, each delivering a file path or, for local video, a
 * LocalVideoBean.
 */
package com.brisano.en.utils;

import com.brisano.en.bean.LocalVideoBean;

public interface SelectPhotoListener {
    void onAlbum(String path);

    void onTakePicture(String path);

    void onCrop(String path);

    void onRecord(String path);

    void onLocalVideo(LocalVideoBean path);
}
