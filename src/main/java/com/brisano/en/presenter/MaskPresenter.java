/*
 * Relays three mask requests from a fragment to MaskModel and hands each result back through the
 * IMaskView callbacks. The constructor keeps the same fragment both as the view and as MaskModel's
 * constructor argument. Each request passes an anonymous SimpleListener. The category and mask
 * lists reach the view only when the model reports success with a non-null bean, while the
 * download request also reports failure.
 */
package com.brisano.en.presenter;

import android.content.Context;

import com.brisano.en.UserCode;
import com.brisano.en.base.BaseFragment;
import com.brisano.en.base.BasePresenter;
import com.brisano.en.bean.MaskClassListBean;
import com.brisano.en.model.IMaskView;
import com.brisano.en.model.impl.MaskModel;
import com.brisano.en.model.listener.SimpleListener;

public class MaskPresenter<T extends BaseFragment & IMaskView> extends BasePresenter implements UserCode {

    private MaskModel maskModel;
    private IMaskView iMaskView;

    public MaskPresenter(T t) {
        super(t);
        iMaskView = t;
        maskModel = new MaskModel(t);
    }

    // 获取热门和其他面膜分类
    public void getMaskCateList(Context context,int page,int pageNum){
        maskModel.getMaskCateList(context, page, pageNum, new SimpleListener() {
            @Override
            public void onFail() {

            }

            @Override
            public void onSuccess(Object bean) {
                // A null bean is dropped, so the view gets no callback in that case; otherwise the
                // bean is cast to MaskClassListBean.
                if (bean != null){
                    MaskClassListBean maskClassListBean = (MaskClassListBean) bean;
                    iMaskView.getMaskCateListCallBack(maskClassListBean);
                }
            }
        });
    }

    // 获取分类下的面膜列表
    public void getMaskList(Context context,int cateId,int page,int pageNum){
        maskModel.getMaskList(context, cateId, page, pageNum, new SimpleListener() {
            @Override
            public void onFail() {

            }

            @Override
            public void onSuccess(Object bean) {
                // Both list requests deliver a MaskClassListBean; a null result again produces no
                // view callback.
                if (bean != null){
                    MaskClassListBean maskListBean = (MaskClassListBean) bean;
                    iMaskView.getMaskListCallBack(maskListBean);
                }
            }
        });
    }

    // 获取对应面膜文件的下载地址
    public void getMaskDownLoadUrl(Context context,int flag,int maskId){
        maskModel.getDownloadMaskUrl(context, maskId, new SimpleListener() {
            @Override
            public void onFail() {
                // On failure the view still receives the caller's flag, with empty strings in
                // place of the mask id and the URL.
                iMaskView.getMaskDownLoadurl(flag,"","");
            }

            @Override
            public void onSuccess(Object bean) {
                if (bean != null){
                    // The mask id becomes a string by concatenation, so 12 becomes "12", and the
                    // bean is cast to String as the download URL; flag is handed back unchanged.
                    iMaskView.getMaskDownLoadurl(flag,maskId + "",(String)bean);
                }
            }
        });
    }
}
