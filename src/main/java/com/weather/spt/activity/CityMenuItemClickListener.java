package com.weather.spt.activity;

import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.PopupMenu;

/** A city chosen from the menu: shown, and searched in from then on (at once when a keyword is typed). */
class CityMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    final TXPoiKeywordSearchActivity activity;

    CityMenuItemClickListener(TXPoiKeywordSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        activity.cityTextView.setText(item.getTitle());
        activity.suggestionParam.region(item.getTitle().toString());
        if (!TextUtils.isEmpty(activity.keyword)) {
            activity.searchSuggestion();
        }
        return true;
    }
}
