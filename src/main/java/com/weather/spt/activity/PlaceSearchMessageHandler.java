/*
 * Routes the place search's handler messages, by message code, to the activity's screen updates.
 */
package com.weather.spt.activity;

import android.os.Handler;
import android.os.Message;

/** The place search's messages: 101 the provinces are loaded, 202 a search found places. */
class PlaceSearchMessageHandler implements Handler.Callback {
    final PlaceSearchActivity activity;

    PlaceSearchMessageHandler(PlaceSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 101:
                activity.setupPlaces();
                return true;
            case 202:
                activity.showSearchResults();
                return true;
        }
        // Any other code returns false, so the Handler's own handleMessage still receives the
        // message.
        return false;
    }
}
