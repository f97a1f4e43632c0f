/*
 * Generic callback pair: success carries a typed result, and failure carries no data.
 */
package com.brisano.en.model.listener;

public interface SimpleListener<T> {
    public void onSuccess(T result);
    public void onFail();
}
