/*
 * Shows a six-column forecast strip. Each column is an inflated header view that bindData fills
 * with weekday, date, day and night weather text and icons, plus an AQI badge in the first three
 * columns. Two temperature polylines are drawn over the children in dispatchDraw. Callers supply
 * the highs, the lows, their min and max bounds, AQI levels, the date and a width offset.
 * onMeasure derives the header height, the baselines of the upper (high) and lower (low) chart
 * halves and the pixels-per-degree scales, which the bound and array setters also recompute.
 * Column width comes only from setWidthOffset, so the curves and labels are placed from it.
 */
package com.weather.spt.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.weather.app.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.weather.spt.bean.WeatherBean;
import com.weather.spt.util.CommonUtils;
import com.weather.spt.util.DateUtils;
import com.weather.spt.util.WeatherIconMapper;

import java.util.Date;
import java.util.List;

public class ForecastView extends LinearLayout {

    private final String TAG = "ForecastView";
    /**
     * One inflated header view per column; initViews creates six, adds them as equal-weight
     * children, and bindData fills them by index.
     */
    View[] headViews;
    /**
     * Highs and lows in whole degrees. When highs has fewer entries than lows, the high curve
     * starts one column to the right. bindData switches to its odd/even row layout whenever highs
     * has fewer than six entries.
     */
    int[] highTemps;
    int[] lowTemps;
    int viewWidth;
    String dateText = "";
    private int screenWidth;
    float density;

    private Paint linePaint;
    private Path highPath;
    private Path lowPath;
    private Rect smallTextBounds = new Rect();
    private Rect bigTextBounds = new Rect();
    private Paint pointPaint;
    private Paint textPaint;
    LayoutInflater inflater;
    ImageLoader imageLoader;
    String[] aqiLevels;
    /**
     * Top y of the upper (high) and lower (low) chart halves, set in onMeasure; a temperature
     * equal to that half's max is plotted exactly at this y.
     */
    int highBaseY;
    int lowBaseY;
    // Height of the chart area below the header rows
    int chartHeight;
    private int columnWidth;
    private int halfColumnWidth;
    /**
     * Gap in pixels (26dp) that the scales subtract from half the chart height, keeping each curve
     * off the bottom of its half.
     */
    float chartPadding;
    float highMax;
    float highMin;
    float lowMax;
    float lowMin;
    /**
     * Pixels per degree. Example: chartHeight 400 and density 3 (padding 78) with highs from 20 to
     * 30 give (200 - 78) / 10 = 12.2, so 30° sits at highBaseY and 20° at highBaseY + 122.
     */
    float highScale;
    float lowScale;

    public ForecastView(Context context) {
        this(context, null);
    }

