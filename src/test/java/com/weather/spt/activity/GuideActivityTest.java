/*
 * Checks the two-page guide: a tap moves to the next page, and a tap on the last page or the enter
 * button closes the guide. Either way of closing stores "isFirstOpen" as false.
 */
package com.weather.spt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import co.xmjfryuk.tf2yfkyf3g.R;

import com.weather.spt.util.SpUtils;
import com.weather.spt.view.ClickableViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    /**
     * A down and an up at the same point, 50 ms apart, make a tap rather than a swipe, which the
     * pager treats as a click.
     */
    private static void tap(ClickableViewPager pager) {
        long now = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    @Test
    public void tapGoesToTheNextPage() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ClickableViewPager pager = guide.findViewById(R.id.vp_guide);
        // The guide has two pages, so a tap on page 0 moves to page 1, the last one.
        assertEquals(2, pager.getAdapter().getCount());
        tap(pager);
        assertEquals(1, pager.getCurrentItem());
        assertFalse(guide.isFinishing());
    }

    @Test
    public void tapOnTheLastPageClosesForGood() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ClickableViewPager pager = guide.findViewById(R.id.vp_guide);
        pager.setCurrentItem(1); // swiped to the last page
        tap(pager);
        assertTrue(guide.isFinishing());
        // The default is true, so false can only come from a value the guide stored when it
        // closed.
        assertFalse(SpUtils.getBoolean("isFirstOpen", true, guide));
    }

    @Test
    public void enterButtonClosesForGood() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.findViewById(R.id.btn_enter).performClick();
        assertTrue(guide.isFinishing());
        assertFalse(SpUtils.getBoolean("isFirstOpen", true, guide));
    }
}
