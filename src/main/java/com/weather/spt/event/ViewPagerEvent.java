package com.weather.spt.event;

/** Asks the main screen to show the weather page at a position (0 location, 1 home, 2/3 schools). */
public class ViewPagerEvent {

    private final int position;

    public ViewPagerEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
