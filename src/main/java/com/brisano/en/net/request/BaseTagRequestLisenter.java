/*
 * Ties a request listener to a fragment, which supplies the request tag and stays available to
 * subclasses.
 */
package com.brisano.en.net.request;

import com.brisano.en.base.BaseFragment;

public class BaseTagRequestLisenter<T> extends RequestListner<T> {
    BaseFragment baseFragment;

    public BaseTagRequestLisenter(BaseFragment baseFragment, Class<T> classOfT) {
        super(baseFragment.getRequestTag(), classOfT);
        this.baseFragment = baseFragment;
    }

}
