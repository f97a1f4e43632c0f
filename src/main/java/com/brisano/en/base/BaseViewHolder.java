/*
 * Base for list view holders that keep their inflated row in view. getView(parent) ignores the
 * parent and delegates to getView(), and child lookups return null until view is set.
 */
package com.brisano.en.base;

import android.view.View;
import android.view.ViewGroup;

public abstract class BaseViewHolder {
    protected View view;
    public abstract View getView();

    public View getView(ViewGroup parent){
       return getView();
    }

    /**
     * 是否需要新建view
     */
    public boolean isNeedNew(View convertView) {
        // True only when this holder already has a view and no recycled convertView was passed in.
        return view != null && convertView == null;
    }
    public <T extends View> T findViewById(int resId){
        if (view == null){
            return null;
        }
        return view.findViewById(resId);
    }
}
