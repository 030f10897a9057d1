package com.weather.spt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Holds the radar map and its controls. When a gesture ends with the map zoomed out past its
 * default level, the zoom is put back (except in the wide playback view), since the radar images
 * cover only a region.
 */
public class MapViewLayout extends FrameLayout {

    private MapControlListener mapControlListener;

    public MapViewLayout(Context context) {
        super(context);
    }

    public MapViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMapControlListener(MapControlListener mapControlListener) {
        this.mapControlListener = mapControlListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        int action = ev.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && mapControlListener != null && !mapControlListener.isPlayback()
                && mapControlListener.getZoom() < mapControlListener.getDefaultZoom()) {
            mapControlListener.resetZoom();
        }
        return handled;
    }
}
