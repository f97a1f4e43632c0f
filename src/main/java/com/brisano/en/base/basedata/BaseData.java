/*
 * Generic response envelope holding State, Message and a typed Data payload, plus a separate
 * result flag that only the setter changes.
 */
package com.brisano.en.base.basedata;

import java.util.List;

public class BaseData<T> {
    /**
     * State : 1
     * Message :
     * Data : {}
     */
    protected int State;
    protected String Message;
    protected T Data;

    protected boolean result;

    public T getData() {
        return Data;
    }

    public String getMessage() {
        return Message;
    }

    public int getState() {
        return State;
    }


    /**
     * A null list counts as empty, so null and an empty list both give true.
     */
    public boolean isEmptyList(List<?> list) {
       return  (null != list) ? list.isEmpty() : true;
    }

    public boolean isResult() {
        return result;
    }

    public void setData(T data) {
        Data = data;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setState(int state) {
        State = state;
    }


}
