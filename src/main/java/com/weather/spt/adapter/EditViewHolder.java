/*
 * Holds the views of one grid cell for PlaceEditAdapter; the field groups cover the cell's delete
 * and corner marks, weather display, add-place layout and place name.
 */
package com.weather.spt.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** The views of one followed place in the place manager's grid. */
class EditViewHolder {
    final PlaceEditAdapter adapter;
    RelativeLayout rootLayout;
    ImageView deleteButton, cornerMark, weatherImage, addButton, placeIcon;
    LinearLayout weatherLayout, addLayout;
    TextView weatherText, temperatureText, addText, weatherUnknownText, nameText;

    EditViewHolder(PlaceEditAdapter adapter) {
        this.adapter = adapter;
    }
}
