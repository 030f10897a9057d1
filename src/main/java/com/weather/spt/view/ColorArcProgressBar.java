/*
 * Draws an arc gauge: a gradient arc covering sweepAngle from startAngle, optional tick marks, the
 * value as "AQI n", a title and an optional scaled icon. The XML constructors call readAttributes
 * before initPaints, so the stroke width read from attributes is already in place when initPaints
 * derives the arc rectangle and center. Those are derived from diameter, tickLength, strokeWidth
 * and innerPadding. onMeasure reports a fixed square from the same sum whatever the parent's spec
 * is. Most setters change a field and invalidate.
 */
package com.weather.spt.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import co.xmjfryuk.tf2yfkyf3g.R;

import com.weather.spt.util.CommonUtils;

public class ColorArcProgressBar extends View {

    // 圆弧宽度
    private float strokeWidth = 10;

    /**
     * Degrees of arc per unit of value, set by setMaxValue; 300 / 500 gives 0.6.
     */
    private float sweepRatio;
    // 读数文字大小
    private float valueTextSize = getContext().getResources().getDimensionPixelSize(R.dimen.progressbar_value_size);

    // 标题文字大小
    private float titleTextSize = getContext().getResources().getDimensionPixelSize(R.dimen.progressbar_text_size);

    // 当前读数
    private float currentValue = 0;

    // 读数颜色
    private String valueColorHex = "#57F501";

    private int iconRes = R.mipmap.aqi_1;

    // 最大读数
    private float maxValue = 500;

    // 起始角度值
    private float startAngle = 120;

    // 扫过的角度
    private float sweepAngle = 300;

    // 上次读数
    private float previousValue;

    // 圆心X值
    private float centerX;

    // 圆心Y值
    private float centerY;

    // 界面初始化读数
    private float initialValue = 0;

    private String title = "优";

    /**
     * Field initializers like this one can call getResources() because they run after the View
     * super constructor has stored the context; readAttributes replaces these colors when the view
     * comes from XML.
     */
    private int[] gradientColors = {getResources().getColor(R.color.aqi_excellent),
            getResources().getColor(R.color.aqi_middle), getResources().getColor(R.color.aqi_wrost)};

    private int animDuration = 1000;

    // 控件直径
    private int diameter = getContext().getResources().getDimensionPixelSize(R.dimen.progressbar_diameter);

    private Paint valuePaint;

    private Paint titlePaint;

    private Paint arcPaint;

    private Matrix matrix;

    private SweepGradient sweepGradient;

    private RectF rectF;

    private Paint needlePaint;

    private Paint tickPaint;

    /**
     * Length of the long ticks; short ticks are centered within the same band.
     */
    private float tickLength = 13;

    private float tickShortLength = 5;

    private boolean showTicks;
    private boolean showIcon;

    /**
     * Gap between the arc's outer edge and the tick band.
     */
    private final int innerPadding = 8;

    private PaintFlagsDrawFilter pfd;

    private String tickColorHex = "#111111";

    public ColorArcProgressBar(Context context) {
        // Without attributes readAttributes is skipped, so ticks stay off, title keeps its default
        // until setTitle, and sweepRatio stays 0.
        super(context, null);
        initPaints();
    }

