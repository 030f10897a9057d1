package com.weather.spt.adapter;

import android.view.View;

import com.weather.spt.activity.TXPoiKeywordSearchActivity;
import com.weather.spt.bean.TXPoiAddressBean;

/** A tap on a keyword-search result: hands the place to the search screen. */
class PoiClickHandler implements View.OnClickListener {
    final TXPoiKeywordSearchAdapter adapter;
    final TXPoiAddressBean address;

    PoiClickHandler(TXPoiKeywordSearchAdapter adapter, TXPoiAddressBean address) {
        this.adapter = adapter;
        this.address = address;
    }

    @Override
    public void onClick(View v) {
        ((TXPoiKeywordSearchActivity) adapter.context).onAddressSelected(address);
    }
}
