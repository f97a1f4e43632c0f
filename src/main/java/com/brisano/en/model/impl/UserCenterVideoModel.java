/*
 * Deletes or removes a user's video through the inherited request() helper, showing a wait dialog
 * at start and dismissing it at the end. Both methods report from onEnd to an
 * ActionResultListener, and on failure they first show the server message as a toast.
 */
package com.brisano.en.model.impl;

import android.content.Context;

import com.brisano.en.UserCode;
import com.brisano.en.base.BaseFragment;
import com.brisano.en.base.BaseModel;
import com.brisano.en.model.IUserCenterVideModel;
import com.brisano.en.model.listener.ActionResultListener;
import com.brisano.en.net.RequestParem;
import com.brisano.en.net.ResultMessage;
import com.brisano.en.utils.JavaRequestParemUtils;
import com.brisano.en.widget.toast.SWToast;

public class UserCenterVideoModel extends BaseModel implements IUserCenterVideModel, UserCode {
    private BaseFragment baseFragment;

    public UserCenterVideoModel(BaseFragment baseFragment) {
        super(baseFragment);
        this.baseFragment = baseFragment;
    }

    @Override
    public void deleteVideo(Context context, String videoId, int userIds, final ActionResultListener resultListener) {
        RequestParem deleteVideo = JavaRequestParemUtils.getDeleteVideo(context, videoId, userIds);
        request(deleteVideo, new TagRequestListner<String>(String.class) {
            @Override
            public void onEnd(ResultMessage resultMessage) {
                super.onEnd(resultMessage);
                dismissWaitDialog();
                if (!resultMessage.isSuccess()) {
                    SWToast.show(resultMessage.getMessage());
                }
                // The listener is called on every outcome, not only on success: a delete reports
                // (2, 1, null) when it succeeds and (2, 2, null) when it fails.
                resultListener.onActionResult(2, resultMessage.isSuccess() ? 1 : 2, null);
            }

            @Override
            public void onStart() {
                showWatiDialog();
            }
        });
    }

    @Override
    public void removeVideo(Context context, String videoId, int userId, final ActionResultListener resultListener) {
        // The parameters come from getRemoveVideo, not getDeleteVideo, despite the local variable
        // name.
        RequestParem deleteVideo = JavaRequestParemUtils.getRemoveVideo(context, videoId, userId);
        request(deleteVideo, new TagRequestListner<String>(String.class) {
            @Override
            public void onEnd(ResultMessage resultMessage) {
                super.onEnd(resultMessage);
                dismissWaitDialog();
                if (!resultMessage.isSuccess()) {
                    SWToast.show(resultMessage.getMessage());
                }
                // Removal uses action code 1 instead of 2, giving (1, 1, null) or (1, 2, null), so
                // callers can tell it apart from a delete.
                resultListener.onActionResult(1, resultMessage.isSuccess() ? 1 : 2, null);
            }

            @Override
            public void onStart() {
                showWatiDialog();
            }
        });
    }
}
