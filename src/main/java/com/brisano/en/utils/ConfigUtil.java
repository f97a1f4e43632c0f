package com.brisano.en.utils;

import com.brisano.en.MyIntercept;

/**
 * Names the classes the request layer loads at start.
 */
public class ConfigUtil {

    /**
     * The global interceptor that unwraps every reply.
     */
    public static String getInterceptNet() {
        return MyIntercept.class.getName();
    }
}
