package com.weather.spt.event;

/** The server's answer to a city change: its status (0 = done) and description. */
public class CityManageEvent {

    private final String desc;
    private final int result;

    public CityManageEvent(String desc, int result) {
        this.desc = desc;
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
