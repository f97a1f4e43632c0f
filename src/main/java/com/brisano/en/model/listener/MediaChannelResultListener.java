/*
 * Delivers request and result codes together with a MediaChannelBean in a single callback.
 */
package com.brisano.en.model.listener;

import com.brisano.en.bean.MediaChannelBean;

public interface MediaChannelResultListener {
    void onMediaChannelResultCallBack(int requestCode, int resultCode,
                                      MediaChannelBean bean);
}
