/*
 * Fetches mask download URLs and paged mask-category and mask lists through the inherited
 * request() helper, passing results to a SimpleListener. In the two list methods, a non-null body
 * goes to onSuccess, while a null body triggers onFail and then falls through to the base
 * onSuccess. The three methods differ in how a failed request is shown, if it is shown at all.
 */
package com.brisano.en.model.impl;

import android.content.Context;

import com.brisano.en.UserCode;
import com.brisano.en.base.BaseFragment;
import com.brisano.en.base.BaseModel;
import com.brisano.en.bean.MaskClassListBean;
import com.brisano.en.model.IMaskModel;
import com.brisano.en.model.listener.SimpleListener;
import com.brisano.en.net.RequestParem;
import com.brisano.en.net.ResultMessage;
import com.brisano.en.utils.JavaRequestParemUtils;
import com.brisano.en.widget.toast.SWToast;

public class MaskModel extends BaseModel implements IMaskModel, UserCode {
    private BaseFragment baseFragment;

    public MaskModel(BaseFragment baseFragment) {
        super(baseFragment);
        this.baseFragment = baseFragment;
    }

    @Override
    public void getDownloadMaskUrl(Context context, final int maskId, final SimpleListener simpleListener) {
        RequestParem downloadMaskUrlParem = JavaRequestParemUtils.getDownloadMaskUrlParem(context, maskId);
        request(downloadMaskUrlParem, new TagRequestListner<String>(String.class) {
            // onEnd adds nothing beyond the base class, so a failed request reaches neither
            // onSuccess nor onFail of simpleListener; the URL is passed on unchecked.
            @Override
            public void onEnd(ResultMessage resultMessage) {
                super.onEnd(resultMessage);
            }

            @Override
            public boolean onSuccess(String url) throws Exception {
                simpleListener.onSuccess(url);
                return super.onSuccess(url);
            }
        });
    }

    @Override
    public void getMaskCateList(Context context, final int page, final int pageSize, final SimpleListener simpleListener) {
        RequestParem maskCateListParem = JavaRequestParemUtils.getMaskCateListParem(context, page, pageSize);
        request(maskCateListParem, new TagRequestListner<MaskClassListBean>(MaskClassListBean.class) {
            @Override
            public void onEnd(ResultMessage resultMessage) {
                super.onEnd(resultMessage);
                // Only this method shows and dismisses a wait dialog and toasts a failure message;
                // a failed request still does not call simpleListener.onFail.
                dismissWaitDialog();
                if (!resultMessage.isSuccess()) {
                    SWToast.show(resultMessage.getMessage());
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                showWatiDialog();
            }

            @Override
            public boolean onSuccess(MaskClassListBean maskClassListBean) throws Exception {
                if (maskClassListBean != null) {
                    simpleListener.onSuccess(maskClassListBean);
                    return true;
                }
                // A null body is the one case where onFail runs; the return value is then whatever
                // the base onSuccess gives.
                simpleListener.onFail();
                return super.onSuccess(maskClassListBean);
            }
        });
    }

    @Override
    public void getMaskList(Context context, int id, int page, int pageSize, final SimpleListener simpleListener) {
        RequestParem maskListParem = JavaRequestParemUtils.getMaskListParem(context, id, page, pageSize);
        // Unlike getMaskCateList, this shows no dialog or toast, so a failed request produces no
        // visible sign and no listener call.
        request(maskListParem, new TagRequestListner<MaskClassListBean>(MaskClassListBean.class) {
            @Override
            public void onEnd(ResultMessage resultMessage) {
                super.onEnd(resultMessage);
                resultMessage.isSuccess();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public boolean onSuccess(MaskClassListBean maskClassListBean) throws Exception {
                if (maskClassListBean != null) {
                    simpleListener.onSuccess(maskClassListBean);
                    return true;
                }
                simpleListener.onFail();
                return super.onSuccess(maskClassListBean);
            }
        });
    }

}
