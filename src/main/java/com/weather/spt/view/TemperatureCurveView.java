/*
 * Draws an hourly strip of six columns: time labels along the top, a weather icon per column, a
 * white polyline through one point per temperature with its value printed below, and an AQI badge
 * at the bottom edge. Callers supply times, temperatures, icon codes, AQI codes and the max/min
 * range. onMeasure sets column geometry from the measured width and a reference icon's size, and
 * updateLayout turns the range into a top offset and a pixels-per-degree scale. setMaxTemp must
 * come before setMinTemp, since only the latter recomputes the layout, and times must be set
 * before loadIcons, which reads the hour from each time.
 */
package com.weather.spt.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import co.weather.app.R;

import com.weather.spt.util.CommonUtils;
import com.weather.spt.util.WeatherIconMapper;

public class TemperatureCurveView extends View {

    String sourceCode;
    int maxTemp;
    int minTemp;
    Bitmap[] icons;
    int columnWidth;
    int bitmapHeight;
    String[] times;
    int[] temperatures;
    String[] weatherCodes;
    int timeX;
    int timeBaselineY;
    int iconStartX;
    int tempX;
    int aqiX;
    /**
     * X of the first curve point, the centre of column 0; later points step right by columnWidth.
     */
    int firstPointX;
    /**
     * The bounds of text
     */
    private Rect timeBounds = new Rect();
    /**
     * The bounds of text
     */
    private Rect nowBounds = new Rect();
    /**
     * The bounds of text
     */
    private Rect decimalTempBounds = new Rect();
    /**
     * The bounds of text
     */
    private Rect intTempBounds = new Rect();
    /**
     * Pixels per dp
     */
    float density;
    /**
     * Set once setMinTemp has run, so onMeasure repeats updateLayout with the icon height it has
     * just read.
     */
    boolean needsLayout;
    /**
     * Pixels per degree: lineSpacing divided by the temperature range after it has been made even.
     */
    float yScale;
    float chartTop = 100;
    Path curvePath;
    /**
     * Vertical space spanned by the temperature range
     */
    float lineSpacing;
    /**
     * The grid line count
     */
    int gridCount;
    /**
     * Set by setSourceCode; updateLayout reads it to pick the grid spacing.
     */
    boolean isCompact;
    /**
     * Becomes true after the first loadIcons, and only then does recycleIcons free the previous
     * bitmaps.
     */
    boolean iconsLoaded;
    int loadedCount;
    /**
     * Cleared when updateLayout had to lower minTemp to make the range even.
     */
    boolean isEvenRange = true;
    boolean dirty;
    private Paint linePaint;
    private Paint dashPaint;
    private Paint tempTextPaint;
    private Paint timeTextPaint;
    private Paint pointPaint;
    private Paint gridPaint;
    private Paint backgroundPaint;
    private Paint aqiTextPaint;

    // view构造方法
    public TemperatureCurveView(Context context) {
        this(context, null);
    }

