/*
 * Supplies a store-house animation path in raw pixels, not dp. It has a baseline at y=40 from x=0
 * to 600, then a peak rising to y=10 with a rounded cap between x=610 and 620, then a return to
 * the baseline out to x=900.
 */
package com.brisano.en.path;

import android.content.Context;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * @ClassName :CstStoreHouseAnimView2
 * @Description :自定义仓库动画
 **/
public class CstStoreHouseAnimView2 extends StoreHouseAnimView{
    public CstStoreHouseAnimView2(Context context) {
        this(context,null);
    }

    public CstStoreHouseAnimView2(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CstStoreHouseAnimView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Path sourcePath = new Path();
        sourcePath.moveTo(0, 40);
        sourcePath.lineTo(600, 40);
        sourcePath.lineTo(610, 10);
        sourcePath.cubicTo(610, 10, 615, 0, 620, 10);
        sourcePath.lineTo(630, 40);
        sourcePath.lineTo(900, 40);
        setSourcePath(sourcePath);
    }


}
