/*
 * Hosts SelectPhotosFragment, built from the launching intent's extras. When the activity is
 * brought forward again, onNewIntent derives a title from "key-title" and hands the new extras to
 * the same fragment.
 */
package com.brisano.en.photo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.brisano.en.R;
import com.brisano.en.base.BaseActivity;

import java.io.File;

/**
 * *************************************************
 * 描载信息 相册中图片选择
 * <p>
 * *************************************************
 */

public class SelectPhotosActivity extends BaseActivity {
    private String title;
    private SelectPhotosFragment fragment;

    /**
     * Keeps the text after the last path separator, so "/sdcard/DCIM/Camera" gives "Camera"; null
     * or empty input gives "".
     */
    private String getPathName(String pathName) {
        String value = "";
        if (!TextUtils.isEmpty(pathName)) {
            value = pathName.substring(pathName.lastIndexOf(File.separator) + 1);
        }
        return value;
    }

    @Override
    protected Fragment getFragment() {
        // Kept in a field so onNewIntent can reach the same instance.
        fragment = (SelectPhotosFragment) SelectPhotosFragment.instantiate(this, SelectPhotosFragment.class.getName(), getIntent().getExtras());
        return fragment;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            title = getPathName(intent.getStringExtra("key-title"));
            // A name with no folder part falls back to the base_recently_photo string.
            if (TextUtils.isEmpty(title)) {
                title = getResources().getString(R.string.base_recently_photo);
            }
            fragment.setCentre();
            if (fragment != null) {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                // Copies "key-title" into the bundle so the fragment receives it even when the
                // intent carried no extras.
                bundle.putString("key-title", intent.getStringExtra("key-title"));
                fragment.setNewBundle(bundle);
            }
        }
    }
}