    public TemperatureCurveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TemperatureCurveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
        measureLabels(context);
    }

    /**
     * Initialize the paints
     */
    private void initPaints() {
        density = CommonUtils.getDensity(getContext());
        lineSpacing = getResources().getDimension(R.dimen.teraml_space_line_hight);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG
                | Paint.DITHER_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeWidth(3);

        dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG
                | Paint.DITHER_FLAG);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setARGB(200, 255, 255, 255);
        dashPaint.setStrokeCap(Paint.Cap.ROUND);
        dashPaint.setStrokeWidth(1);

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setARGB(100, 255, 255, 255);
        gridPaint.setStrokeCap(Paint.Cap.ROUND);
        gridPaint.setStrokeWidth(1);
        // Repeating pattern of a 1px dash, 2px gap, 4px dash and 8px gap, starting 1px into the
        // pattern.
        DashPathEffect effects = new DashPathEffect(new float[]{1, 2, 4, 8}, 1);
        gridPaint.setPathEffect(effects);
        gridPaint.setAntiAlias(true);

        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG
                | Paint.DITHER_FLAG);
        pointPaint.setStyle(Paint.Style.STROKE);
        pointPaint.setColor(Color.WHITE);
        pointPaint.setStrokeCap(Paint.Cap.ROUND);
        pointPaint.setStrokeWidth(density * 8);
        pointPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_lg));

        timeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG
                | Paint.DITHER_FLAG);
        timeTextPaint.setColor(Color.WHITE);
        timeTextPaint.setStrokeWidth(1);
        timeTextPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_me));

        curvePath = new Path();

        tempTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG
                | Paint.DITHER_FLAG);
        tempTextPaint.setColor(Color.WHITE);
        tempTextPaint.setStrokeWidth(1);
        tempTextPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_me));

        aqiTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG
                | Paint.DITHER_FLAG);
        aqiTextPaint.setColor(Color.WHITE);
        aqiTextPaint.setStrokeWidth(1);
        aqiTextPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.forecast_draw_aqi_text));

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG
                | Paint.DITHER_FLAG);
        backgroundPaint.setColor(getResources().getColor(R.color.transparent));
    }

    /**
     * Measure the width of some text
     */
    private void measureLabels(Context context) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Six icon slots, one per column; loadIcons fills them by index.
        icons = new Bitmap[6];

        // Reference extents: the time label's width centres times in their columns, and its height
        // places the time baseline, the icon row and the chart top.
        timeTextPaint.getTextBounds("00:00", 0, "00:00".length(),
                timeBounds);
        timeTextPaint.getTextBounds("现在", 0, "现在".length(), nowBounds);
        tempTextPaint.getTextBounds("22.1°", 0, "22.1°".length(),
                decimalTempBounds);
        tempTextPaint.getTextBounds("22°", 0, "22°".length(), intTempBounds);
    }

    private void drawCurve(Canvas c) {
        if (temperatures == null)
            return;
        for (int i = 0; i < temperatures.length; i++) {
            // Example: width 1080 gives columns of 180, so point i is at x = 90 + 180i. y grows
            // with distance below maxTemp, putting maxTemp at chartTop and minTemp at chartTop +
            // lineSpacing.
            float pointX = firstPointX + columnWidth * (i);
            float pointY = chartTop + yScale * (maxTemp - Math.round(temperatures[i]));
            c.drawPoint(pointX, pointY, pointPaint);
            // 绘制曲线与小点
            if (i == 0) {
                curvePath.moveTo(pointX, pointY);
            }
            curvePath.lineTo(pointX, pointY);
            // Icon, label and badge are drawn in the same pass, so each array they read needs an
            // entry for every temperature index.
            drawIcon(c, i, pointY);
            drawTempLabel(c, i, pointY);
            drawAqi(c, i, pointY);
        }
        // The path is a reused field: it is drawn once after all points are added, then reset so
        // the next frame starts empty.
        c.drawPath(curvePath, linePaint);
        dirty = false;
        // 恢复path路寻
        curvePath.reset();
    }

    private void drawIcon(Canvas canvas, int index, float y) {
        if (icons == null || icons.length <= 0)
            return;
        // Icons share one row 10dp below the time text height, whatever the temperature.
        canvas.drawBitmap(icons[index], iconStartX + (columnWidth * index),
                timeBounds.height() + 10 * density, dashPaint);
    }

    private void drawTimes(Canvas canvas) {
        if (times == null)
            return;
        for (int i = 0; i < times.length; i++) {
            // All times share the baseline timeBaselineY, which updateLayout sets to the time text
            // height.
            canvas.drawText(times[i], timeX + (columnWidth * i), timeBaselineY,
                    timeTextPaint);
        }
    }

    private void drawTempLabel(Canvas canvas, int index,
                               float Y) {
        if (temperatures == null)
            return;
        // The label's left edge lines up with the icon, and its baseline sits a reference text
        // height plus 10dp below the point.
        if ((temperatures[index] * 10) % 10 != 0) {
            canvas.drawText(String.valueOf(temperatures[index]) + "°",
                    iconStartX + (columnWidth * index),
                    intTempBounds.height() + Y + 10 * density, tempTextPaint);
        } else {
            canvas.drawText(String.valueOf(temperatures[index]) + "°",
                    iconStartX + (columnWidth * index),
                    decimalTempBounds.height() + Y + 10 * density, tempTextPaint);
        }
    }

    private void drawAqi(Canvas canvas, int index, float Y) {
        // Missing codes, including the literal strings "nu" and "null", draw no badge.
        if (weatherCodes == null
                || weatherCodes[index] == null
                || "".equals(weatherCodes[index])
                || "nu".equals(weatherCodes[index])
                || "null".equals(weatherCodes[index]))
            return;
        float timeWidth = timeTextPaint.measureText("22:00");
        int mipmapId = WeatherIconMapper.aqiIconFromLevel(weatherCodes[index]);
        // The badge bitmap is decoded from resources on every draw, for every column.
        Bitmap aqiBitmap = BitmapFactory.decodeResource(getResources(), mipmapId);
        // The destination spans the width of "22:00" plus 4dp on each side around the column's
        // time label and fills the bottom 16dp of the view; the bitmap is stretched into it.
        int left = Float.valueOf(
                (timeX + (columnWidth * index)) - 4 * density).intValue();
        int top = Float.valueOf(getMeasuredHeight() - 16 * density).intValue();
        int right = Float.valueOf(
                timeWidth
                        + (timeX + (columnWidth * index)) + 4 * density).intValue();
        int bottom = getMeasuredHeight();
        canvas.drawBitmap(aqiBitmap, new Rect(0, 0, aqiBitmap.getWidth(), aqiBitmap
                .getHeight()), new Rect(left, top, right, bottom), null);
    }

    /**
     * Calculates the grid line count, the top of the chart and the vertical scale.
     */
    public void updateLayout() {
        // Make the temperature range even by lowering the minimum
        if ((maxTemp - minTemp) % 2 != 0) {
            // Example: max 30 and min 21 give range 9, so min becomes 20 and the range 10. Once
            // the range is even, later calls leave minTemp alone, so onMeasure can repeat this.
            this.isEvenRange = false;
            this.minTemp--;
        }
        // One grid line per 2 degrees when compact, otherwise per 3 degrees
        if (isCompact) {
            // Range 10: compact gives ceil(10/2) + 1 = 6 lines, otherwise ceil(10/3) + 1 = 5.
            gridCount = (int) (Math.ceil((maxTemp - minTemp) * 1.0 / 2) + 1);
        } else {
            gridCount = (int) (Math.ceil((maxTemp - minTemp) * 1.0 / 3) + 1);
        }

        // Baseline of the time labels, top of the chart and pixels per degree
        timeBaselineY = timeBounds.height();
        // The chart starts below the time text, plus a fifth of the reference icon height scaled
        // by density, plus 20dp; bitmapHeight is 0 until onMeasure has run.
        chartTop = (timeBounds.height() + 0.2f * bitmapHeight * density) + 20 * density;
        // Example: range 10 and lineSpacing 300 give 30 pixels per degree.
        yScale = lineSpacing / (maxTemp - minTemp);
    }

    public void setMinTemp(int value) {
        minTemp = value;
        updateLayout();
        // updateLayout runs at once and again on every measure, where the icon height is known.
        needsLayout = true;
    }

    public void setSourceCode(String sourceCode) {
        // Only the exact code "44" turns on compact spacing.
        isCompact = sourceCode.equals("44");
        this.sourceCode = sourceCode;
    }

    public void setTemperatures(int[] temperatures) {
        this.temperatures = temperatures;
    }

    public void setTimes(String[] times) {
        this.times = times;
    }

    public void recycleIcons() {
        // Skips recycling until loadIcons has filled the array once; after that, each slot is
        // expected to hold a bitmap.
        if (icons != null & iconsLoaded) {
            for (int i = 0; i < icons.length; i++) {
                icons[i].recycle();
            }
        }
    }

    public void setMaxTemp(int value) {
        maxTemp = value;
    }

    public void loadIcons(String[] iconCodes) {
        // Previous bitmaps are recycled before their slots are overwritten.
        recycleIcons();
        loadedCount = 0;

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel and has no alpha channel.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;

        for (int i = 0; i < iconCodes.length; i++) {
            // The hour is the time minus its last three characters, so "14:00" becomes 14. Hours 7
            // to 17 use the day icon set, all others the night set. Each code needs a matching
            // entry in times, and at most six codes fit the icon array.
            if (Integer.parseInt(times[i].substring(0, times[i].length() - 3)) > 6
                    && Integer.parseInt(times[i].substring(0, times[i].length() - 3)) < 18) {
                // Day
                int resource = WeatherIconMapper.dayIconFromFileName(iconCodes[i].trim());
                icons[i] = BitmapFactory.decodeResource(getResources(), resource, opts);
            } else {
                // night
                int resource = WeatherIconMapper.nightIconFromFileName(iconCodes[i].trim());
                icons[i] = BitmapFactory.decodeResource(getResources(), resource, opts);
            }
        }
        iconsLoaded = true;
    }

    public void setWeatherCodes(String[] weatherCodes) {
        this.weatherCodes = weatherCodes;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTimes(canvas);
        drawCurve(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getMeasuredHeight() == 0)
            return;
        final int width = getMeasuredWidth();
        // Measurement Parameters
        columnWidth = width / 6;
        timeX = (columnWidth - timeBounds.width()) / 2;
        this.firstPointX = columnWidth / 2;
        BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
        bitmapFactoryOptions.inJustDecodeBounds = true;
        // Only the bounds of the reference icon are decoded, which gives its pixel size without
        // allocating a bitmap.
        BitmapFactory.decodeResource(getResources(), R.mipmap.day_00,
                bitmapFactoryOptions);
        // This is the icon's actual width. Now it needs to be scaled.
        int bitmapWidth = bitmapFactoryOptions.outWidth;
        bitmapHeight = bitmapFactoryOptions.outHeight;
        // Icon X after scaling: the point's X minus half the scaled icon width
        iconStartX = (int) (firstPointX - bitmapWidth * 0.3f * density / 2);
        tempX = (columnWidth - decimalTempBounds.width()) / 2;
        aqiX = (columnWidth - intTempBounds.width()) / 2;
        // Repeats updateLayout so chartTop picks up bitmapHeight, which setMinTemp may have used
        // while it was still 0.
        if (needsLayout)
            updateLayout();
    }
}
