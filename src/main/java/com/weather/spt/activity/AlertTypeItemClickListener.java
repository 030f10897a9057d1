/*
 * Removes the entry at the tapped position from the activity's selection, then tells the shared
 * adapter to redraw.
 */
package com.weather.spt.activity;

import android.view.View;
import android.widget.AdapterView;

/** A tapped "type-level" row is taken out of the choice. */
class AlertTypeItemClickListener implements AdapterView.OnItemClickListener {
    final AlertTypeActivity activity;

    AlertTypeItemClickListener(AlertTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.selectedItems.remove(position);
        // Without this notify the list would keep showing the removed row.
        activity.adapter.notifyDataSetChanged();
    }
}
