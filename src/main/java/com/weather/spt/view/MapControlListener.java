package com.weather.spt.view;

/**
 * What MapViewLayout asks of the map screen: the zoom, the default zoom, a reset, and whether the
 * map shows the wide playback view.
 */
public interface MapControlListener {

    float getZoom();

    void resetZoom();

    float getDefaultZoom();

    boolean isPlayback();
}
