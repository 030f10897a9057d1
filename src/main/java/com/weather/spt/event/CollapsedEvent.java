package com.weather.spt.event;

/** The lower panel came to rest collapsed. */
public class CollapsedEvent {

    private final String eventName;

    public CollapsedEvent(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }
}
