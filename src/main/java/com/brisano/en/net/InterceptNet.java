/*
 * Turns a raw response string into an InterceptResult, or throws DataException or ServerException.
 */
package com.brisano.en.net;

import com.brisano.en.net.exception.DataException;
import com.brisano.en.net.exception.ServerException;

/**
 * 请求拦截
 */
public interface InterceptNet {
    InterceptResult handler(String result) throws DataException, ServerException;
}
