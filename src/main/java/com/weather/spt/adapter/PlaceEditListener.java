package com.weather.spt.adapter;

import com.weather.spt.db.Area;

/** The place manager, told of a followed place to save or delete (flag "AddForLocal" or "DeleteForClient"). */
public interface PlaceEditListener {
    void onSaveResult(Area area, String flag);
}
