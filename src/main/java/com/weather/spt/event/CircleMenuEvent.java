package com.weather.spt.event;

/** The circle menu item picked (0 live, 1 rain and radar, 2 hourly, 3 daily, 4 products, ...). */
public class CircleMenuEvent {

    /** The tags of the seven circle menu items, in order. */
    public static final int[] DEFAULT_TYPE = {0, 1, 2, 3, 4, 5, 6};

    private final int menuIndex;

    public CircleMenuEvent(int menuIndex) {
        this.menuIndex = menuIndex;
    }

    public int getMenuIndex() {
        return menuIndex;
    }
}
