/*
 * Signals registration success with no data, or failure carrying the ResultMessage.
 */
package com.brisano.en.model.listener;

import com.brisano.en.net.ResultMessage;

public interface RegisterListener {
    public void registerSuccess();
    public void registerFail(ResultMessage result);
}
