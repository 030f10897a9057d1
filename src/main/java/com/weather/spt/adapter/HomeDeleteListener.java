package com.weather.spt.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.weather.spt.activity.TXPoiKeywordSearchActivity;

/** The edit mark of the home slot: picks the home again through the keyword search (request 1102). */
class HomeDeleteListener implements View.OnClickListener {
    final PlaceEditAdapter adapter;

    HomeDeleteListener(PlaceEditAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, TXPoiKeywordSearchActivity.class);
        intent.putExtra("areaType", 200);
        ((Activity) adapter.context).startActivityForResult(intent, 1102);
    }
}
