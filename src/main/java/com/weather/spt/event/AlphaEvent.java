package com.weather.spt.event;

/** The lower panel's slide offset, from 0 (collapsed) to 1 (expanded). */
public class AlphaEvent {

    private final float alpha;

    public AlphaEvent(float alpha) {
        this.alpha = alpha;
    }

    public float getAlpha() {
        return alpha;
    }
}
