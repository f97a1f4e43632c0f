package com.brisano.en.base;

import android.os.Bundle;

/**
 * The activity base that most screens use: BaseSwipeBackActivity with the edge swipe that closes
 * the screen turned off.
 */
public abstract class BaseActivity<T extends BaseFragment> extends BaseSwipeBackActivity<T> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
    }
}
