/*
 * Runs the update request for a fragment that is also an IUpdateView, and turns the parsed
 * UpdateResponse into that fragment's updateAction or updateFail calls. A response with no info or
 * a false flag reports a null version and null info. Otherwise the info's version and the info
 * itself are passed on. A failed request is reported from onEnd, after the base listener's own
 * handling.
 */
package com.brisano.en.update;

import android.content.Context;
import android.text.TextUtils;

import com.brisano.en.base.BaseFragment;
import com.brisano.en.base.BaseHelper;
import com.brisano.en.net.ResultMessage;
import com.brisano.en.net.request.RequestListner;
import com.brisano.en.utils.JavaRequestParemUtils;

/**
 * T must be both a BaseFragment, which BaseHelper is built on, and an IUpdateView, so one object
 * hosts the request and receives its results.
 */
public class UpdateHelper<T extends BaseFragment & IUpdateView> extends BaseHelper {

    private T mBaseFragment;

    public UpdateHelper(T baseFragment) {
        super(baseFragment);
        this.mBaseFragment = baseFragment;
    }

    public void loadUpdate(Context mContext) {
        request(JavaRequestParemUtils.getUpdateParem(mContext), new RequestListner<UpdateResponse>("updateTag", UpdateResponse.class) {

            @Override
            public void onEnd(ResultMessage resultMessage) {
                super.onEnd(resultMessage);
                if (!resultMessage.isSuccess()) {
                    mBaseFragment.updateFail();
                }
            }

            @Override
            public boolean onSuccess(UpdateResponse response) throws Exception {
                if (response != null) {
                    if (response.getInfo() == null || !response.isFlag()) {
                        // unitId is always 1 here, whatever the response holds.
                        mBaseFragment.updateAction(response.isFlag(), null, 1, null);
                    } else {
                        // If info is present but its version is empty, neither callback is made
                        // for this response.
                        if (!TextUtils.isEmpty(response.getInfo().getVersion()) && response.getInfo() != null) {
                            mBaseFragment.updateAction(response.isFlag(), response.getInfo().getVersion(), 1, response.getInfo());
                        }
                    }
                    // Any non-null response counts as handled and gives true; a null response
                    // gives false.
                    return true;
                } else {
                    return false;
                }
            }

        });
    }

}
