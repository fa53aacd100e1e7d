package com.velmelix.inote.ui.notefragment;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Every override only calls the base class, so page changes trigger no extra behaviour.
 */
public final class PageChangeListener extends ViewPager2.OnPageChangeCallback {
    @Override
    public void onPageScrollStateChanged(int i) {
        super.onPageScrollStateChanged(i);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
        super.onPageScrolled(i, v, i1);
    }

    @Override
    public void onPageSelected(int i) {
        super.onPageSelected(i);
    }


}
