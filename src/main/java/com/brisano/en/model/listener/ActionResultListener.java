/*
 * Receives a request code, a result code and an untyped data object in one callback.
 */
package com.brisano.en.model.listener;

public interface ActionResultListener {
    public void onActionResult(int requestCode,int resultCode,Object data);
}
