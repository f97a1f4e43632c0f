/*
 * Supplies the fragment that matches friends from the phone's address book through the base
 * activity's getFragment hook, created without arguments from the intent.
 */
package com.brisano.en.view.activity;

import android.support.v4.app.Fragment;

import com.brisano.en.base.BaseActivity;
import com.brisano.en.view.fragment.AddFriendFromAddressFragmet;

/**
 * @Description 从手机通讯录匹配朋友
 */

public class AddFriendFromAddressActivity extends BaseActivity {
    @Override
    protected Fragment getFragment() {
        return  Fragment.instantiate(this, AddFriendFromAddressFragmet.class.getName());
    }
}
