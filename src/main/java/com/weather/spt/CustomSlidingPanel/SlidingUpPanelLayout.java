/*
 * Places its two children by hand. onMeasure gives every child the full width, and onLayout sets
 * the panel's top to the height minus the panel's measured height times slideOffset, so that
 * offset alone decides how much of the panel shows. Touches go first to onInterceptTouchEvent,
 * which claims a vertical move past the touch slop that lands on the panel. onTouchEvent then
 * turns finger travel into an offset and snaps on release. setSlideOffset and changeState are the
 * only writers of offset and state, and they notify listeners in the order they were added.
 */
package com.weather.spt.CustomSlidingPanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A panel that slides up over the main content: child 0 is the content (fills the layout), child 1
 * the panel, at the bottom at its own height. EXPANDED shows the whole panel, COLLAPSED slides it
 * out below the bottom edge; a vertical drag started on the panel moves it (when enabled) and it
 * settles to the nearer state. Listeners hear the slide offset (0 collapsed .. 1 expanded) and each
 * change of state, as the umano panel's API tells them.
 */
public class SlidingUpPanelLayout extends ViewGroup {

    /**
     * DRAGGING is set only by the touch code; setPanelState lays out ANCHORED like EXPANDED and
     * HIDDEN like COLLAPSED.
     */
    public enum PanelState {
        EXPANDED, COLLAPSED, ANCHORED, HIDDEN, DRAGGING
    }

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }

    /**
     * Kept in the order added; a listener added twice is notified twice.
     */
    private final List<PanelSlideListener> listeners = new ArrayList<>();
    /**
     * Minimum vertical travel in pixels, scaled for the screen, before a move counts as a drag.
     */
    private final int touchSlop;
    private PanelState state = PanelState.EXPANDED;
    /**
     * Fraction of the panel's height on screen, clamped to 0..1; it starts at 1 to match the
     * EXPANDED start state.
     */
    private float slideOffset = 1f;
    /**
     * Touch Y and offset at the start of the gesture; a drag moves the offset relative to these,
     * not to the previous move.
     */
    private float downY;
    private float downOffset;
    /**
     * Set once a move over the panel passes the slop, so the rest of the gesture is taken from the
     * children.
     */
    private boolean dragging;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addPanelSlideListener(PanelSlideListener listener) {
        listeners.add(listener);
    }

    public PanelState getPanelState() {
        return state;
    }

    /**
     * Jumps straight to offset 1 or 0 with no animation, firing one onPanelSlide and then one
     * onPanelStateChanged.
     */
    public void setPanelState(PanelState newState) {
        if (newState == PanelState.DRAGGING || newState == state) {
            return;
        }
        setSlideOffset(newState == PanelState.EXPANDED || newState == PanelState.ANCHORED ? 1f : 0f);
        changeState(newState);
    }

    /**
     * Null when there are fewer than two children, which the layout and touch code check.
     */
    private View panel() {
        return getChildAt(1);
    }

    /**
     * Clamps, then requests layout so onLayout places the panel at the new offset; listeners get
     * the clamped value, so -0.2 arrives as 0.
     */
    private void setSlideOffset(float offset) {
        slideOffset = Math.max(0f, Math.min(1f, offset));
        requestLayout();
        for (PanelSlideListener listener : listeners) {
            listener.onPanelSlide(panel(), slideOffset);
        }
    }

    /**
     * Unlike setPanelState this does not skip an unchanged state, so a release can report EXPANDED
     * to EXPANDED.
     */
    private void changeState(PanelState newState) {
        PanelState previous = state;
        state = newState;
        for (PanelSlideListener listener : listeners) {
            listener.onPanelStateChanged(panel(), previous, newState);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes whatever size the parent offers, whatever the spec mode.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // Child 0 and MATCH_PARENT children get exactly the full height, and WRAP_CONTENT
            // children get at most that. A fixed height is used as given, so a 300px panel
            // measures 300 whatever the layout's height.
            int childHeight = i == 0 || lp.height == LayoutParams.MATCH_PARENT
                    ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                    : lp.height == LayoutParams.WRAP_CONTENT
                    ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST)
                    : MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        View content = getChildAt(0);
        if (content != null) {
            content.layout(0, 0, r - l, height);
        }
        View panel = panel();
        if (panel != null) {
            // Example: a 400px panel in a 1000px layout at offset 0.25 gets top 1000 - 100 = 900,
            // so 100px show; at offset 0 the top sits on the bottom edge.
            int top = height - Math.round(panel.getMeasuredHeight() * slideOffset);
            panel.layout(0, top, r - l, top + panel.getMeasuredHeight());
        }
    }

    /**
     * Tests Y only, against the panel's current bounds, with the edges included.
     */
    private boolean onPanel(MotionEvent ev) {
        View panel = panel();
        return panel != null && ev.getY() >= panel.getTop() && ev.getY() <= panel.getBottom();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A disabled layout never intercepts, so every touch goes to the children.
        if (!isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            // Each gesture clears the drag flag and records its start; returning false lets the
            // children see the down.
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                downY = ev.getY();
                downOffset = slideOffset;
                return false;
            case MotionEvent.ACTION_MOVE:
                // Only a move over the panel past the slop starts a drag; once it starts, the rest
                // of the gesture goes to onTouchEvent.
                if (!dragging && onPanel(ev) && Math.abs(ev.getY() - downY) > touchSlop) {
                    dragging = true;
                    changeState(PanelState.DRAGGING);
                }
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A zero panel height would divide by zero in the move step, so those touches are refused.
        if (!isEnabled() || panel() == null || panel().getMeasuredHeight() == 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downOffset = slideOffset;
                // Returning false for a down outside the panel declines the gesture, so its later
                // moves do not arrive here.
                return onPanel(ev);
            case MotionEvent.ACTION_MOVE:
                // Dragging down by the full panel height lowers the offset by 1: start 1, panel
                // 400px, finger 100px down gives 0.75.
                setSlideOffset(downOffset - (ev.getY() - downY) / panel().getMeasuredHeight());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Snaps to the nearer end, with ties going to EXPANDED: 0.5 expands and 0.49
                // collapses. A cancel settles the same way as a lift.
                PanelState target = slideOffset >= 0.5f ? PanelState.EXPANDED : PanelState.COLLAPSED;
                setSlideOffset(target == PanelState.EXPANDED ? 1f : 0f);
                changeState(target);
                return true;
            default:
                return true;
        }
    }
}
