/*
 * Drives a fragment's loading, success, no-data and error views from a request's start and end.
 * The fragment's have-success-data flag is the shared state. While the flag is false, a start
 * shows the loading view, and an end either shows success and sets the flag or shows an error
 * state. Once the flag is true, later requests leave the screen alone, unless
 * clearDataForNextRequest is set and the request fails.
 */
package com.brisano.en.net.request;

import com.brisano.en.base.BaseFragment;
import com.brisano.en.net.ResultMessage;

public class BaseLodingTagRequestLisenter<T> extends BaseTagRequestLisenter<T> {

    private boolean isAutoSuccessShow = true;
    private boolean clearDataForNextRequest;

    public BaseLodingTagRequestLisenter(BaseFragment baseFragment, Class<T> classOfT, boolean clearDataForNextRequest) {
        this(baseFragment, classOfT, clearDataForNextRequest, true);
    }

    public BaseLodingTagRequestLisenter(BaseFragment baseFragment, Class<T> classOfT, boolean clearDataForNextRequest, boolean isAutoSuccessShow) {
        super(baseFragment, classOfT);
        this.clearDataForNextRequest = clearDataForNextRequest;
        this.isAutoSuccessShow = isAutoSuccessShow;
    }

    /**
     * Clears the success flag so the next start shows the loading view again. State -10005 selects
     * the no-data view, and every other state selects the error view.
     */
    private void handlerError(ResultMessage resultMessage) {
        baseFragment.setHaveSuccessData(false);
        switch (resultMessage.getState()) {
            case -10005:
                baseFragment.showNoDataView();
                break;

            default:
                baseFragment.showErrorView();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!baseFragment.isHaveSuccessData()) {
            baseFragment.showLodingView();
        }
    }

    @Override
    public void onEnd(ResultMessage resultMessage) {
        super.onEnd(resultMessage);
        if (!baseFragment.isHaveSuccessData()) {
            if (resultMessage.isSuccess()) {
                // When isAutoSuccessShow is false the success view is not shown here, but the flag
                // is still set, so later starts skip the loading view.
                if (isAutoSuccessShow)
                    baseFragment.showSuccessView();
                baseFragment.setHaveSuccessData(true);
            } else {
                handlerError(resultMessage);
            }
        } else {
            if (clearDataForNextRequest && !resultMessage.isSuccess()) {
                handlerError(resultMessage);
            }
        }
    }
}
