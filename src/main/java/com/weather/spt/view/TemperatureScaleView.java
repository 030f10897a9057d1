/*
 * Holds a temperature range and turns it into a grid line count, first widening the range to an
 * even span. onMeasure measures the upper value's text and repeats the calculation once a base
 * value has been set. setCurrentValue should run before setBaseValue, because only setBaseValue
 * triggers the calculation right away. onDraw adds nothing to the default drawing.
 */
package com.weather.spt.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import co.weather.app.R;

public class TemperatureScaleView extends View {
    /**
     * Set by setCompact and read by updateLayout to pick the grid spacing.
     */
    boolean isCompact;
    /**
     * Lower bound of the temperature range
     */
    int baseValue;
    /**
     * Upper bound of the temperature range
     */
    int currentValue;
    /**
     * Vertical space spanned by the temperature range
     */
    float lineSpacing;
    /**
     * The grid line count
     */
    int lineCount;
    /**
     * Set by setBaseValue and never cleared, so every later measure repeats updateLayout.
     */
    boolean needsLayout = false;
    private Paint linePaint;
    private Paint textPaint;
    private Paint fillPaint;
    private Paint dashPaint;
    /**
     * Bounds of the measured value text
     */
    private Rect textBounds = new Rect();

    // 构造方法
    public TemperatureScaleView(Context context) {
        this(context, null);
    }

    public TemperatureScaleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TemperatureScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        lineSpacing = getResources().getDimension(R.dimen.teraml_space_line_hight);
        initPaints();
    }

    /**
     * Initialize the paints
     */
    private void initPaints() {
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG
                | Paint.DITHER_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);
        fillPaint.setStrokeWidth(3);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG
                | Paint.DITHER_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setARGB(200, 255, 255, 255);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeWidth(1);

        dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setARGB(100, 255, 255, 255);
        dashPaint.setStrokeCap(Paint.Cap.ROUND);
        dashPaint.setStrokeWidth(1);
        // Repeating pattern of a 1px dash, 2px gap, 4px dash and 8px gap, starting 1px into the
        // pattern.
        PathEffect effects = new DashPathEffect(new float[]{1, 2, 4, 8}, 1);
        dashPaint.setPathEffect(effects);
        dashPaint.setAntiAlias(true);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG
                | Paint.DITHER_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setStrokeWidth(2);
        textPaint.setTextSize(getResources().getDimensionPixelSize(
                R.dimen.text_lg));
    }

    /**
     * 计算网格线数量，并使温度范围为偶数
     */
    public void updateLayout() {
        // 温度范围为奇数时下调基准值
        if ((currentValue - baseValue) % 2 != 0) {
            // Example: base 19 and current 24 give range 5, so base becomes 18 and the range 6. An
            // even range is left as is, so repeated calls don't keep lowering the base.
            baseValue--;
        }
        // 紧凑模式每2度一条网格线，否则每3度一条
        if (isCompact) {
            // Range 6: compact gives ceil(6/2) + 1 = 4 lines, otherwise ceil(6/3) + 1 = 3.
            lineCount = (int) (Math.ceil((currentValue - baseValue) * 1.0 / 2) + 1);
        } else {
            lineCount = (int) (Math.ceil((currentValue - baseValue) * 1.0 / 3) + 1);
        }
    }

    public void setCompact(String code) {
        isCompact = code.equals("44");
    }

    public void setBaseValue(int value) {
        baseValue = value;
        updateLayout();
        needsLayout = true;
    }

    public void setCurrentValue(int value) {
        currentValue = value;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 测量温度文字的大小
        String str = String.valueOf(currentValue);
        // textBounds receives the extent of the upper value as bare digits, with no degree sign.
        textPaint.getTextBounds(str, 0, str.length(), textBounds);
        if (needsLayout) {
            updateLayout();
        }
    }
}
