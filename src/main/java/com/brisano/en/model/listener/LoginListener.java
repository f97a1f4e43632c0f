/*
 * Reports a successful login with a register flag and user bean, or a plain failure.
 */
package com.brisano.en.model.listener;

import com.brisano.en.model.UserBean;

public interface LoginListener {
    void loginSuccess(boolean isRegister, UserBean mUserInfoBean);

    void loginFail();
}
