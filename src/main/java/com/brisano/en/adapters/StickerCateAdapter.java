/*
 * Binds mask categories into a RecyclerView, showing the selected category's cover and every other
 * category's normal cover. One selected position is kept in selectIndex. A tap sets it, redraws
 * all rows and reports the category id to the optional listener. setSelectIndex lets the caller
 * set the position without a tap.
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

public class StickerCateAdapter extends CommonAdapter<MaskBean> {

    /**
     * -1 means no selection, so every row shows its normal cover. For example, with selectIndex 2,
     * row 2 shows getCover and rows 0, 1 and 3 show getCoverNormal.
     */
    private int selectIndex = -1;

    //点击回调
    private OnMaskCateClickListener onMaskCateClickListener;

    public StickerCateAdapter(Context context, int layoutId, List<MaskBean> beans) {
        super(context, layoutId, beans);
    }

    @Override
    protected void convert(ViewHolder viewHolder, final MaskBean maskBean, final int position) {
        final ImageView ivMaskCate = viewHolder.getView(R.id.iv_mask_cate);

        String url;
        if (selectIndex == -1) {
            url = maskBean.getCoverNormal();
        } else if (selectIndex == position) {
            url = maskBean.getCover();
        } else {
            url = maskBean.getCoverNormal();
        }

        // An empty url skips loading and clears the image a recycled view may still hold.
        if (!StringUtils.isEmpty(url)) {
            LoadImgUtils.loadImageWithGildeNoDefault(mContext, ivMaskCate, url);
        } else {
            ivMaskCate.setImageDrawable(null);
        }

        // The position is captured at bind time. notifyDataSetChanged then rebinds every row, so
        // the previously selected row goes back to its normal cover.
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectIndex = position;
                notifyDataSetChanged();

                if (onMaskCateClickListener != null) {
                    onMaskCateClickListener.clickCate(maskBean.getId());
                }
            }
        });

    }

    public interface OnMaskCateClickListener {
        void clickCate(int cateId);
    }

    public void setOnMaskCateClickListener(OnMaskCateClickListener onMaskCateClickListener) {
        this.onMaskCateClickListener = onMaskCateClickListener;
    }

    /**
     * This does not redraw, so the caller must notify the adapter for visible rows to show the new
     * selection.
     */
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }
}
