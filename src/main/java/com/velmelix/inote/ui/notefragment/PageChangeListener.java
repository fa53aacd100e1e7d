/*
 * Page-change callback registered on the image preview pager. Each override only forwards to
 * ViewPager2.OnPageChangeCallback, so page scrolls and selections trigger nothing extra.
 */
package com.velmelix.inote.ui.notefragment;

import androidx.viewpager2.widget.ViewPager2;

public final class PageChangeListener extends ViewPager2.OnPageChangeCallback {
    @Override
    public void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
    }


}
