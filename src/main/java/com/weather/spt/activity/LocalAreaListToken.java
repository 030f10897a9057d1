package com.weather.spt.activity;

import com.google.gson.reflect.TypeToken;
import com.weather.spt.db.Area;

import java.util.List;

/** The Gson type of the saved list of the user's own places. */
class LocalAreaListToken extends TypeToken<List<Area>> {
    final MainActivity activity;

    LocalAreaListToken(MainActivity activity) {
        this.activity = activity;
    }
}
