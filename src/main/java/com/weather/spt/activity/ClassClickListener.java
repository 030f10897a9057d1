/*
 * Handles a tap on one of AlertTypeActivity's level views, chosen by the index given at
 * construction.
 */
package com.weather.spt.activity;

import android.view.View;

/** Picks the level of the tapped view and adds "type-level" for the chosen type, once. */
class ClassClickListener implements View.OnClickListener {
    final AlertTypeActivity activity;
    private final int index;

    ClassClickListener(AlertTypeActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        activity.selectedLevel = activity.classViews[index].getText().toString();
        // With no type chosen yet, only the level is kept and nothing is added.
        if (activity.selectedAlertType == null) {
            return;
        }
        String item = activity.selectedAlertType + "-" + activity.selectedLevel;
        // Tapping the same level twice for one type adds just one entry. The adapter is refreshed
        // only when the list actually grew.
        if (!activity.containsItem(item)) {
            activity.selectedItems.add(item);
            activity.adapter.notifyDataSetChanged();
        }
    }
}
