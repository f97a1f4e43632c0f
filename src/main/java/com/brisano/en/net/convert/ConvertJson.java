package com.brisano.en.net.convert;

import com.brisano.en.net.exception.DataException;

/**
 * convert json string to result
 */
public interface ConvertJson<T> {
    T convert(String json) throws DataException;
}
