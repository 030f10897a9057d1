package com.weather.spt.view;

import android.view.View;

/**
 * Tap on a ring item. "天气追踪" (tag 5) and "台风路径" (tag 6) open their pages; any other item is
 * turned to the top of the ring and reported to the menu listener.
 */
class ItemClickListener implements View.OnClickListener {
    final CircleMenuView menuView;
    final int position;

    ItemClickListener(CircleMenuView menuView, int position) {
        this.menuView = menuView;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        int tag = (Integer) v.getTag();
        if (tag == 5) {
            menuView.openWeatherTrend();
            return;
        }
        if (tag == 6) {
            menuView.openAlmanac();
            return;
        }
        float cx = v.getX() + v.getWidth() / 2f;
        float cy = v.getY() + v.getHeight() / 2f;
        int sectorAngle = menuView.sectorAngleOf(menuView.angleOf(cx, cy), menuView.quadrantOf(cx, cy));
        if (sectorAngle != -1 && sectorAngle != 270) {
            menuView.startAngle += 270 - sectorAngle;
            menuView.requestLayout();
        }
        if (menuView.menuListener != null) {
            menuView.menuListener.onItemClick(v, tag);
        }
    }
}
