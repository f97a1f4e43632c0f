/*
 * Callback reporting whether a requested picture was saved or failed.
 */
package com.teldatec.masktryon;

public interface OnTakePicListener {
    void onTakePicSuccess();
    void onTakePicFail();
}
