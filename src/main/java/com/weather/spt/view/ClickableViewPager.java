/*
 * Lets a single tap on the pager report the page shown while swiping works as before. Every touch
 * event goes both to a gesture detector and to the pager's own handling, and the detector's tap
 * callback reads the current item when the finger lifts.
 */
package com.weather.spt.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * ViewPager whose pages can be tapped: a tap (not a swipe) reports the current page to the
 * PageChangeListener.
 */
public class ClickableViewPager extends ViewPager {

    private PageChangeListener pageChangeListener;
    private final GestureDetector tapDetector;

    public ClickableViewPager(Context context) {
        this(context, null);
    }

    public ClickableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (pageChangeListener != null) {
                    pageChangeListener.onNextPage(getCurrentItem());
                }
                // Returning true only marks the tap as consumed inside the detector; the pager has
                // already been handed the same event.
                return true;
            }
        });
    }

    public void setPageChangeListener(PageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector's result is ignored. A drag that moves beyond the touch slop does not count
        // as a single tap, so a swipe does not report a page.
        tapDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
