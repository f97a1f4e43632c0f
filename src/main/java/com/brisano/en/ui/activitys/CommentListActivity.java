/*
 * Hosts CommentListFragment with the intent extras as arguments, applies the keyboard padding
 * patch to the content view and sets a dark background.
 */
package com.brisano.en.ui.activitys;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brisano.en.R;
import com.brisano.en.base.BaseActivity;
import com.brisano.en.status.KeyboardPatch;
import com.brisano.en.ui.fragments.CommentListFragment;

public class CommentListActivity extends BaseActivity {
    @Override
    protected Fragment getFragment() {
        return Fragment.instantiate(this, CommentListFragment.class.getName(), getIntent().getExtras());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Comes after super.onCreate because the patch dereferences the content view it looks up
        // on construction.
        KeyboardPatch.patch(this).enable();

    }

    @Override
    protected void setBgColor() {
        layout.setBackgroundResource(R.color.black_252828);
    }
}
