package com.weather.spt.event;

/** The highest stop-class code found for a school page. */
public class TkCodeEvent {

    private final String tkCode;

    public TkCodeEvent(String tkCode) {
        this.tkCode = tkCode;
    }

    public String getTkCode() {
        return tkCode;
    }
}
