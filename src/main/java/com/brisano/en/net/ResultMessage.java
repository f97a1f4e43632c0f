/*
 * Carries a result code, a display message, a detail message and a success flag for a network
 * result. Instances mostly come from the static factories. Only the success factories set the flag
 * to true, and the error factories use the Throwable constructor whenever a Throwable is given.
 */
package com.brisano.en.net;

import android.text.TextUtils;

import com.brisano.en.utils.AppUtils;

/**
 * 网络返回对象
 */
public class ResultMessage implements ResultCode {
    private int State;
    private String Message;
    private String detailMsg;
    private boolean success;

    /**
     * This public constructor always marks the result as unsuccessful and copies msg into the
     * detail message.
     */
    public ResultMessage(int state, String msg) {
        this(state, msg, msg, false);
    }

    private ResultMessage(int ResultCode, String msg, boolean success) {
        this(ResultCode, msg, msg, success);
    }

    private ResultMessage(int state, String msg, String detailMsg, boolean success) {
        this.State = state;
        this.Message = msg;
        this.detailMsg = detailMsg;
        this.success = success;
    }

    /**
     * The success flag stays false here. A null Throwable overrides the given state with
     * ERROR_OTHER. Otherwise an empty msg is replaced by the Throwable's message, and the detail
     * becomes its simple class name plus message; for example, an IOException with message timeout
     * gives IOException:timeout.
     */
    private ResultMessage(int state, String msg, Throwable tr) {
        if (tr == null) {
            this.State = ResultCode.ERROR_OTHER;
            this.Message = msg;
            this.detailMsg = msg;
        } else {
            this.State = state;
            if (TextUtils.isEmpty(msg)) {
                this.Message = tr.getMessage();
            } else {
                this.Message = msg;
            }
            this.detailMsg = tr.getClass().getSimpleName() + ":" + tr.getMessage();
        }
    }
    public static ResultMessage error(int state, String msg) {
        return new ResultMessage(state, msg, false);
    }

    public static ResultMessage error(int state, String msg, Throwable t) {
        return new ResultMessage(state, msg, t);
    }

    /**
     * Passes an empty msg, so with a non-null Throwable the message always comes from the
     * Throwable.
     */
    public static ResultMessage error(int state, Throwable t) {
        return new ResultMessage(state, "", t);
    }

    public static ResultMessage error(String msg) {
        return new ResultMessage(ResultCode.ERROR_OTHER, msg, false);
    }

    /**
     * The text is chosen by AppUtils.isZhVersion: Chinese when it returns true, English otherwise.
     */
    public static ResultMessage success(){
        return AppUtils.isZhVersion()?new ResultMessage(SUCCESS, "请求成功", true):
                new ResultMessage(SUCCESS, "Request Successed", true);
    }

    public static ResultMessage success(String msg){
        return new ResultMessage(SUCCESS, msg, true);
    }


    @Override
    public String toString() {
        return "ResultMessage{" +
                "State=" + State +
                ", Message='" + Message + '\'' +
                ", detailMsg='" + detailMsg + '\'' +
                ", success=" + success +
                '}';
    }

    public String getDetailMsg() {
        return detailMsg;
    }

    public String getMessage() {
        return Message;
    }

    public int getState() {
        return State;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setDetailMsg(String detailMsg) {
        this.detailMsg = detailMsg;
    }

    public void setMessage(String message) {
        this.Message = message;
    }

    public void setState(int state) {
        this.State = state;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void show(){
    }

    public interface ShowFiltl {
        void filte(int errorCode);
    }

}
