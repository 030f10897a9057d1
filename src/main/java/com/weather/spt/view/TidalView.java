/*
 * Draws a day's tide on a plain canvas. setTidalBean stores the data and requests a redraw; onDraw
 * scales the heights between their lowest and highest value to fit inside margins sized in units
 * of the text size, builds a polyline through the points, and labels each point with its height
 * above and its time at the bottom edge.
 */
package com.weather.spt.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.weather.spt.bean.TidalBean;

/**
 * Draws a day's tide: the station and date as a title, the curve through the heights, and each
 * point's time below it and height above it.
 */
public class TidalView extends View {

    private TidalBean tidalBean;
    private final Paint curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The path is reused on every draw and cleared before it is rebuilt, so no object is allocated
     * while drawing.
     */
    private final Path curve = new Path();

    public TidalView(Context context) {
        this(context, null);
    }

    public TidalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setStrokeWidth(2 * density);
        curvePaint.setColor(Color.rgb(30, 136, 229));
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTidalBean(TidalBean tidalBean) {
        this.tidalBean = tidalBean;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data or no heights nothing is drawn, not even the title.
        if (tidalBean == null || tidalBean.getHeights() == null || tidalBean.getHeights().length == 0) {
            return;
        }
        float[] heights = tidalBean.getHeights();
        String[] times = tidalBean.getTimes();
        float min = heights[0], max = heights[0];
        for (float h : heights) {
            min = Math.min(min, h);
            max = Math.max(max, h);
        }
        float text = textPaint.getTextSize();
        // The margins scale with the text size: two text heights at each side and at the bottom,
        // and four at the top to leave room for the title and the labels above the highest point.
        float left = text * 2, right = getWidth() - text * 2;
        float top = text * 4, bottom = getHeight() - text * 2;
        // A single height has no spacing, so it is drawn at the left margin.
        float stepX = heights.length > 1 ? (right - left) / (heights.length - 1) : 0;
        // When every height is equal, a range of 1 avoids dividing by zero and puts all points on
        // the bottom line.
        float range = max > min ? max - min : 1;

        canvas.drawText(tidalBean.getStation() + " " + tidalBean.getDate(), getWidth() / 2f, text * 1.5f, textPaint);
        curve.reset();
        for (int i = 0; i < heights.length; i++) {
            float x = left + stepX * i;
            // The lowest height lands on bottom and the highest on top; with heights from 100 to
            // 300, a height of 200 lands midway between them.
            float y = bottom - (heights[i] - min) / range * (bottom - top);
            if (i == 0) {
                curve.moveTo(x, y);
            } else {
                curve.lineTo(x, y);
            }
            // The height label drops the fraction by casting to int, so 2.9 is shown as "2".
            canvas.drawText(String.valueOf((int) heights[i]), x, y - text / 2, textPaint);
            // Times may be missing or shorter than the heights; points without a time get no time
            // label.
            if (times != null && i < times.length) {
                canvas.drawText(times[i], x, getHeight() - text / 2, textPaint);
            }
        }
        canvas.drawPath(curve, curvePaint);
    }
}
