package com.weather.spt.event;

/** A command to the main screen: 1 expands the lower panel, 2 picks the first circle menu item. */
public class NavigationEvent {

    private final int command;

    public NavigationEvent(int command) {
        this.command = command;
    }

    public int getCommand() {
        return command;
    }
}
