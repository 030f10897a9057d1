package com.weather.spt.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.weather.spt.activity.ChildEditActivity;

/** The edit mark of a child's school slot (1 or 2): opens that child for editing or deleting (request 1103). */
class SchoolDeleteListener implements View.OnClickListener {
    final PlaceEditAdapter adapter;
    final int position;

    SchoolDeleteListener(PlaceEditAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, ChildEditActivity.class);
        intent.putExtra("areaType", 300);
        intent.putExtra("chlidNo", position);
        intent.putExtra("operType", 1106);
        ((Activity) adapter.context).startActivityForResult(intent, 1103);
    }
}
