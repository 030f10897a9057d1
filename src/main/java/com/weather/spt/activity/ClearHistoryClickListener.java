/*
 * Writes an empty string over the saved "history" preference, then has the activity reload it so
 * the screen reflects the cleared value.
 */
package com.weather.spt.activity;

import android.view.View;

import com.weather.spt.util.SpUtils;

/** Clears the search history and hides it. */
class ClearHistoryClickListener implements View.OnClickListener {
    final PlaceSearchActivity activity;

    ClearHistoryClickListener(PlaceSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SpUtils.putString("history", "", activity.getApplication());
        activity.loadHistory();
    }
}
