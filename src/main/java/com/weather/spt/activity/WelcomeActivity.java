/*
 * Shows the welcome layout, creates a WelcomeUpdateCallback bound to this activity and attaches a
 * WelcomeClickListener to the text view.
 */
package com.weather.spt.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import co.weather.app.R;

import com.weather.spt.util.UpdateCallback;

public class WelcomeActivity extends AppCompatActivity {

    /**
     * Kept in a field, so the callback outlives onCreate.
     */
    UpdateCallback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        TextView textView = (TextView) findViewById(R.id.textView);
        callback = new WelcomeUpdateCallback(this);
        textView.setOnClickListener(new WelcomeClickListener(this));
    }
}