    public ForecastView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ForecastView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = CommonUtils.getDensity(getContext());
        initPaints();
        initViews(context);
    }

    private void initPaints() {
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG
                | Paint.DITHER_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeWidth(3);

        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG
                | Paint.DITHER_FLAG);
        pointPaint.setStyle(Paint.Style.STROKE);
        pointPaint.setColor(Color.WHITE);
        pointPaint.setStrokeCap(Paint.Cap.ROUND);
        pointPaint.setStrokeWidth(density * 8);
        pointPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_lg));

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG
                | Paint.DITHER_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setStrokeWidth(1);
        textPaint.setTextSize(getResources()
                .getDimensionPixelSize(R.dimen.forecast_draw_text));

        highPath = new Path();
        lowPath = new Path();
    }

    private void initViews(Context context) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setGravity(Gravity.LEFT);
        this.screenWidth = CommonUtils.getScreenWidth(context);
        inflater = LayoutInflater.from(getContext());
        headViews = new View[6];
        for (int i = 0; i < 6; ++i) {
            headViews[i] = inflater.inflate(R.layout.forecast_custom_head, null);
            // Zero width with weight 1 splits the horizontal layout's width evenly among the six
            // headers.
            LayoutParams layoutParams = new LayoutParams(0,
                    LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            headViews[i].setLayoutParams(layoutParams);
            addView(headViews[i]);
        }
        // Reference widths for one- and two-digit labels; drawTemperatureLabel centres each value
        // by one of them instead of measuring every string.
        textPaint.getTextBounds("0°", 0, "0°".length(), smallTextBounds);
        textPaint.getTextBounds("00°", 0, "00°".length(), bigTextBounds);
        imageLoader = ImageLoader.getInstance();
    }

    private void drawCurves(Canvas canvas) {
        if (highTemps == null || lowTemps == null)
            return;
        int highTempIndex = 0;
        int lowTempIndex = 0;
        for (; highTempIndex < highTemps.length; ++highTempIndex) {
            float pointY = highBaseY + highScale
                    * (highMax - Math.round(highTemps[highTempIndex]));
            float pointX;
            // With fewer highs than lows, column 0 has no day value, so high i is placed in column
            // i + 1 and its label follows. Example: 5 highs, 6 lows and column width 180 put high
            // 0 at x = 90 + 0 + 180 = 270.
            if (highTemps.length < lowTemps.length) {
                pointX = halfColumnWidth + columnWidth * (highTempIndex)
                        + columnWidth;
                drawTemperatureLabel(canvas, highTempIndex + 1, pointY, Math.round(highTemps[highTempIndex]));
            } else {
                pointX = halfColumnWidth + columnWidth * highTempIndex;
                drawTemperatureLabel(canvas, highTempIndex, pointY, Math.round(highTemps[highTempIndex]));
            }
            canvas.drawPoint(pointX, pointY, pointPaint);
            // The first point opens the path with moveTo; every point, the first included, then
            // extends it with lineTo.
            if (highTempIndex == 0)
                highPath.moveTo(pointX, pointY);
            highPath.lineTo(pointX, pointY);
        }
        for (; lowTempIndex < lowTemps.length; ++lowTempIndex) {
            float lowPointX = halfColumnWidth + columnWidth * lowTempIndex;
            float lowPointY = lowBaseY + lowScale * (lowMax - Math.round(lowTemps[lowTempIndex]));
            canvas.drawPoint(lowPointX, lowPointY, pointPaint);
            if (lowTempIndex == 0)
                lowPath.moveTo(lowPointX, lowPointY);
            lowPath.lineTo(lowPointX, lowPointY);
            drawTemperatureLabel(canvas, lowTempIndex, lowPointY, Math.round(lowTemps[lowTempIndex]));
        }
        // Both paths are fields reused on every frame, so they are reset after drawing or the next
        // draw would append to the old segments.
        canvas.drawPath(highPath, linePaint);
        canvas.drawPath(lowPath, linePaint);
        highPath.reset();
        lowPath.reset();
    }

    private void drawTemperatureLabel(Canvas canvas, int index, float y,
                                      int value) {
        // Values from -9 to 9 are centred by the width of "0°", others by "00°", with the baseline
        // 10dp above the point. Example: column width 180 and a reference width of 60 give x = 60
        // + 180 * index.
        if (value < 10 && value > -10) {
            canvas.drawText(value + "°", (columnWidth - smallTextBounds.width())
                    / 2 + columnWidth * (index), y - 10 * density, textPaint);
        } else if (value < 10 && value > -10) {
            canvas.drawText(value + "°", (columnWidth - smallTextBounds.width())
                    / 2 + columnWidth * (index), y - 10 * density, textPaint);
        } else {
            canvas.drawText(value + "°", (columnWidth - bigTextBounds.width())
                    / 2 + columnWidth * (index), y - 10 * density, textPaint);
        }
    }

    /**
     * Rewrites seven rain and snow range names from the hyphenated form to the wording joined by
     * 到; any other text is returned unchanged. bindData uses the result both for display and to
     * decide on a smaller text size.
     */
    private String formatWeatherText(String text) {
        switch (text) {
            case "大暴雨-特大暴雨":
                text = "大暴雨到特大暴雨";
                break;
            case "大雨-暴雨":
                text = "大到暴雨";
                break;
            case "中雨-大雨":
                text = "中到大雨";
                break;
            case "小雨-中雨":
                text = "小到中雨";
                break;
            case "大雪-暴雪":
                text = "大到暴雪";
                break;
            case "中雪-大雪":
                text = "中到大雪";
                break;
            case "小雪-中雪":
                text = "小到中雪";
                break;
        }
        return text;
    }

    public void setHighMax(float max) {
        highMax = max;
        // Each bound setter recomputes the scale with whatever the other bound holds at that
        // moment; onMeasure recomputes both scales once chartHeight is known.
        highScale = (chartHeight / 2 - chartPadding) / (highMax - highMin);
    }

    public void setWidthOffset(int width) {
        // Writes lp.width directly, so layout params must already be assigned. Column width is one
        // sixth of the result: screen 1080 with offset 0 gives 180 per column and 90 to a column
        // centre.
        viewWidth = screenWidth - width;
        ViewGroup.LayoutParams lp = this.getLayoutParams();
        lp.width = viewWidth;
        this.setLayoutParams(lp);
        columnWidth = viewWidth / 6;
        halfColumnWidth = columnWidth / 2;
    }

    public void setDate(String date) {
        // bindData parses this text with the pattern yyyy-MM-dd HH:mm:ss.
        if (date != null) {
            dateText = date;
        } else {
            dateText = "";
        }
    }

    public void loadDayIcon(String fileName, ImageView imageView) {
        int resource = WeatherIconMapper.dayIconFromFileName(fileName);
        imageLoader.displayImage("drawable://" + resource, imageView);
    }

    public void bindData(List<WeatherBean.RowsBean.FRowsBean> fRowsBeen) {
        // setHighTemps and setAqiLevels must run first: highTemps picks the row layout, and
        // aqiLevels is read for the first three columns.
        Date currentDate = DateUtils.parseDate(dateText, "yyyy-MM-dd HH:mm:ss");
        Log.d(TAG, headViews.length + " changeDate length ");
        Log.d(TAG, highTemps.length + " changeDate length ");
        for (int i = 0; i < headViews.length; i++) {
            View itemView = headViews[i];
            // The holder is cached on the header's tag, so the findViewById lookups happen only on
            // the first bind of each column.
            ForecastViewHolder viewHolder = (ForecastViewHolder) itemView.getTag();
            if (viewHolder == null) {
                viewHolder = new ForecastViewHolder(this);
                viewHolder.weekText = (TextView) itemView.findViewById(R.id.forecat_week_textview);
                viewHolder.dateText = (TextView) itemView.findViewById(R.id.forecat_date_textview);
                viewHolder.weatherText = (TextView) itemView.findViewById(R.id.forecat_weather_textview);
                viewHolder.nightWeatherText = (TextView) itemView.findViewById(R.id.forecat_nigth_weather_textview);
                viewHolder.iconView = (ImageView) itemView.findViewById(R.id.forecat_icon_imageview);
                viewHolder.nightIconView = (ImageView) itemView.findViewById(R.id.forecat_night_icon_imageview);
                viewHolder.aqiText = (TextView) itemView.findViewById(R.id.tv_forecase_aqi);
                viewHolder.aqiIconView = (ImageView) itemView.findViewById(R.id.img_forecase_aqi);
                itemView.setTag(viewHolder);
            }
            // Column 0 is labelled as today; other columns get their weekday from offset i and the
            // parsed date.
            if (i == 0) {
                viewHolder.weekText.setText("今天");
            } else {
                viewHolder.weekText.setText(DateUtils.formatDay(i, currentDate));
            }
            viewHolder.dateText.setText(DateUtils.formatDate(i, currentDate));
            // 判断是几天的天气预报
            if (highTemps.length < 6) {
                // 是否存在白天的气候
                int dayIndex = i * 2 - 1;
                // 晚上的气候数据返回
                WeatherBean.RowsBean.FRowsBean night = fRowsBeen.get(i * 2);
                // Column 0 has dayIndex = -1. Its day text and icon are hidden and only the night is
                // shown.
                if (dayIndex > 0) {
                    // 白天的气候数据返回
                    WeatherBean.RowsBean.FRowsBean day = fRowsBeen.get(dayIndex);
                    // Short layout: row 2i is column i's night and row 2i - 1 its day, so column 2
                    // reads day 3 and night 4. Labels longer than four characters after rewriting
                    // drop to text size 10.
                    if (formatWeatherText(day.getS()).length() > 4) {
                        viewHolder.weatherText.setTextSize(10);
                    }
                    viewHolder.weatherText.setText(formatWeatherText(day.getS()));
                    loadDayIcon(day.getI(), viewHolder.iconView);
                } else {
                    // INVISIBLE rather than GONE keeps the hidden views' space in the header
                    // layout.
                    viewHolder.weatherText.setVisibility(INVISIBLE);
                    viewHolder.iconView.setVisibility(INVISIBLE);
                }
                if (formatWeatherText(night.getS()).length() > 4) {
                    viewHolder.nightWeatherText.setTextSize(10);
                }
                viewHolder.nightWeatherText.setText(formatWeatherText(night.getS()));
                loadNightIcon(night.getI(), viewHolder.nightIconView);
            } else {
                // Full layout: rows alternate day then night, so column i reads rows 2i and 2i +
                // 1, and the list needs at least twelve rows.
                WeatherBean.RowsBean.FRowsBean day = fRowsBeen.get(i * 2);
                WeatherBean.RowsBean.FRowsBean night = fRowsBeen.get(i * 2 + 1);
                if (formatWeatherText(day.getS()).length() > 4) {
                    viewHolder.weatherText.setTextSize(10);
                }
                if (formatWeatherText(night.getS()).length() > 4) {
                    viewHolder.nightWeatherText.setTextSize(10);
                }
                viewHolder.weatherText.setText(formatWeatherText(day.getS()));
                viewHolder.nightWeatherText.setText(formatWeatherText(night.getS()));
                // Column 0 may still be hidden from an earlier bind with fewer than six highs.
                viewHolder.weatherText.setVisibility(VISIBLE);
                viewHolder.iconView.setVisibility(VISIBLE);
                loadDayIcon(day.getI(), viewHolder.iconView);
                loadNightIcon(night.getI(), viewHolder.nightIconView);
            }
            // Only the first three columns have AQI badges; a null or empty level hides the badge.
            if (i < 3) {
                if (aqiLevels[i] == null || aqiLevels[i].equals("")) {
                    viewHolder.aqiIconView.setVisibility(View.GONE);
                } else {
                    // Every badge gets the same width: the width of a fixed four-character label,
                    // measured with a default TextPaint and then passed through dpToPx.
                    TextPaint textPaint = new TextPaint();
                    int textWidth = (int) textPaint.measureText("轻度污染");
                    ViewGroup.LayoutParams layoutParams = viewHolder.aqiIconView.getLayoutParams();
                    layoutParams.width = CommonUtils.dpToPx(getContext(), textWidth);
                    viewHolder.aqiIconView.setLayoutParams(layoutParams);
                    viewHolder.aqiIconView.setVisibility(View.VISIBLE);
                    int mipmapId = WeatherIconMapper.aqiIconFromLevel(aqiLevels[i]);
                    viewHolder.aqiIconView.setImageResource(mipmapId);
                }
            }
        }
    }

    public void setHighTemps(int[] highTemps) {
        this.highTemps = highTemps;
        highScale = (chartHeight / 2 - chartPadding) / (highMax - highMin);
    }

    public void setAqiLevels(String[] aqi) {
        aqiLevels = aqi;
    }

    public void setLowMax(float max) {
        lowMax = max;
        lowScale = (chartHeight / 2 - chartPadding) / (lowMax - lowMin);
    }

    public void loadNightIcon(String fileName, ImageView imageView) {
        int resource = WeatherIconMapper.nightIconFromFileName(fileName);
        imageLoader.displayImage("drawable://" + resource, imageView);
    }

    public void setLowTemps(int[] lowTemps) {
        this.lowTemps = lowTemps;
        lowScale = (chartHeight / 2 - chartPadding) / (lowMax - lowMin);
    }

    public void setHighMin(float min) {
        highMin = min;
        highScale = (chartHeight / 2 - chartPadding) / (highMax - highMin);
    }

    public void setLowMin(float min) {
        lowMin = min;
        lowScale = (chartHeight / 2 - chartPadding) / (lowMax - lowMin);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so the curves and labels are painted on top of the header views.
        super.dispatchDraw(canvas);
        drawCurves(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Until a real height is known, the baselines and scales keep their previous values.
        if (getMeasuredHeight() == 0)
            return;

        // The header height is the sum of the second child's rows, where a row with zero measured
        // height counts as its predecessor's height. The running total after the fourth row
        // becomes the upper half's base.
        LinearLayout linearLayout = (LinearLayout) this.getChildAt(1);
        int headViewHeight = 0;
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            if (linearLayout.getChildAt(i).getMeasuredHeight() > 0) {
                headViewHeight += linearLayout.getChildAt(i).getMeasuredHeight();
            } else {
                headViewHeight += linearLayout.getChildAt(i - 1).getMeasuredHeight();
            }
            highBaseY = (i == 3 ? headViewHeight : highBaseY);
        }

        // 绘图区域不包括顶部预报部分，上半部分和下半部分画线区域都是图的一半
        chartHeight = (int) (getMeasuredHeight() - headViewHeight - (density * 7));
        chartPadding = 26 * density;
        // lowBaseY is computed from highBaseY before padding is added to it. Example: headers 300,
        // chart 400 and padding 78 give lowBaseY 578 and highBaseY 378.
        lowBaseY = (int) ((chartHeight / 2) + highBaseY + (chartPadding));
        highBaseY = (int) (highBaseY + chartPadding);
        lowScale = (chartHeight / 2 - chartPadding) / (lowMax - lowMin);
        highScale = (chartHeight / 2 - chartPadding) / (highMax - highMin);
    }

}
