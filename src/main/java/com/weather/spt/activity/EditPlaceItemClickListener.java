package com.weather.spt.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weather.spt.db.Area;

/**
 * A tap in the place manager's grid. An empty slot adds: a city through the place search (1100), the
 * home through the keyword search (1102), a child's school through the child editor (1103). A place
 * goes back to the main screen on its page ("selectCityView": the located page is 0, then the places
 * in the grid's order).
 */
class EditPlaceItemClickListener implements AdapterView.OnItemClickListener {
    final EditPlaceActivity activity;

    EditPlaceItemClickListener(EditPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Area area = activity.areas.get(position);
        if (area.isPlaceholderArea()) {
            Intent intent;
            if (area.getAreaType() == 200) {
                intent = new Intent(activity, TXPoiKeywordSearchActivity.class);
                intent.putExtra("areaType", 200);
                activity.startActivityForResult(intent, 1102);
            } else if (area.getAreaType() == 300) {
                intent = new Intent(activity, ChildEditActivity.class);
                intent.putExtra("areaType", 300);
                intent.putExtra("chlidNo", position);
                intent.putExtra("operType", 1105);
                activity.startActivityForResult(intent, 1103);
            } else {
                intent = new Intent(activity, PlaceSearchActivity.class);
                activity.startActivityForResult(intent, 1100);
            }
        } else {
            int page = 1;
            for (int i = 0; i < position; i++) {
                if (!activity.areas.get(i).isPlaceholderArea()) {
                    page++;
                }
            }
            Intent intent = new Intent();
            intent.putExtra("selectCityView", page);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}
