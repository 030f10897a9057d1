package com.weather.spt.web;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Black container laid over the whole window that holds a page's video while it plays full screen.
 */
public class FullScreenVideoView extends FrameLayout {

    public FullScreenVideoView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
