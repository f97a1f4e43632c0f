/*
 * Implements every SelectPhotoListener method as a no-op, so a subclass overrides only the results
 * it handles and ignores the rest.
 */
package com.brisano.en.utils;

import com.brisano.en.bean.LocalVideoBean;

public abstract class SelectPhotoListenerAdapter implements SelectPhotoListener {

    @Override
    public void onAlbum(String path) {

    }

    @Override
    public void onTakePicture(String path) {

    }

    @Override
    public void onCrop(String path) {

    }

    @Override
    public void onRecord(String path) {

    }

    @Override
    public void onLocalVideo(LocalVideoBean localVideoBean) {

    }
}