    public ColorArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        readAttributes(context, attrs);
        initPaints();
    }

    public ColorArcProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
        initPaints();
    }

    /**
     * 初始化画笔及画笔相关值
     */
    private void initPaints() {
        rectF = new RectF();
        // The rectangle is inset by tickLength, half the stroke and innerPadding so the stroke and
        // ticks fit inside the measured square. With diameter 200, tickLength 13, stroke 10 and
        // padding 8, it spans 26 to 226, and centerX = 252 / 2 = 126, the rectangle's middle.
        rectF.top = tickLength + strokeWidth / 2 + innerPadding;
        rectF.left = tickLength + strokeWidth / 2 + innerPadding;
        rectF.right = diameter + tickLength + strokeWidth / 2 + innerPadding;
        rectF.bottom = diameter + tickLength + strokeWidth / 2 + innerPadding;

        centerX = (2 * tickLength + strokeWidth + diameter + 2 * innerPadding) / 2;
        centerY = (2 * tickLength + strokeWidth + diameter + 2 * innerPadding) / 2;

        tickPaint = new Paint();
        tickPaint.setColor(Color.parseColor(tickColorHex));

        arcPaint = new Paint();
        // 抗锯齿
        arcPaint.setAntiAlias(true);
        // 给画笔定义类型
        arcPaint.setStyle(Paint.Style.STROKE);
        // 定义笔刷形状
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        // 自定义圆弧的宽度
        arcPaint.setStrokeWidth(strokeWidth);
        // 重置画笔颜色
        arcPaint.setColor(Color.GREEN);

        valuePaint = new Paint();
        // 自定义文本大小
        valuePaint.setTextSize(valueTextSize);
        // 初始值居中
        valuePaint.setTextAlign(Paint.Align.CENTER);

        titlePaint = new Paint();
        // 自定义文本大小
        titlePaint.setTextSize(titleTextSize);
        // 重置画笔颜色
        titlePaint.setColor(Color.WHITE);
        // 文本居中
        titlePaint.setTextAlign(Paint.Align.CENTER);

        // 指针画笔
        needlePaint = new Paint();
        // 画笔抗锯齿
        needlePaint.setAntiAlias(true);
        // 画笔颜色
        needlePaint.setColor(Color.WHITE);
        // 画笔样式
        needlePaint.setStyle(Paint.Style.STROKE);
        //画笔宽度
        needlePaint.setStrokeWidth(CommonUtils.dp2px(getContext(), 2.5f));
        // 笔刷形状
        needlePaint.setStrokeCap(Paint.Cap.ROUND);

        pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        // Built once from the colors and center known at this point.
        sweepGradient = new SweepGradient(centerX, centerY, gradientColors, null);

        matrix = new Matrix();
    }

    /**
     * 读取xml中配置的属性值
     *
     * @param context
     * @param attrs
     */
    private void readAttributes(final Context context, final AttributeSet attrs) {
        final TypedArray a = context.obtainStyledAttributes(attrs, com.weather.R.styleable.ColorArcProgressBar);

        final int defColor = Color.GREEN;

        int firstColor = a.getColor(com.weather.R.styleable.ColorArcProgressBar_front_color1, defColor);
        // The second and third colors default to the first, so giving one color yields a solid
        // arc.
        int secondColor = a.getColor(com.weather.R.styleable.ColorArcProgressBar_front_color2, firstColor);
        int thirdColor = a.getColor(com.weather.R.styleable.ColorArcProgressBar_front_color3, firstColor);

        gradientColors = new int[]{firstColor, secondColor, thirdColor};

        sweepAngle = a.getInteger(com.weather.R.styleable.ColorArcProgressBar_total_engle, 300);
        strokeWidth = a.getDimension(com.weather.R.styleable.ColorArcProgressBar_front_width, CommonUtils.dp2px(getContext(), 10f));

        showTicks = a.getBoolean(com.weather.R.styleable.ColorArcProgressBar_is_tick_show, false);
        title = a.getString(com.weather.R.styleable.ColorArcProgressBar_top_text);
        currentValue = a.getFloat(com.weather.R.styleable.ColorArcProgressBar_current_value, 0);
        maxValue = a.getFloat(com.weather.R.styleable.ColorArcProgressBar_max_value, 500);
        // maxValue was just assigned from XML, so the clamp uses it; setMaxValue then derives
        // sweepRatio.
        setCurrentValue(currentValue);
        // top_text when given, else the default title.
        setTitle(title != null ? title : "优");
        setMaxValue(maxValue);

        a.recycle();
    }


    /**
     * 设置最大读数
     *
     * @param maxValue
     */
    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        // A maxValue of 0 makes this float division infinite.
        this.sweepRatio = sweepAngle / maxValue;
    }

    public void setIconRes(int res) {
        this.iconRes = res;
        invalidate();
    }

    public void setValueColor(String hexColor) {
        this.valueColorHex = hexColor;
        invalidate();
    }

    public void setShowIcon(boolean b) {
        // No invalidate, so the change shows on the next redraw.
        this.showIcon = b;
    }

    /**
     * 设置当前读数，限制在0到最大读数之间
     *
     * @param currentValue
     */
    public void setCurrentValue(float currentValue) {
        // Clamps into 0..maxValue: 620 with max 500 gives 500, and -3 gives 0. No redraw is
        // requested.
        this.currentValue = currentValue > maxValue ? maxValue : (currentValue < 0 ? 0 : currentValue);
        this.previousValue = this.initialValue;
    }

    /**
     * 设置标题栏
     *
     * @param title
     */
    public void setTitle(String title) {
        this.title = title;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(pfd);

        if (showTicks) {
            // Forty 9° steps make a full turn, so the canvas ends where it began and needs no save
            // or restore. Ticks are drawn at 12 o'clock and rotated clockwise. Steps 16 to 24
            // (144° to 216°) draw nothing, which leaves the bottom gap where the arc is open.
            // Every fifth step draws a long tick.
            for (int i = 0; i < 40; i++) {
                if (i <= 15 || i >= 25) {
                    if (i % 5 == 0) {
                        tickPaint.setStrokeWidth(CommonUtils.dp2px(getContext(), 2));
                        tickPaint.setColor(Color.parseColor(tickColorHex));
                        // A vertical line above the center, starting just outside the arc stroke
                        // plus padding and extending outward by tickLength.
                        canvas.drawLine(centerX, centerY - diameter / 2 - strokeWidth / 2 - innerPadding, centerX, centerY - diameter / 2 - strokeWidth / 2 - innerPadding - tickLength, tickPaint);
                    } else {
                        tickPaint.setStrokeWidth(CommonUtils.dp2px(getContext(), 1.4f));
                        tickPaint.setColor(Color.parseColor(tickColorHex));
                        // Offsets the short tick by half the length difference so it sits in the
                        // middle of the long tick's band.
                        canvas.drawLine(centerX, centerY - diameter / 2 - strokeWidth / 2 - innerPadding - (tickLength - tickShortLength) / 2, centerX, centerY - diameter / 2 - strokeWidth / 2 - innerPadding - (tickLength - tickShortLength) / 2 - tickShortLength, tickPaint);
                    }
                    canvas.rotate(9, centerX, centerY);
                } else {
                    canvas.rotate(9, centerX, centerY);
                    continue;
                }
            }

        }

        // SweepGradient starts at 3 o'clock; rotating it 115° moves its first color next to the
        // arc's start at 120°.
        matrix.setRotate(115, centerX, centerY);
        sweepGradient.setLocalMatrix(matrix);
        arcPaint.setShader(sweepGradient);
        // The arc always covers the full sweepAngle, whatever currentValue is.
        canvas.drawArc(rectF, startAngle, sweepAngle, false, arcPaint);

        float radius = diameter / 2;

        valuePaint.setColor(Color.parseColor(valueColorHex));
        // Rounded to a whole number, so 87.6 shows as "AQI 88".
        canvas.drawText("AQI " + String.format("%.0f", currentValue), centerX + 5, centerY + radius / 2 - 20, valuePaint);


        // Drawn one radius below the center, inside the arc's open bottom.
        canvas.drawText(title, centerX, centerY + radius, titlePaint);


        if (showIcon) {
            Bitmap weatherIcon = BitmapFactory.decodeResource(getResources(), iconRes);
            Matrix matrix = new Matrix();
            if (CommonUtils.isLargeScreen(getContext())) {
                matrix.postScale(2f, 2f);
            } else {
                matrix.postScale(1.4f, 1.4f);
            }
            // The icon is decoded and scaled on each draw, 2x on large screens and 1.4x otherwise,
            // then centered horizontally above the center.
            Bitmap bitmap = Bitmap.createBitmap(weatherIcon, 0, 0, weatherIcon.getWidth(), weatherIcon.getHeight(), matrix, true);
            canvas.drawBitmap(bitmap, centerX - bitmap.getWidth() / 2 + 5, centerY - radius / 2 - 20, null);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the same sum as initPaints; the earlier example gives a 252px square.
        setMeasuredDimension((int) (2 * tickLength + strokeWidth + diameter + 2 * innerPadding), (int) (2 * tickLength + strokeWidth + diameter + 2 * innerPadding));
    }
}
