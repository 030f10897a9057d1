package com.weather.spt.event;

/** Asks the main screen to rebuild its list of weather pages (home and schools changed). */
public class RefreshEvent {
}
