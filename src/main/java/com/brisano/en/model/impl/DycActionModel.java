/*
 * Sends requests to block a video, unblock it and get a share link for it, and reports each
 * outcome to an ActionResultListener. Each method builds its RequestParem with
 * JavaRequestParemUtils and passes it to the inherited request() with an anonymous
 * TagRequestListner. That listener's onStart shows a wait dialog, and its onEnd dismisses the
 * dialog. Block and unblock report from onEnd, with action code 1 and status 1 for success or 2
 * for failure, and show the server message as a toast on failure. Sharing reports only from
 * onSuccess, and only with a non-null VideoShareUrl.
 */
package com.brisano.en.model.impl;

import android.content.Context;

import com.brisano.en.base.BaseFragment;
import com.brisano.en.base.BaseModel;
import com.brisano.en.bean.VideoShareUrl;
import com.brisano.en.model.IDycHotVideoActionModel;
import com.brisano.en.model.listener.ActionResultListener;
import com.brisano.en.net.RequestParem;
import com.brisano.en.net.ResultMessage;
import com.brisano.en.utils.JavaRequestParemUtils;
import com.brisano.en.widget.toast.SWToast;

public class DycActionModel extends BaseModel implements IDycHotVideoActionModel {

    private BaseFragment baseFragment;

    public DycActionModel(BaseFragment baseFragment) {
        super(baseFragment);
        this.baseFragment = baseFragment;
    }

    @Override
    public void cancelShieldVideo(final Context context, String videoId, final ActionResultListener resultListener) {
        RequestParem cancelBlockVideoParem = JavaRequestParemUtils.getCancelBlockVideoParem(context, videoId);
        request(cancelBlockVideoParem, new TagRequestListner<String>(String.class) {
            @Override
            public void onEnd(ResultMessage resultMessage) {
                super.onEnd(resultMessage);
                dismissWaitDialog();
                // Both shield calls use action code 1, so a caller gets (1, 1, null) on success
                // and (1, 2, null) on failure and cannot tell block from unblock by the codes
                // alone.
                if (resultMessage.isSuccess()) {
                    //修改成功
                    resultListener.onActionResult(1, 1, null);
                } else {
                    //修改失败
                    SWToast.show(resultMessage.getMessage());
                    resultListener.onActionResult(1, 2, null);
                }
            }

            @Override
            public void onStart() {
                super.onStart();

                // The dialog opened here is closed in onEnd on both the success and the failure
                // path.
                showWatiDialog();
            }
        });
    }

    @Override
    public void shareVideo(Context context, String videoId, final ActionResultListener resultListener) {
        RequestParem requestParem = JavaRequestParemUtils.getShareShortUrlParem(context, videoId);
        request(requestParem, new TagRequestListner<VideoShareUrl>(VideoShareUrl.class) {

            @Override
            public void onEnd(ResultMessage resultMessage) {
                super.onEnd(resultMessage);
                dismissWaitDialog();
                // A failed share only shows the toast; resultListener is never called on this
                // path, so a caller waiting for a callback gets none.
                if (!resultMessage.isSuccess()){
                    SWToast.show(resultMessage.getMessage());
                }
            }

            @Override
            public void onStart() {
                showWatiDialog();
            }

            @Override
            public boolean onSuccess(VideoShareUrl s) throws Exception {
                // Success is reported as (-1, -1, s), with the share-link bean as the payload; a
                // null body returns false, and the listener hears nothing.
                if (s != null){
                    resultListener.onActionResult(-1,-1, s);
                    return true;
                }
                return false;
            }
        });
    }


    @Override
    public void shielVideo(Context context, String videoId, final ActionResultListener resultListener) {
        RequestParem blockVideoParem = JavaRequestParemUtils.getBlockVideoParem(context, videoId);
        request(blockVideoParem, new TagRequestListner<String>(String.class) {
            @Override
            public void onEnd(ResultMessage resultMessage) {
                super.onEnd(resultMessage);
                dismissWaitDialog();
                if (resultMessage.isSuccess()) {
                    //修改成功
                    resultListener.onActionResult(1, 1, null);
                } else {
                    //修改失败
                    SWToast.show(resultMessage.getMessage());
                    resultListener.onActionResult(1, 2, null);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                showWatiDialog();
            }
        });
    }
}
