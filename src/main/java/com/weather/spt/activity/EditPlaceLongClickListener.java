/*
 * Turns the place list's edit mode on or off on any item long press, whatever the position. It
 * switches the edit button between the edit and done icons and passes the new mode to the adapter.
 */
package com.weather.spt.activity;

import android.view.View;
import android.widget.AdapterView;

import co.weather.app.R;

class EditPlaceLongClickListener implements AdapterView.OnItemLongClickListener {
    final EditPlaceActivity activity;

    EditPlaceLongClickListener(EditPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.editMode) {
            activity.editMode = false;
            activity.editButton.setBackgroundResource(R.mipmap.ic_edit_white_24dp);
        } else {
            activity.editMode = true;
            activity.editButton.setBackgroundResource(R.mipmap.ic_done_white_24dp);
        }
        activity.placeAdapter.setEditMode(activity.editMode);
        // Returning false reports the long press as not consumed.
        return false;
    }
}
