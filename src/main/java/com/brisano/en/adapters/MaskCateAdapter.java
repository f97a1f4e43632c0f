/*
 * Shows category icons in which row 0 is a favorites entry loaded from an int image id, while the
 * other rows load cover paths, and the tapped row shows its selected image. A tap stores the
 * position, redraws the list, and tells the listener clickFavorites for row 0 or clickCate with
 * the bean id.
 */
package com.brisano.en.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.brisano.en.R;
import com.brisano.en.bean.MaskBean;
import com.brisano.en.utils.LoadImgUtils;
import com.brisano.en.utils.StringUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 面具分类适配器
 */

public class MaskCateAdapter extends CommonAdapter<MaskBean> {
    public MaskCateAdapter(Context context, int layoutId, List<MaskBean> maskBeanList) {
        super(context, layoutId, maskBeanList);
    }

    @Override
    protected void convert(ViewHolder holder, final MaskBean maskBean, final int position) {
        ImageView ivCategory = holder.getView(R.id.iv_mask_cate);
        int imgId = maskBean.getId();
        String path = maskBean.getCoverNormal();
        // With no selection every row uses its id and normal cover. The selected row uses
        // getCateId and getCover instead, so row 0 loads a different image when selected. Example:
        // selecting row 2 switches only row 2 to its highlighted cover.
        if (selectIndex == -1) {
            imgId = maskBean.getId();
            path = maskBean.getCoverNormal();
        } else {
            if (selectIndex == position) {
                imgId = maskBean.getCateId();
                path = maskBean.getCover();
            } else {
                path = maskBean.getCoverNormal();
                imgId = maskBean.getId();
            }
        }
        if (position == 0) {
            if (imgId != 0) {
                LoadImgUtils.loadImageWithGilde(mContext, ivCategory, imgId);
            }
        } else {
            if (!StringUtils.isEmpty(path)) {
                LoadImgUtils.loadImageWithGildeNoDefault(mContext, ivCategory, path);
            } else {
                // Clearing the drawable stops a recycled view from showing the previous item's
                // icon.
                ivCategory.setImageDrawable(null);
            }
        }

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //通知分类界面事件切换
                selectIndex = position;
                notifyDataSetChanged();
                if (onMaskCateClickListener != null) {
                    if (position == 0) {
                        onMaskCateClickListener.clickFavorites();
                    } else {
                        onMaskCateClickListener.clickCate(maskBean.getId());
                    }
                }
            }
        });
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    /**
     * Holds a row position, not an id; -1 means nothing is selected.
     */
    private int selectIndex = -1;


    public interface OnMaskCateClickListener {
        void clickFavorites();

        void clickCate(int cateId);
    }

    private OnMaskCateClickListener onMaskCateClickListener;

    public void setOnMaskCateClickListener(OnMaskCateClickListener onMaskCateClickListener) {
        this.onMaskCateClickListener = onMaskCateClickListener;
    }
}
