/*
 * Supplies an AddFriendFragment through the base activity's getFragment hook; unlike some sibling
 * screens, it passes no intent extras as arguments.
 */
package com.brisano.en.view.activity;

import android.support.v4.app.Fragment;

import com.brisano.en.base.BaseActivity;
import com.brisano.en.view.fragment.AddFriendFragment;

/**
 * @Description 添加好友
 */

public class AddFriendActivity extends BaseActivity {

    @Override
    protected Fragment getFragment() {
        return Fragment.instantiate(this, AddFriendFragment.class.getName());
    }
}
