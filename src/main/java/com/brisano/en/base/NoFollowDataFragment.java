/*
 * Empty-state screen with its own layout and a toolbar that has a back button, a contacts title
 * and gray styling.
 */
package com.brisano.en.base;

import android.os.Bundle;
import android.view.View;

import com.brisano.en.R;

public class NoFollowDataFragment extends NoDataFragment{
    private View mStatusBar;

    @Override
    protected int getLayoutId() {
        return R.layout.app_fragment_no_follow_data;
    }

    @Override
    public void initToolBar() {
        super.initToolBar();
        // The back icon finishes this fragment.
        setLeft(R.drawable.icon_back_black, v -> finishFragment());
        setCenter(getStringByRes(R.string.phone_contacts));
        setCenterTextColor(getResources().getColor(R.color.black3));
        setToolBarBgRes(R.color.gray_f8f8f8);

    }

    /**
     * Only the status bar view is looked up here, because super.initView is not called.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {

        mStatusBar = findViewById(R.id.status_bar);
    }

    @Override
    protected boolean needToolBar() {
        return true;
    }


    /**
     * Hands the status bar view found in initView to the base class.
     */
    @Override
    protected View needDarkStateBar() {
        return mStatusBar;
    }

}
