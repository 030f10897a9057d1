package com.weather.spt.event;

/** The outcome of the push registration: a type (negative on failure) and a message to show. */
public class PushResultEvent {

    private final int type;
    private final String message;

    public PushResultEvent(int type, String message) {
        this.type = type;
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }
}
