/*
 * Generic result callback; VideoModel uses it raw and passes whichever bean each request parsed.
 */
package com.brisano.en.model.listener;

public interface VideoListener<T> {
    public void onSuccess(T result);
    public void onFail();
}
