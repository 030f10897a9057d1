package com.weather.spt.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the child editor's school length hint while the school name is longer than 10 characters.
 */
class SchoolTextWatcher implements TextWatcher {
    final ChildEditActivity activity;

    SchoolTextWatcher(ChildEditActivity activity) {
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
        activity.schoolLengthHint.setVisibility(s.length() > 10 ? View.VISIBLE : View.GONE);
    }
}
