package com.weather.spt.view;

/**
 * Told by ClickableViewPager when its page is tapped.
 */
public interface PageChangeListener {

    void onNextPage(int position);
}
