/*
 * Turns the first row of a WeatherBean into a flat Bundle of display values and posts it to the
 * fragment's uiHandler, so the views are filled on the handler's thread rather than wherever run
 * executes. run reads current conditions, air quality and pollutant values, maps the air quality
 * level text to a color string and an icon resource, picks a day or night weather icon from the
 * current hour, and derives rounded high and low temperatures from the forecast rows. The Bundle
 * keys are the contract with the layouts that read them, so a key renamed here must be renamed in
 * each reader.
 */
package com.weather.spt.fragment;

import android.os.Bundle;
import android.os.Message;

import co.xmjfryuk.tf2yfkyf3g.R;

import com.weather.spt.bean.WeatherBean;
import com.weather.spt.util.DateUtils;
import com.weather.spt.util.WeatherIconMapper;

import java.util.Date;
import java.util.List;

class WeatherBundleTask implements Runnable {
    final HomeWeatherFragment3 fragment;
    final WeatherBean bean;

    WeatherBundleTask(HomeWeatherFragment3 weatherFragment, WeatherBean data) {
        fragment = weatherFragment;
        bean = data;
    }

    @Override
    public void run() {
        Bundle b = new Bundle();
        Date date = new Date();
        float max = 0; //最高温度
        float min = 0; //最低温度
        int weatherResourser = 0;//天气resourser
        String identifier = null;//天气
        int aqi;//空气质量指数
        int airPressure;//气压
        int humidity;//湿度
        String wind;//风向
        String updateTime = null; //更新时间
        String updateClock = "";
        String pageHomeAqi = null; //空气质量
        int alertResource; //空气质量图标resource
        String yangDate; //阳历
        String todayFocecast; //当前天气
        String temperatureNumber; //当前温度
        String pmPm25; //pmPm25
        String pmPm10; //pmPm10
        String pmSo2; //pmSo2
        String pmNo2; //pmNo2
        String pmO3; //pmO3
        String pmCo; //pmCo
        String pmRank; //pmRank
        String srt; //日出时间
        String sst; //日落时间
        String currentHour;

        // Only the first row is used; getRows() must hold at least one element or get(0) throws.
        WeatherBean.RowsBean rowsBean = bean.getRows().get(0);
        updateTime = bean.getRows().get(0).getSk_time();
        aqi = rowsBean.getPm_aqi_city();
        pageHomeAqi = rowsBean.getPm_q_city();
        todayFocecast = rowsBean.getSk_s();
        humidity = rowsBean.getSk_h();
        wind = rowsBean.getSk_w();
        airPressure = rowsBean.getSk_p();
        temperatureNumber = rowsBean.getSk_t();
        if (updateTime != null) {
            // Takes the token after the first space and keeps its first five characters, so "x
            // 14:30:00" gives "14:30"; the time needs a space and at least five characters after
            // it. A null time leaves updateClock empty, which the upper layout shows as N/A.
            updateClock = updateTime.split(" ")[1].substring(0, 5);
        }
        currentHour = DateUtils.getCurrentHour();
        yangDate = DateUtils.formatDate(0, date) + "   " + DateUtils.formatDay(0, date);
        String iconAqi = null;
        List<WeatherBean.RowsBean.FRowsBean> f_rows = rowsBean.getF_rows();
        if (rowsBean.getPm_q_city() != null) {
            // Each recognized level text (优, 良 and the four pollution grades) sets a hex color
            // string and the matching aqi_1 to aqi_6 icon; an unrecognized or null level falls
            // back to the first color with icon 0, which the lower layout reads as "no icon".
            switch (rowsBean.getPm_q_city()) {
                case "优": {
                    iconAqi = "#6ACD06";
                    alertResource = R.mipmap.aqi_1;
                    break;
                }
                case "良": {
                    iconAqi = "#FBD128";
                    alertResource = R.mipmap.aqi_2;
                    break;
                }
                case "轻度污染": {
                    iconAqi = "#FD8700";
                    alertResource = R.mipmap.aqi_3;
                    break;
                }
                case "中度污染": {
                    iconAqi = "#FD0000";
                    alertResource = R.mipmap.aqi_4;
                    break;
                }
                case "重度污染": {
                    iconAqi = "#970454";
                    alertResource = R.mipmap.aqi_5;
                    break;
                }
                case "严重污染": {
                    iconAqi = "#62001E";
                    alertResource = R.mipmap.aqi_6;
                    break;
                }
                default: {
                    iconAqi = "#6ACD06";
                    alertResource = 0;
                    break;
                }
            }
        } else {
            iconAqi = "#6ACD06";
            alertResource = 0;
        }
        // The high, the low and the weather icon are written only when forecast rows exist;
        // otherwise the max, min and weatherResourser keys are absent from the Bundle.
        if (f_rows != null) {
            identifier = rowsBean.getSk_s();
            // Hours 7 to 17 use the day icon set and every other hour uses the night set.
            // currentHour must parse as an integer.
            if (identifier != null && Integer.parseInt(currentHour.trim()) > 6 && Integer.parseInt(currentHour.trim()) < 18) {
                weatherResourser = WeatherIconMapper.dayIconFromWeatherText(identifier);
            } else if (identifier != null) {
                weatherResourser = WeatherIconMapper.nightIconFromWeatherText(identifier);
            }
            if (rowsBean.getF_et() != null) {
                String[] fet = rowsBean.getF_et().split(":");
                // When the text before the first colon of f_et ends in "08", as in "... 08:00",
                // the first forecast row gives the high and the second the low, so f_rows needs
                // two entries; for any other time only a low is known, taken from the first row,
                // and the high stays 0.
                if (fet[0].substring(fet[0].length() - 2).equals("08")) {
                    max = Float.parseFloat(f_rows.get(0).getT());
                    min = Float.parseFloat(f_rows.get(1).getT());
                } else {
                    max = 0;
                    min = Float.parseFloat(f_rows.get(0).getT());
                }
            } else {
                max = 0;
                min = 0;
            }
            // Math.round rounds half up, so a high of 23.5 becomes 24 and a low of -2.5 becomes
            // -2.
            b.putInt("max", Math.round(max));
            b.putInt("min", Math.round(min));
            b.putInt("weatherResourser", weatherResourser);
        }
        b.putString("wearthermessage", todayFocecast);
        b.putInt("aqiNumber", aqi);
        b.putInt("airPressure", airPressure);
        b.putString("aqiMessage", pageHomeAqi);
        b.putString("teramlNumber", temperatureNumber);
        b.putInt("alertResourser", alertResource);
        b.putString("alertColor", iconAqi);
        b.putString("yangDateMessage", yangDate);
        b.putString("updateTime", updateClock);

        // The first summary is used only when the list is non-empty and that entry is non-null;
        // otherwise an empty string is stored, so readers never get null for this key.
        if (bean.getNow_summarys() != null && bean.getNow_summarys().size() > 0 && bean.getNow_summarys().get(0) != null) {
            b.putString("focecastMessage", bean.getNow_summarys().get(0));
        } else {
            b.putString("focecastMessage", "");
        }
        b.putInt("humidity", humidity);
        //pm数据
        pmPm25 = String.valueOf(rowsBean.getPm_pm25());
        pmPm10 = String.valueOf(rowsBean.getPm_pm10());
        pmCo = String.valueOf(rowsBean.getPm_co());
        pmSo2 = String.valueOf(rowsBean.getPm_so2());
        pmNo2 = String.valueOf(rowsBean.getPm_no2());
        pmO3 = String.valueOf(rowsBean.getPm_o3());
        pmRank = String.valueOf(rowsBean.getPm_aqi_city_rank());
        b.putString("pm_pm25", pmPm25);
        b.putString("pm_pm10", pmPm10);
        b.putString("pm_co", pmCo);
        b.putString("pm_so2", pmSo2);
        b.putString("pm_no2", pmNo2);
        b.putString("pm_o3", pmO3);
        b.putString("pm_aqi_city_rank", pmRank);
        //日出日落时间
        srt = bean.getSrt();
        sst = bean.getSst();
        b.putString("srt", srt);
        b.putString("sst", sst);
        b.putString("wind", wind);
        // Sending the Bundle through the handler is the only output of run; nothing is returned or
        // kept on the task.
        Message msg = fragment.uiHandler.obtainMessage();
        msg.what = fragment.childIndex;
        msg.setData(b);
        fragment.uiHandler.sendMessage(msg);
    }
}
