/*
 * Builds the source path for a store-house animation, all in dp converted to pixels. The path is a
 * baseline 24dp down with a rounded bump between 82dp and 108dp that peaks above the line. After
 * the bump the line runs on to the screen width.
 */
package com.brisano.en.path;

import android.content.Context;
import android.graphics.Path;
import android.util.AttributeSet;

import com.brisano.en.utils.DensityUtil;
import com.brisano.en.utils.ScreenUtils;

/**
 * @ClassName :CstStoreHouseAnimView
 * @Description :自定义仓库动画
 **/
public class CstStoreHouseAnimView extends StoreHouseAnimView{
    public CstStoreHouseAnimView(Context context) {
        this(context,null);
    }

    public CstStoreHouseAnimView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CstStoreHouseAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Path sourcePath = new Path();
        DensityUtil.dip2px(context, 82);

        // Using dp for every coordinate keeps the bump the same physical size across screen
        // densities.
        sourcePath.moveTo(0, DensityUtil.dip2px(context,24));
        sourcePath.lineTo(DensityUtil.dip2px(context, 82),DensityUtil.dip2px(context,24));
        //上凸
        sourcePath.cubicTo(DensityUtil.dip2px(context, 82), DensityUtil.dip2px(context,24),
                DensityUtil.dip2px(context,87),DensityUtil.dip2px(context,24),
                DensityUtil.dip2px(context,90),DensityUtil.dip2px(context,17));  //方向点是左侧点
        // As in each cubic here, the first control point equals the current point, so the start
        // tangent follows the second control point. The curve never reaches the 6dp control point:
        // at t=0.5 it sits near (93.1dp, 12.9dp).
        sourcePath.cubicTo(DensityUtil.dip2px(context,90),DensityUtil.dip2px(context,17) ,
                DensityUtil.dip2px(context,95), DensityUtil.dip2px(context,6),
                DensityUtil.dip2px(context,100),DensityUtil.dip2px(context,17)) ;  //方向点是右侧点
        sourcePath.cubicTo(DensityUtil.dip2px(context,100),DensityUtil.dip2px(context,17) ,
                DensityUtil.dip2px(context,103), DensityUtil.dip2px(context,24),
                DensityUtil.dip2px(context,108),DensityUtil.dip2px(context,24)) ;  //方向点是左侧点

        // The baseline continues to the screen width.
        sourcePath.lineTo(ScreenUtils.getScreenWidth(context),DensityUtil.dip2px(context,24));
        // Hands the finished path to the base animation view as the shape it animates.
        setSourcePath(sourcePath);
    }


}
