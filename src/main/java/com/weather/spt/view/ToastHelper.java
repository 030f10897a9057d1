/*
 * Builds a toast from a message, a duration in milliseconds and an optional theme, and shows it
 * with show(); setStyle returns the helper so that the calls can be chained.
 */
package com.weather.spt.view;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

/**
 * A toast shown in a given style, for about the given time.
 */
public class ToastHelper {

    private final Context context;
    private final String message;
    private final int duration;
    private int style;

    private ToastHelper(Context context, String message, int millis) {
        this.context = context;
        this.message = message;
        // A toast has only a short and a long length, so any time above 2000 ms picks long: 2000
        // gives short and 2500 gives long.
        this.duration = millis > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
    }

    public static ToastHelper make(Context context, String message, int millis) {
        return new ToastHelper(context, message, millis);
    }

    public ToastHelper setStyle(int style) {
        this.style = style;
        return this;
    }

    public void show() {
        // A style of 0, the default, keeps the given context; any other value wraps it with that
        // theme before the toast is made.
        Context themed = style == 0 ? context : new ContextThemeWrapper(context, style);
        Toast.makeText(themed, message, duration).show();
    }
}
