/*
 * Pager adapter backed by a fixed list of fragments. It can also carry tab titles or tab image
 * ids. The page count and the pages come from the list, while titles and tab views come from the
 * title array.
 */
package com.brisano.en.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.List;

public class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private String[] tabTitles;
    /**
     * Stored by the image constructor but not read anywhere in this adapter.
     */
    private int[] tabImages;

    public SimpleFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public SimpleFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, int[] imageIds) {
        super(fm);
        this.fragments = fragments;
        this.tabImages = imageIds;
    }

    public SimpleFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] tabTitles) {
        super(fm);
        this.fragments = fragments;
        this.tabTitles = tabTitles;
    }

    @Override
    public int getCount() {
        // The list is kept by reference, so its current size is the page count.
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * Indexes the array given to the String[] constructor, and position must fall within it.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    /**
     * Builds a plain centered TextView showing the title for that position, for use as a custom
     * tab.
     */
    public View getTabView(Context context, int position) {
        TextView textView = new TextView(context);
        textView.setText(tabTitles[position]);
        textView.setGravity(Gravity.CENTER);

        return textView;
    }

}
