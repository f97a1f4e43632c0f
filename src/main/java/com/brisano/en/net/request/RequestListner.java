package com.brisano.en.net.request;

import com.brisano.en.net.ResultMessage;

import java.util.List;

/**
 * Listener of one request: onStart, then onSuccess with the converted reply, then onEnd once with
 * the result. A reply that is a JSON array reaches onSuccess(List).
 */
public class RequestListner<T> {
    private Object tag;
    private Class<T> clazz;

    public RequestListner(Class<T> clazz) {
        this(null, clazz);
    }

    public RequestListner(Object tag, Class<T> clazz) {
        this.tag = tag;
        this.clazz = clazz;
    }

    public void onStart() {
    }

    public void onEnd(ResultMessage resultMessage) {
    }

    /**
     * Returns true when the data was taken; a list is passed on to onSuccess(List).
     */
    @SuppressWarnings("unchecked")
    public boolean onSuccess(T t) throws Exception {
        if (t instanceof List) {
            return onSuccess((List<T>) t);
        }
        return true;
    }

    public boolean onSuccess(List<T> list) throws Exception {
        return true;
    }

    public Object getTag() {
        return tag;
    }

    public Class<T> getClazz() {
        return clazz;
    }
}
