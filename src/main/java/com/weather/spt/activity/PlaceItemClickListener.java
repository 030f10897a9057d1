package com.weather.spt.activity;

import android.content.Intent;
import android.view.View;

import com.weather.spt.adapter.PlaceClickListener;

/** A tap on a province: lists its cities, whose pick comes back on request 1100. */
class PlaceItemClickListener implements PlaceClickListener {
    final PlaceSearchActivity activity;

    PlaceItemClickListener(PlaceSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(activity, CityDetailActivity.class);
        intent.putExtra("province", activity.provinces.get(position));
        intent.putExtra("requestCode", 1100);
        activity.startActivityForResult(intent, 1100);
    }
}
