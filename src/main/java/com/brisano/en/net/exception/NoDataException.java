/*
 * DataException preset with the ERROR_NO_DATA code, for responses that carry no data.
 */
package com.brisano.en.net.exception;

public class NoDataException extends DataException {
    public NoDataException() {
        super(ERROR_NO_DATA);
    }
}
