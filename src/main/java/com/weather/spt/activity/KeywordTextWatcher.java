/*
 * Acts only after each edit: the whole text becomes the activity's keyword, is set on the
 * suggestion parameters, and a suggestion search runs.
 */
package com.weather.spt.activity;

import android.text.Editable;
import android.text.TextWatcher;

/** Searches places for the keyword as it is typed. */
class KeywordTextWatcher implements TextWatcher {
    final TXPoiKeywordSearchActivity activity;

    KeywordTextWatcher(TXPoiKeywordSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The keyword is kept on the activity so that a city picked from the menu can search again
        // with it. An emptied box still searches, with an empty keyword.
        activity.keyword = s.toString();
        activity.suggestionParam.keyword(activity.keyword);
        activity.searchSuggestion();
    }
}
