package com.brisano.en.model.listener;

import com.brisano.en.model.UserBean;

/**
 * Receives request and result codes together with a UserBean in one callback.
 */
public interface UserInfoResultListener {
    public void onActionResult(int requestCode, int resultCode, UserBean data);
}
