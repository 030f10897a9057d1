/*
 * Binds one label/value row by setting the label and content texts from the item and giving the
 * copy button a click listener built from this holder.
 */
package com.weather.spt.graytest;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import co.weather.app.R;

class GrayTestContentHolder extends RecyclerView.ViewHolder{
    final GrayTestAdapter adapter;
    TextView label,content;
    ImageButton copyButton;

    public GrayTestContentHolder(GrayTestAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        label = (TextView)itemView.findViewById(R.id.label);
        content = (TextView)itemView.findViewById(R.id.content);
        copyButton = (ImageButton)itemView.findViewById(R.id.copy);
    }

    public void bind(GrayTestItem item){
        label.setText(item.getLabel());
        content.setText(item.getContent());

        // Holders are recycled, so each bind sets a new listener that replaces the one left from
        // the previous row.
        copyButton.setOnClickListener(new CopyClickListener(this));
    }
}
