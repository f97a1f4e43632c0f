/*
 * Path animation view that installs a StoreHouseAnimHelper built on the view's source and
 * animation paths, and exposes that helper's maximum path length.
 */
package com.brisano.en.path;

import android.content.Context;
import android.util.AttributeSet;

public class StoreHouseAnimView extends PathAnimView {

    public StoreHouseAnimView(Context context) {
        this(context, null);
    }

    public StoreHouseAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoreHouseAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    protected PathAnimHelper getInitAnimHeper() {
        return new StoreHouseAnimHelper(this, mSourcePath, mAnimPath);
    }

    public long getPathMaxLength() {
        // The cast holds only while mPathAnimHelper comes from getInitAnimHeper. A subclass
        // returning another helper type would make both accessors throw ClassCastException.
        return ((StoreHouseAnimHelper) mPathAnimHelper).getPathMaxLength();
    }

    public StoreHouseAnimView setPathMaxLength(long pathMaxLength) {
        ((StoreHouseAnimHelper) mPathAnimHelper).setPathMaxLength(pathMaxLength);
        // Returns this so setters can be chained.
        return this;
    }

}
