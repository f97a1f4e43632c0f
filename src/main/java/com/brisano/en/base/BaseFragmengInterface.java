package com.brisano.en.base;

/**
 * Lets a host pass a free-form message to a fragment (for example "smooth_list_top").
 */
public interface BaseFragmengInterface {
    void onCall(Object extraMsg);
}
