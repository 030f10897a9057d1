/*
 * Draws a dashed white circle whose center lies below the view's bottom edge, so only its upper
 * arc shows, plus three small dashed circles at 235°, 270° and 305° along the top. Offsets depend
 * on CommonUtils' screen class: extra-large and large share one set, and other screens use smaller
 * ones. All geometry is recomputed from getWidth and getHeight on each draw.
 */
package com.weather.spt.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import co.xmjfryuk.tf2yfkyf3g.R;

import com.weather.spt.util.CommonUtils;

public class NavigationView extends View {

    //三个圆心点圆的半径
    private int circleRadius = getContext().getResources().getDimensionPixelSize(R.dimen.circle_radius);
    //小圆点圆心所在角度
    private float[] dotAngles = new float[]{235, 270, 305};
    private Paint linePaint;
    private Context context;

    public NavigationView(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public NavigationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initPaints();
    }

    /**
     * 初始化画笔及画笔相关值
     */
    private void initPaints() {

        // Two dash pairs of 2dp on and 2dp off, with the pattern starting 2dp in.
        float[] intervals = {CommonUtils.dp2px(context, 2), CommonUtils.dp2px(context, 2), CommonUtils.dp2px(context, 2), CommonUtils.dp2px(context, 2)};
        float phase = CommonUtils.dp2px(context, 2);
        DashPathEffect effects = new DashPathEffect(intervals, phase);

        //实例化虚线画笔
        linePaint = new Paint();
        // 抗锯齿
        linePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // 画笔颜色
        linePaint.setColor(Color.WHITE);
        // 画笔宽度
        linePaint.setStrokeWidth(CommonUtils.dp2px(context, 1));
        // 设置画笔的虚线样式
        linePaint.setStyle(Paint.Style.STROKE);
        // 绘制虚线
        linePaint.setPathEffect(effects);

        Paint paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#10000000"));
        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (CommonUtils.isExtraLargeScreen(context)) {
            //虚线大圆
            canvas.drawCircle(getWidth() / 2, getHeight() + CommonUtils.dp2px(getContext(), 100), (getHeight() + CommonUtils.dp2px(getContext(), 80)), linePaint);
            //三个小圆点
            for (float angle : dotAngles) {
                // With y growing downward, these angles lie above the point (width/2, height), and
                // 270 is straight up. The middle dot lands at y = 20dp, the same as the big
                // circle's top (its center is height + 100dp and its radius height + 80dp).
                canvas.drawCircle((float) (getWidth() / 2 + (getHeight() + CommonUtils.dp2px(getContext(), 20)) * Math.cos(angle * 3.14 / 180)), (float) (getHeight() + (getHeight() - CommonUtils.dp2px(getContext(), 20)) * Math.sin(angle * 3.14 / 180)), circleRadius, linePaint);
            }
        } else if (CommonUtils.isLargeScreen(context)) {
            //虚线大圆
            canvas.drawCircle(getWidth() / 2, getHeight() + CommonUtils.dp2px(getContext(), 100), (getHeight() + CommonUtils.dp2px(getContext(), 80)), linePaint);
            //三个小圆点
            for (float angle : dotAngles) {
                canvas.drawCircle((float) (getWidth() / 2 + (getHeight() + CommonUtils.dp2px(getContext(), 20)) * Math.cos(angle * 3.14 / 180)), (float) (getHeight() + (getHeight() - CommonUtils.dp2px(getContext(), 20)) * Math.sin(angle * 3.14 / 180)), circleRadius, linePaint);
            }
        } else {
            //虚线大圆
            canvas.drawCircle(getWidth() / 2, getHeight() + CommonUtils.dp2px(getContext(), 20), getHeight(), linePaint);
            //三个小圆点
            for (float angle : dotAngles) {
                // With height 200px and 20dp = 40px, the middle dot sits at about (width/2, 200 -
                // 160) = 40, which is also the big circle's top, 240 - 200.
                canvas.drawCircle((float) (getWidth() / 2 + (getHeight() - CommonUtils.dp2px(getContext(), 20)) * Math.cos(angle * 3.14 / 180)), (float) (getHeight() + (getHeight() - CommonUtils.dp2px(getContext(), 20)) * Math.sin(angle * 3.14 / 180)), circleRadius, linePaint);
            }
        }

    }

}
