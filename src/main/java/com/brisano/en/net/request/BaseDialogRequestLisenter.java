/*
 * Shows the fragment's wait dialog with the given title when a request starts, and dismisses it
 * when the request ends. In both cases the parent listener's start or end handling runs first.
 */
package com.brisano.en.net.request;

import com.brisano.en.base.BaseFragment;
import com.brisano.en.net.ResultMessage;

public class BaseDialogRequestLisenter<T> extends BaseTagRequestLisenter<T> {
    private String waitTitle;

    public BaseDialogRequestLisenter(BaseFragment baseFragment, Class<T> classOfT, String waitTitle) {
        super(baseFragment, classOfT);
        this.waitTitle = waitTitle;
    }

    @Override
    public void onEnd(ResultMessage resultMessage) {
        super.onEnd(resultMessage);
        if (baseFragment != null) {
            baseFragment.dismissWaitDialog();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (baseFragment != null) {
            baseFragment.showWaitDialog(waitTitle);
        }
    }
}
