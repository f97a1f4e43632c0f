/*
 * On success, passes the code type, request date and phone number; on failure, passes the
 * ResultMessage.
 */
package com.brisano.en.model.listener;

import com.brisano.en.net.ResultMessage;

public interface SendCodeListener {
    public void getCodeSuccess(int codeType,int requestDate,String phoneNumber);
    public void getCodeFail(ResultMessage result);
}
