/*
 * Receives request and result codes together with a video id string.
 */
package com.brisano.en.model.listener;

public interface VideoResultListener {
    void onVideoResultCallBack(int requestCode, int resultCode, String videoId);
}
