/*
 * Binds a section header row by setting its single title text from the item's title, and keeps the
 * adapter that created it.
 */
package com.weather.spt.graytest;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import co.weather.app.R;

class GrayTestTitleHolder extends RecyclerView.ViewHolder{
    final GrayTestAdapter adapter;
    TextView title;
    public GrayTestTitleHolder(GrayTestAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        title = (TextView)itemView.findViewById(R.id.title);
    }

    public void bind(GrayTestItem item){
        title.setText(item.getTitle());
    }
}
