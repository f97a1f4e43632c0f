/*
 * Single-method callback that hands its implementer one result string.
 */
package com.brisano.en.model.listener;

public interface IKeyBoadCodeListener {
    void codeCallBack(String resultInfo);
}
