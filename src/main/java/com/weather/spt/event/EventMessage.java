package com.weather.spt.event;

/** A message to the main screen; its type says what happened (2 login, 3 logout, 4 new avatar, ...). */
public class EventMessage {

    private final int type;

    public EventMessage(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
