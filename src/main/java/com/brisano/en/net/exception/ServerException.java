package com.brisano.en.net.exception;

import com.brisano.en.net.ResultMessage;

/**
 * This exception is thrown when there are problems with the server or when there are problems with
 * the server and returning a wrong message.
 */

/**
 * 当服务器出现问题或者服务器错误时,抛该异常.
 */
public class ServerException extends Exception {

    private int errorCode;

    public ServerException(String detailMessage, int errorCode) {
        super(detailMessage);
        this.errorCode = errorCode;
    }


    /**
     * Turns this into an error result that carries the code given at construction, not the generic
     * -10001.
     */
    public ResultMessage parse() {
        return ResultMessage.error(errorCode, this);
    }


}
