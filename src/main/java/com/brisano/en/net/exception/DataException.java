package com.brisano.en.net.exception;

import com.brisano.en.net.ResultCode;

/**
 * Thrown when a server reply can't be read as the data a request expects.
 */
public class DataException extends Exception implements ResultCode {
    public static final String ERROR_PARSE = "Data Format Error";

    private int errorCode = ERROR_DATA;

    public DataException() {
        super(ERROR_PARSE);
    }

    /**
     * ERROR_NO_DATA marks a reply that carries no data.
     */
    public DataException(int errorCode) {
        super(errorCode == ERROR_NO_DATA ? "No Data" : ERROR_PARSE);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
