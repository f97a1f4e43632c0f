/*
 * Serves a fixed list of fragments to a ViewPager: the page count is the list size, and each
 * position returns the fragment at the same index. getTabImage builds an ImageView tab icon for a
 * position from the drawable array given to the three-argument constructor.
 */
package com.brisano.en.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

public class SimpleFragmentImagePagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    /**
     * Left null by the two-argument constructor, in which case getTabImage throws
     * NullPointerException.
     */
    private int[] tabImages;

    public SimpleFragmentImagePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public SimpleFragmentImagePagerAdapter(FragmentManager fm, List<Fragment> fragments, int[] mTabImgs) {
        super(fm);
        this.fragments = fragments;
        this.tabImages = mTabImgs;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The fragment instances come from the caller's list, so each position always maps to the
        // same fragment.
        return fragments.get(position);
    }

    public View getTabImage(Context context, int position) {
        ImageView v = new ImageView(context);
        v.setImageResource(tabImages[position]);
        // Weight 1 makes tab icons added to a horizontal LinearLayout share its width equally.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        v.setLayoutParams(lp);
        return v;
    }
}
