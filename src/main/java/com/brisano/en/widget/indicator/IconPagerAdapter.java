package com.brisano.en.widget.indicator;

/**
 * 适用于ViewPager的图标接口，对应的Adapter需要实现该接口
 */
public interface IconPagerAdapter {
    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
    int getIconResId(int index);

    // From PagerAdapter
    int getCount();
}
