/*
 * Feeds GrayTestItem rows to a RecyclerView, using each item's type as the view type. Type 1
 * inflates the title layout into a GrayTestTitleHolder, and type 2 inflates the content layout
 * into a GrayTestContentHolder. Each holder keeps a reference to this adapter. Items must use type
 * 1 or 2, since no holder is built for any other type.
 */
package com.weather.spt.graytest;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import co.weather.app.R;

import java.util.List;

public class GrayTestAdapter extends RecyclerView.Adapter {
    private List<GrayTestItem> items;
    private LayoutInflater inflater;
    Context context;
    ClipboardManager clipboardManager;

    public GrayTestAdapter(Context context,List<GrayTestItem> items) {
        this.context = context;
        // The list is kept by reference, so each bind reads the caller's list as it is at that
        // moment.
        this.items = items;
        this.inflater = LayoutInflater.from(context);

        clipboardManager = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // These casts hold because onCreateViewHolder built the matching holder class for the same
        // type value.
        switch (getItemViewType(position)){
            case 1:
                ((GrayTestTitleHolder)holder).bind(items.get(position));
                break;
            case 2:
                ((GrayTestContentHolder)holder).bind(items.get(position));
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType){
            case 1:
                holder = new GrayTestTitleHolder(this,inflater.inflate(R.layout.item_gray_test_title,parent,false));
                break;
            case 2:
                holder = new GrayTestContentHolder(this,inflater.inflate(R.layout.item_gray_test_content,parent,false));
                break;
        }
        return holder;
    }
}
