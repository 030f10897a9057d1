package com.weather.spt.adapter;

import android.view.View;

/** The delete mark of a followed city: remembers the city, shows progress and checks the network first. */
class CityDeleteListener implements View.OnClickListener {
    final PlaceEditAdapter adapter;
    final int position;

    CityDeleteListener(PlaceEditAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.pendingPosition = position;
        adapter.progressDialog.show();
        adapter.refreshRunnable.run();
    }
}
