/*
 * Concrete photo viewer that turns on the caption area and hosts a PhotosFragment.
 */
package com.brisano.en.widget.photos;

import android.support.v4.app.Fragment;

import com.brisano.en.R;
import com.brisano.en.BrisaNoApp;

public class PhotosActivity<T extends Photos> extends PhotosBaseActivity {

    @Override
    protected PhotosBaseFragment getFragment() {
        // The intent extras become the fragment's arguments, so the image list and start index
        // reach the fragment.
        return (PhotosFragment) Fragment.instantiate(BrisaNoApp.getInstance(),PhotosFragment.class.getName(),bundle);
    }

    @Override
    protected boolean isIntro() {
        return true;
    }

    @Override
    protected void setBgColor() {
        layout.setBackgroundResource(R.color.black3);
    }
}
