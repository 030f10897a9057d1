/*
 * Turns weather description text, icon file names, warning texts or codes and air-quality level
 * text into Android resource ids (mipmap icons and drawable backgrounds), or into a two-digit
 * weather code string. Every method is a static, self-contained switch over exact string keys, so
 * there is no shared state and no required call order. The normal weather lookups agree on
 * numbering: each text, its code from weatherTextToCode and its file name "<code>.png" lead to
 * icons and backgrounds with the same numeric suffix. Fallbacks differ by method: most return a
 * fixed default resource, while nightCartoonIconFromWeatherText and warningIconFromCode return 0.
 */
package com.weather.spt.util;

import android.text.TextUtils;

import co.xmjfryuk.tf2yfkyf3g.R;

/**
 * Holds only static lookup methods and no fields, so calls need no instance and share nothing
 * between them. Each method reads its argument once and returns a value, which lets any thread
 * call any method at any time.
 */
public class WeatherIconMapper {
    /**
     * 白天天气符号(按图片文件名)
     */
    public static int dayIconFromFileName(String fileName) {
        // Any name that matches no case keeps this starting value, so "32.png", "07.PNG", "07"
        // without the extension or an empty string all return day_00. That is the same id "00.png"
        // gives, so a caller cannot tell an unknown name from that one by the result.
        int iconId = R.mipmap.day_00;
        // trim() drops leading and trailing whitespace first, so " 07.png\n" still matches
        // "07.png". Matching after that is an exact, case-sensitive equals. A null fileName throws
        // NullPointerException from trim() before the switch is reached.
        switch (fileName.trim()) {
            // The keys are the two-digit codes that weatherTextToCode returns plus ".png". Passing
            // weatherTextToCode(text) + ".png" here therefore gives the same icon as
            // dayIconFromWeatherText(text). For example, "小雨" gives "07", then "07.png", then
            // day_07 on both paths.
            case "00.png":
                iconId = R.mipmap.day_00;
                break;
            case "01.png":
                iconId = R.mipmap.day_01;
                break;
            case "02.png":
                iconId = R.mipmap.day_02;
                break;
            case "03.png":
                iconId = R.mipmap.day_03;
                break;
            case "04.png":
                iconId = R.mipmap.day_04;
                break;
            case "05.png":
                iconId = R.mipmap.day_05;
                break;
            case "06.png":
                iconId = R.mipmap.day_06;
                break;
            case "07.png":
                iconId = R.mipmap.day_07;
                break;
            case "08.png":
                iconId = R.mipmap.day_08;
                break;
            case "09.png":
                iconId = R.mipmap.day_09;
                break;
            case "10.png":
                iconId = R.mipmap.day_10;
                break;
            case "11.png":
                iconId = R.mipmap.day_11;
                break;
            case "12.png":
                iconId = R.mipmap.day_12;
                break;
            case "13.png":
                iconId = R.mipmap.day_13;
                break;
            case "14.png":
                iconId = R.mipmap.day_14;
                break;
            case "15.png":
                iconId = R.mipmap.day_15;
                break;
            case "16.png":
                iconId = R.mipmap.day_16;
                break;
            case "17.png":
                iconId = R.mipmap.day_17;
                break;
            case "18.png":
                iconId = R.mipmap.day_18;
                break;
            case "19.png":
                iconId = R.mipmap.day_19;
                break;
            case "20.png":
                iconId = R.mipmap.day_20;
                break;
            case "21.png":
                iconId = R.mipmap.day_21;
                break;
            case "22.png":
                iconId = R.mipmap.day_22;
                break;
            case "23.png":
                iconId = R.mipmap.day_23;
                break;
            case "24.png":
                iconId = R.mipmap.day_24;
                break;
            case "25.png":
                iconId = R.mipmap.day_25;
                break;
            case "26.png":
                iconId = R.mipmap.day_26;
                break;
            case "27.png":
                iconId = R.mipmap.day_27;
                break;
            case "28.png":
                iconId = R.mipmap.day_28;
                break;
            case "29.png":
                iconId = R.mipmap.day_29;
                break;
            case "30.png":
                iconId = R.mipmap.day_30;
                break;
            case "31.png":
                iconId = R.mipmap.day_31;
                break;
            // No case covers 32 through 52, so those names fall back to day_00. "53.png" is the
            // only key above 31.
            case "53.png":
                iconId = R.mipmap.day_53;
                break;
        }

        // Every path returns one of the day_ mipmap ids and never 0, so the result can go straight
        // to an image view without a check.
        return iconId;
    }

    /**
     * 夜间天气符号(按图片文件名)
     */
    public static int nightIconFromFileName(String fileName) {
        // This is the night counterpart of dayIconFromFileName, with night_00 as the fallback for
        // an unmatched or empty name and for names such as "32.png".
        int iconId = R.mipmap.night_00;
        // This trims and throws on null in the same way as the day version, so " 15.png " matches
        // and a null name fails at trim().
        switch (fileName.trim()) {
            // The key set is identical to dayIconFromFileName. A file number added to one method
            // needs adding to the other, or the day and night icons for that number will disagree,
            // with one falling back to its _00 icon.
            case "00.png":
                iconId = R.mipmap.night_00;
                break;
            case "01.png":
                iconId = R.mipmap.night_01;
                break;
            case "02.png":
                iconId = R.mipmap.night_02;
                break;
            case "03.png":
                iconId = R.mipmap.night_03;
                break;
            case "04.png":
                iconId = R.mipmap.night_04;
                break;
            case "05.png":
                iconId = R.mipmap.night_05;
                break;
            case "06.png":
                iconId = R.mipmap.night_06;
                break;
            case "07.png":
                iconId = R.mipmap.night_07;
                break;
            case "08.png":
                iconId = R.mipmap.night_08;
                break;
            case "09.png":
                iconId = R.mipmap.night_09;
                break;
            case "10.png":
                iconId = R.mipmap.night_10;
                break;
            case "11.png":
                iconId = R.mipmap.night_11;
                break;
            case "12.png":
                iconId = R.mipmap.night_12;
                break;
            case "13.png":
                iconId = R.mipmap.night_13;
                break;
            case "14.png":
                iconId = R.mipmap.night_14;
                break;
            case "15.png":
                iconId = R.mipmap.night_15;
                break;
            case "16.png":
                iconId = R.mipmap.night_16;
                break;
            case "17.png":
                iconId = R.mipmap.night_17;
                break;
            case "18.png":
                iconId = R.mipmap.night_18;
                break;
            case "19.png":
                iconId = R.mipmap.night_19;
                break;
            case "20.png":
                iconId = R.mipmap.night_20;
                break;
            case "21.png":
                iconId = R.mipmap.night_21;
                break;
            case "22.png":
                iconId = R.mipmap.night_22;
                break;
            case "23.png":
                iconId = R.mipmap.night_23;
                break;
            case "24.png":
                iconId = R.mipmap.night_24;
                break;
            case "25.png":
                iconId = R.mipmap.night_25;
                break;
            case "26.png":
                iconId = R.mipmap.night_26;
                break;
            case "27.png":
                iconId = R.mipmap.night_27;
                break;
            case "28.png":
                iconId = R.mipmap.night_28;
                break;
            case "29.png":
                iconId = R.mipmap.night_29;
                break;
            case "30.png":
                iconId = R.mipmap.night_30;
                break;
            case "31.png":
                iconId = R.mipmap.night_31;
                break;
            // As in the day table, 53 is the only number above 31, and it maps to night_53.
            case "53.png":
                iconId = R.mipmap.night_53;
                break;
        }

        // The result is always a night_ mipmap id, never 0.
        return iconId;
    }

    /**
     * 白天天气符号
     *
     * @param weatherText 天气文字描述
     */
    public static int dayIconFromWeatherText(String weatherText) {
        // Unlike dayIconFromFileName, the text is not trimmed. "晴 " with a trailing space matches
        // nothing and returns this day_00 default, which happens to be the right icon for "晴". By
        // contrast, "多云 " also gets day_00 rather than day_01.
        int iconId = R.mipmap.day_00;
        // A null weatherText throws NullPointerException here, because switching on a String dereferences
        // it.
        switch (weatherText) {
            // The first twenty-one keys are single conditions in the order of their codes 00 to
            // 20. Each day_NN suffix equals the code weatherTextToCode gives for the same text.
            case "晴":
                iconId = R.mipmap.day_00;
                break;
            case "多云":
                iconId = R.mipmap.day_01;
                break;
            case "阴":
                iconId = R.mipmap.day_02;
                break;
            case "阵雨":
                iconId = R.mipmap.day_03;
                break;
            case "雷阵雨":
                iconId = R.mipmap.day_04;
                break;
            case "冰雹":
                iconId = R.mipmap.day_05;
                break;
            case "雨夹雪":
                iconId = R.mipmap.day_06;
                break;
            case "小雨":
                iconId = R.mipmap.day_07;
                break;
            case "中雨":
                iconId = R.mipmap.day_08;
                break;
            case "大雨":
                iconId = R.mipmap.day_09;
                break;
            case "暴雨":
                iconId = R.mipmap.day_10;
                break;
            case "大暴雨":
                iconId = R.mipmap.day_11;
                break;
            case "特大暴雨":
                iconId = R.mipmap.day_12;
                break;
            case "阵雪":
                iconId = R.mipmap.day_13;
                break;
            case "小雪":
                iconId = R.mipmap.day_14;
                break;
            case "中雪":
                iconId = R.mipmap.day_15;
                break;
            case "大雪":
                iconId = R.mipmap.day_16;
                break;
            case "暴雪":
                iconId = R.mipmap.day_17;
                break;
            case "雾":
                iconId = R.mipmap.day_18;
                break;
            case "冻雨":
                iconId = R.mipmap.day_19;
                break;
            case "沙尘暴":
                iconId = R.mipmap.day_20;
                break;
            // Only the hyphen spelling of a range matches here. The "到" spelling that the cartoon
            // lookups accept, such as "小到中雨", matches no case and returns day_00.
            case "小雨-中雨":
                iconId = R.mipmap.day_21;
                break;
            case "中雨-大雨":
                iconId = R.mipmap.day_22;
                break;
            case "大雨-暴雨":
                iconId = R.mipmap.day_23;
                break;
            case "暴雨-大暴雨":
                iconId = R.mipmap.day_24;
                break;
            case "大暴雨-特大暴雨":
                iconId = R.mipmap.day_25;
                break;
            case "小雪-中雪":
                iconId = R.mipmap.day_26;
                break;
            case "中雪-大雪":
                iconId = R.mipmap.day_27;
                break;
            case "大雪-暴雪":
                iconId = R.mipmap.day_28;
                break;
            case "浮尘":
                iconId = R.mipmap.day_29;
                break;
            case "扬沙":
                iconId = R.mipmap.day_30;
                break;
            case "强沙尘暴":
                iconId = R.mipmap.day_31;
                break;
            // "霾" takes the 53 slot, matching "53.png" in dayIconFromFileName and "53" from
            // weatherTextToCode.
            case "霾":
                iconId = R.mipmap.day_53;
                break;
        }

        // Every path returns a day_ mipmap id. No input other than null fails.
        return iconId;
    }

    /**
     * 夜间天气符号
     *
     * @param weatherText 天气文字描述
     */
    public static int nightIconFromWeatherText(String weatherText) {
        // night_00 is the result for "晴" and for any text that matches no case, including an empty
        // string and the "到" spellings.
        int iconId = R.mipmap.night_00;
        // A null weatherText throws NullPointerException.
        switch (weatherText) {
            // The keys and their order mirror dayIconFromWeatherText one for one, and each
            // night_NN suffix equals the matching day_NN suffix. For example, "雷阵雨" gives day_04
            // by day and night_04 by night.
            case "晴":
                iconId = R.mipmap.night_00;
                break;
            case "多云":
                iconId = R.mipmap.night_01;
                break;
            case "阴":
                iconId = R.mipmap.night_02;
                break;
            case "阵雨":
                iconId = R.mipmap.night_03;
                break;
            case "雷阵雨":
                iconId = R.mipmap.night_04;
                break;
            case "冰雹":
                iconId = R.mipmap.night_05;
                break;
            case "雨夹雪":
                iconId = R.mipmap.night_06;
                break;
            case "小雨":
                iconId = R.mipmap.night_07;
                break;
            case "中雨":
                iconId = R.mipmap.night_08;
                break;
            case "大雨":
                iconId = R.mipmap.night_09;
                break;
            case "暴雨":
                iconId = R.mipmap.night_10;
                break;
            case "大暴雨":
                iconId = R.mipmap.night_11;
                break;
            case "特大暴雨":
                iconId = R.mipmap.night_12;
                break;
            case "阵雪":
                iconId = R.mipmap.night_13;
                break;
            case "小雪":
                iconId = R.mipmap.night_14;
                break;
            case "中雪":
                iconId = R.mipmap.night_15;
                break;
            case "大雪":
                iconId = R.mipmap.night_16;
                break;
            case "暴雪":
                iconId = R.mipmap.night_17;
                break;
            case "雾":
                iconId = R.mipmap.night_18;
                break;
            case "冻雨":
                iconId = R.mipmap.night_19;
                break;
            case "沙尘暴":
                iconId = R.mipmap.night_20;
                break;
            // The range entries use the hyphen form, such as "小雨-中雨", as in
            // dayIconFromWeatherText, so one range text gets the same icon by day and by night.
            case "小雨-中雨":
                iconId = R.mipmap.night_21;
                break;
            case "中雨-大雨":
                iconId = R.mipmap.night_22;
                break;
            case "大雨-暴雨":
                iconId = R.mipmap.night_23;
                break;
            case "暴雨-大暴雨":
                iconId = R.mipmap.night_24;
                break;
            case "大暴雨-特大暴雨":
                iconId = R.mipmap.night_25;
                break;
            case "小雪-中雪":
                iconId = R.mipmap.night_26;
                break;
            case "中雪-大雪":
                iconId = R.mipmap.night_27;
                break;
            case "大雪-暴雪":
                iconId = R.mipmap.night_28;
                break;
            case "浮尘":
                iconId = R.mipmap.night_29;
                break;
            case "扬沙":
                iconId = R.mipmap.night_30;
                break;
            case "强沙尘暴":
                iconId = R.mipmap.night_31;
                break;
            // "霾" maps to night_53, in step with the day table and with code "53".
            case "霾":
                iconId = R.mipmap.night_53;
                break;
        }

        // The result is always a night_ mipmap id, never 0.
        return iconId;
    }

    /**
     * 白天卡通天气符号
     *
     * @param weatherText 天气文字描述
     */
    public static int dayCartoonIconFromWeatherText(String weatherText) {
        // Unknown text falls back to cday_00, the same icon as "晴". A null weatherText throws
        // NullPointerException.
        int iconId = R.mipmap.cday_00;
        // The string switch compares with equals, so surrounding whitespace or a different range
        // spelling means no case matches.
        switch (weatherText) {
            case "晴":
                iconId = R.mipmap.cday_00;
                break;
            case "多云":
                iconId = R.mipmap.cday_01;
                break;
            case "阴":
                iconId = R.mipmap.cday_02;
                break;
            case "阵雨":
                iconId = R.mipmap.cday_03;
                break;
            case "雷阵雨":
                iconId = R.mipmap.cday_04;
                break;
            case "冰雹":
                iconId = R.mipmap.cday_05;
                break;
            case "雨夹雪":
                iconId = R.mipmap.cday_06;
                break;
            case "小雨":
                iconId = R.mipmap.cday_07;
                break;
            case "中雨":
                iconId = R.mipmap.cday_08;
                break;
            case "大雨":
                iconId = R.mipmap.cday_09;
                break;
            case "暴雨":
                iconId = R.mipmap.cday_10;
                break;
            case "大暴雨":
                iconId = R.mipmap.cday_11;
                break;
            case "特大暴雨":
                iconId = R.mipmap.cday_12;
                break;
            case "阵雪":
                iconId = R.mipmap.cday_13;
                break;
            case "小雪":
                iconId = R.mipmap.cday_14;
                break;
            case "中雪":
                iconId = R.mipmap.cday_15;
                break;
            case "大雪":
                iconId = R.mipmap.cday_16;
                break;
            case "暴雪":
                iconId = R.mipmap.cday_17;
                break;
            case "雾":
                iconId = R.mipmap.cday_18;
                break;
            case "冻雨":
                iconId = R.mipmap.cday_19;
                break;
            case "沙尘暴":
                iconId = R.mipmap.cday_20;
                break;
            // The range keys here use the "到" spelling, such as "小到中雨", unlike
            // dayIconFromWeatherText and weatherTextToCode, which use "小雨-中雨". Text in the hyphen
            // form reaching this method matches no case. So the same range text can find its icon
            // in one table and miss in the other.
            case "小到中雨":
                iconId = R.mipmap.cday_21;
                break;
            case "中到大雨":
                iconId = R.mipmap.cday_22;
                break;
            case "大到暴雨":
                iconId = R.mipmap.cday_23;
                break;
            case "暴雨到大暴雨":
                iconId = R.mipmap.cday_24;
                break;
            case "大暴雨到特大暴雨":
                iconId = R.mipmap.cday_25;
                break;
            case "小到中雪":
                iconId = R.mipmap.cday_26;
                break;
            case "中到大雪":
                iconId = R.mipmap.cday_27;
                break;
            case "大到暴雪":
                iconId = R.mipmap.cday_28;
                break;
            case "浮尘":
                iconId = R.mipmap.cday_29;
                break;
            case "扬沙":
                iconId = R.mipmap.cday_30;
                break;
            case "强沙尘暴":
                iconId = R.mipmap.cday_31;
                break;
            // "霾" maps to cday_53, keeping the cartoon numbering in step with the other tables.
            case "霾":
                iconId = R.mipmap.cday_53;
                break;
        }

        // The result is always a cday_ mipmap id.
        return iconId;
    }

    /**
     * 夜间卡通天气符号
     *
     * @param weatherText 天气文字描述
     */
    public static int nightCartoonIconFromWeatherText(String weatherText) {
        // Besides null, an empty string and any text matching no case also leave this 0, unlike
        // dayCartoonIconFromWeatherText, which falls back to cday_00. 0 is never a generated R id,
        // so a caller must check the result before using it as an image resource.
        int iconId = 0;
        // Unlike the other text lookups, a null weatherText does not throw here. The switch is skipped
        // and 0 is returned.
        if (!TextUtils.isEmpty(weatherText)) {
            // TextUtils.isEmpty is true for null and for a zero-length string only. A string of
            // spaces passes this check, matches no case and still returns 0.
            switch (weatherText) {
                case "晴":
                    iconId = R.mipmap.cnight_00;
                    break;
                case "多云":
                    iconId = R.mipmap.cnight_01;
                    break;
                case "阴":
                    iconId = R.mipmap.cnight_02;
                    break;
                case "阵雨":
                    iconId = R.mipmap.cnight_03;
                    break;
                case "雷阵雨":
                    iconId = R.mipmap.cnight_04;
                    break;
                case "冰雹":
                    iconId = R.mipmap.cnight_05;
                    break;
                case "雨夹雪":
                    iconId = R.mipmap.cnight_06;
                    break;
                case "小雨":
                    iconId = R.mipmap.cnight_07;
                    break;
                case "中雨":
                    iconId = R.mipmap.cnight_08;
                    break;
                case "大雨":
                    iconId = R.mipmap.cnight_09;
                    break;
                case "暴雨":
                    iconId = R.mipmap.cnight_10;
                    break;
                case "大暴雨":
                    iconId = R.mipmap.cnight_11;
                    break;
                case "特大暴雨":
                    iconId = R.mipmap.cnight_12;
                    break;
                case "阵雪":
                    iconId = R.mipmap.cnight_13;
                    break;
                case "小雪":
                    iconId = R.mipmap.cnight_14;
                    break;
                case "中雪":
                    iconId = R.mipmap.cnight_15;
                    break;
                case "大雪":
                    iconId = R.mipmap.cnight_16;
                    break;
                case "暴雪":
                    iconId = R.mipmap.cnight_17;
                    break;
                case "雾":
                    iconId = R.mipmap.cnight_18;
                    break;
                case "冻雨":
                    iconId = R.mipmap.cnight_19;
                    break;
                case "沙尘暴":
                    iconId = R.mipmap.cnight_20;
                    break;
                // The range keys use the same "到" spelling as dayCartoonIconFromWeatherText, so
                // the day and night cartoon lookups accept the same set of texts.
                case "小到中雨":
                    iconId = R.mipmap.cnight_21;
                    break;
                case "中到大雨":
                    iconId = R.mipmap.cnight_22;
                    break;
                case "大到暴雨":
                    iconId = R.mipmap.cnight_23;
                    break;
                case "暴雨到大暴雨":
                    iconId = R.mipmap.cnight_24;
                    break;
                case "大暴雨到特大暴雨":
                    iconId = R.mipmap.cnight_25;
                    break;
                case "小到中雪":
                    iconId = R.mipmap.cnight_26;
                    break;
                case "中到大雪":
                    iconId = R.mipmap.cnight_27;
                    break;
                case "大到暴雪":
                    iconId = R.mipmap.cnight_28;
                    break;
                case "浮尘":
                    iconId = R.mipmap.cnight_29;
                    break;
                case "扬沙":
                    iconId = R.mipmap.cnight_30;
                    break;
                case "强沙尘暴":
                    iconId = R.mipmap.cnight_31;
                    break;
                case "霾":
                    iconId = R.mipmap.cnight_53;
                    break;
            }
        }

        // The result is either a cnight_ mipmap id or 0 when nothing matched.
        return iconId;
    }

    /**
     * 获取预警符号
     */
    public static int warningIconFromText(String warningText) {
        // Text that matches no case returns a11b01_1, the same id as "台风-红色预警". For example,
        // "台风-红色" without the trailing "预警" gives that icon. A null warningText throws
        // NullPointerException at the switch.
        int iconId = R.mipmap.a11b01_1;
        // Each key has the form "<hazard>-<colour>预警". Each hazard shares one a11bNN prefix, and
        // the colour picks the suffix: 红色 _1, 橙色 _2, 黄色 _3, 蓝色 _4, 白色 _5. For example, "雷雨大风-蓝色预警"
        // gives a11b20_4. Only the colours listed for a hazard match. "高温-蓝色预警" has no case and
        // gets the default.
        switch (warningText) {
            case "台风-红色预警":
                iconId = R.mipmap.a11b01_1;
                break;
            case "台风-橙色预警":
                iconId = R.mipmap.a11b01_2;
                break;
            case "台风-黄色预警":
                iconId = R.mipmap.a11b01_3;
                break;
            case "台风-蓝色预警":
                iconId = R.mipmap.a11b01_4;
                break;
            // This is the only 白色 key, and so the only case that reaches the _5 suffix.
            case "台风-白色预警":
                iconId = R.mipmap.a11b01_5;
                break;
            case "高温-红色预警":
                iconId = R.mipmap.a11b09_1;
                break;
            case "高温-橙色预警":
                iconId = R.mipmap.a11b09_2;
                break;
            case "高温-黄色预警":
                iconId = R.mipmap.a11b09_3;
                break;
            case "暴雨-红色预警":
                iconId = R.mipmap.a11b03_1;
                break;
            case "暴雨-橙色预警":
                iconId = R.mipmap.a11b03_2;
                break;
            case "暴雨-黄色预警":
                iconId = R.mipmap.a11b03_3;
                break;
            case "冰雹-红色预警":
                iconId = R.mipmap.a11b15_1;
                break;
            case "冰雹-橙色预警":
                iconId = R.mipmap.a11b15_2;
                break;
            case "大雾-红色预警":
                iconId = R.mipmap.a11b17_1;
                break;
            case "大雾-橙色预警":
                iconId = R.mipmap.a11b17_2;
                break;
            case "大雾-黄色预警":
                iconId = R.mipmap.a11b17_3;
                break;
            case "寒冷-红色预警":
                iconId = R.mipmap.a11b34_1;
                break;
            case "寒冷-橙色预警":
                iconId = R.mipmap.a11b34_2;
                break;
            case "寒冷-黄色预警":
                iconId = R.mipmap.a11b34_3;
                break;
            case "雷雨大风-红色预警":
                iconId = R.mipmap.a11b20_1;
                break;
            case "雷雨大风-橙色预警":
                iconId = R.mipmap.a11b20_2;
                break;
            case "雷雨大风-黄色预警":
                iconId = R.mipmap.a11b20_3;
                break;
            case "雷雨大风-蓝色预警":
                iconId = R.mipmap.a11b20_4;
                break;
            case "森林火险-红色预警":
                iconId = R.mipmap.a11b25_1;
                break;
            case "森林火险-橙色预警":
                iconId = R.mipmap.a11b25_2;
                break;
            case "森林火险-黄色预警":
                iconId = R.mipmap.a11b25_3;
                break;
            // 灰霾 has a single key, the 黄色 one, which maps to a11b19_3. Any other 灰霾 colour falls
            // to the default.
            case "灰霾-黄色预警":
                iconId = R.mipmap.a11b19_3;
                break;
            case "道路结冰-红色预警":
                iconId = R.mipmap.a11b21_1;
                break;
            case "道路结冰-橙色预警":
                iconId = R.mipmap.a11b21_2;
                break;
            case "道路结冰-黄色预警":
                iconId = R.mipmap.a11b21_3;
                break;
        }

        // The result is always one of the a11b mipmap ids, never 0.
        return iconId;
    }

    /**
     * 获取预警符号
     */
    public static int warningIconFromCode(String warningCode) {
        // A code that matches no case returns 0, which is never a generated R id, so callers must
        // check it. Matching is case-sensitive, so "111a00" returns 0. A null warningCode throws
        // NullPointerException at the switch.
        int iconId = 0;
        // Most names follow one rule: drop the code's first character, lowercase the rest and
        // append "_" plus that first character. For example, "311B06" becomes b11b06_3 and
        // "411C00" becomes b11c00_4. Groups listed with four codes take leading characters 1 to 4.
        switch (warningCode) {
            case "111A00":
                iconId = R.mipmap.b11a00_1;
                break;
            case "211A00":
                iconId = R.mipmap.b11a00_2;
                break;
            case "311A00":
                iconId = R.mipmap.b11a00_3;
                break;
            case "411A00":
                iconId = R.mipmap.b11a00_4;
                break;
            case "111A01":
                iconId = R.mipmap.b11a01_1;
                break;
            case "211A01":
                iconId = R.mipmap.b11a01_2;
                break;
            case "311A01":
                iconId = R.mipmap.b11a01_3;
                break;
            case "411A01":
                iconId = R.mipmap.b11a01_4;
                break;
            case "111B00":
                iconId = R.mipmap.b11b00_1;
                break;
            case "211B00":
                iconId = R.mipmap.b11b00_2;
                break;
            case "311B00":
                iconId = R.mipmap.b11b00_3;
                break;
            case "411B00":
                iconId = R.mipmap.b11b00_4;
                break;
            case "111B06":
                iconId = R.mipmap.b11b06_1;
                break;
            case "211B06":
                iconId = R.mipmap.b11b06_2;
                break;
            case "311B06":
                iconId = R.mipmap.b11b06_3;
                break;
            case "411B06":
                iconId = R.mipmap.b11b06_4;
                break;
            case "111B05":
                iconId = R.mipmap.b11b05_1;
                break;
            case "211B05":
                iconId = R.mipmap.b11b05_2;
                break;
            case "311B05":
                iconId = R.mipmap.b11b05_3;
                break;
            case "411B05":
                iconId = R.mipmap.b11b05_4;
                break;
            // The B01, B09, B03, B15, B17, B20, B25, B19 and B21 groups use another rule: "a"
            // followed by the whole code in lowercase. For example, "211B01" becomes a211b01. Only
            // B01 has a code starting with 5, "511B01". Some of these groups have fewer codes, and
            // any other leading character returns 0.
            case "111B01":
                iconId = R.mipmap.a111b01;
                break;
            case "211B01":
                iconId = R.mipmap.a211b01;
                break;
            case "311B01":
                iconId = R.mipmap.a311b01;
                break;
            case "411B01":
                iconId = R.mipmap.a411b01;
                break;
            case "511B01":
                iconId = R.mipmap.a511b01;
                break;
            case "111B09":
                iconId = R.mipmap.a111b09;
                break;
            case "211B09":
                iconId = R.mipmap.a211b09;
                break;
            case "311B09":
                iconId = R.mipmap.a311b09;
                break;
            case "111B03":
                iconId = R.mipmap.a111b03;
                break;
            case "211B03":
                iconId = R.mipmap.a211b03;
                break;
            case "311B03":
                iconId = R.mipmap.a311b03;
                break;
            case "111B15":
                iconId = R.mipmap.a111b15;
                break;
            case "211B15":
                iconId = R.mipmap.a211b15;
                break;
            case "111B17":
                iconId = R.mipmap.a111b17;
                break;
            case "211B17":
                iconId = R.mipmap.a211b17;
                break;
            case "311B17":
                iconId = R.mipmap.a311b17;
                break;
            // The B34 group combines both rules. "111B34" gives a111b34, while "211B34" and
            // "311B34" give b11b34_2 and b11b34_3. No code starting with 4 is listed for B34, so
            // "411B34" returns 0.
            case "111B34":
                iconId = R.mipmap.a111b34;
                break;
            case "211B34":
                iconId = R.mipmap.b11b34_2;
                break;
            case "311B34":
                iconId = R.mipmap.b11b34_3;
                break;
            case "111B20":
                iconId = R.mipmap.a111b20;
                break;
            case "211B20":
                iconId = R.mipmap.a211b20;
                break;
            case "311B20":
                iconId = R.mipmap.a311b20;
                break;
            case "411B20":
                iconId = R.mipmap.a411b20;
                break;
            case "111B25":
                iconId = R.mipmap.a111b25;
                break;
            case "211B25":
                iconId = R.mipmap.a211b25;
                break;
            case "311B25":
                iconId = R.mipmap.a311b25;
                break;
            case "311B19":
                iconId = R.mipmap.a311b19;
                break;
            case "111B21":
                iconId = R.mipmap.a111b21;
                break;
            case "211B21":
                iconId = R.mipmap.a211b21;
                break;
            case "311B21":
                iconId = R.mipmap.a311b21;
                break;
            // B14 and B22 each have only the code starting with 3. "111B14" or "211B22" return 0.
            case "311B14":
                iconId = R.mipmap.b11b14_3;
                break;
            case "311B22":
                iconId = R.mipmap.b11b22_3;
                break;
            case "111B43":
                iconId = R.mipmap.b11b43_1;
                break;
            case "211B43":
                iconId = R.mipmap.b11b43_2;
                break;
            case "311B43":
                iconId = R.mipmap.b11b43_3;
                break;
            case "411B43":
                iconId = R.mipmap.b11b43_4;
                break;
            case "111C00":
                iconId = R.mipmap.b11c00_1;
                break;
            case "211C00":
                iconId = R.mipmap.b11c00_2;
                break;
            case "311C00":
                iconId = R.mipmap.b11c00_3;
                break;
            case "411C00":
                iconId = R.mipmap.b11c00_4;
                break;
            case "111D00":
                iconId = R.mipmap.b11d00_1;
                break;
            case "211D00":
                iconId = R.mipmap.b11d00_2;
                break;
            case "311D00":
                iconId = R.mipmap.b11d00_3;
                break;
            case "411D00":
                iconId = R.mipmap.b11d00_4;
                break;
            case "111G00":
                iconId = R.mipmap.b11g00_1;
                break;
            case "211G00":
                iconId = R.mipmap.b11g00_2;
                break;
            case "311G00":
                iconId = R.mipmap.b11g00_3;
                break;
            case "411G00":
                iconId = R.mipmap.b11g00_4;
                break;
            // From here the codes start with 12, 13 or 14 after the first character instead of 11,
            // and the first rule still applies. For example, "212A00" gives b12a00_2 and "314F00"
            // gives b14f00_3.
            case "112A00":
                iconId = R.mipmap.b12a00_1;
                break;
            case "212A00":
                iconId = R.mipmap.b12a00_2;
                break;
            case "312A00":
                iconId = R.mipmap.b12a00_3;
                break;
            case "412A00":
                iconId = R.mipmap.b12a00_4;
                break;
            case "112C00":
                iconId = R.mipmap.b12c00_1;
                break;
            case "212C00":
                iconId = R.mipmap.b12c00_2;
                break;
            case "312C00":
                iconId = R.mipmap.b12c00_3;
                break;
            case "412C00":
                iconId = R.mipmap.b12c00_4;
                break;
            case "112D00":
                iconId = R.mipmap.b12d00_1;
                break;
            case "212D00":
                iconId = R.mipmap.b12d00_2;
                break;
            case "312D00":
                iconId = R.mipmap.b12d00_3;
                break;
            case "412D00":
                iconId = R.mipmap.b12d00_4;
                break;
            case "112E00":
                iconId = R.mipmap.b12e00_1;
                break;
            case "212E00":
                iconId = R.mipmap.b12e00_2;
                break;
            case "312E00":
                iconId = R.mipmap.b12e00_3;
                break;
            case "412E00":
                iconId = R.mipmap.b12e00_4;
                break;
            case "112M00":
                iconId = R.mipmap.b12m00_1;
                break;
            case "212M00":
                iconId = R.mipmap.b12m00_2;
                break;
            case "312M00":
                iconId = R.mipmap.b12m00_3;
                break;
            case "412M00":
                iconId = R.mipmap.b12m00_4;
                break;
            case "112Q00":
                iconId = R.mipmap.b12q00_1;
                break;
            case "212Q00":
                iconId = R.mipmap.b12q00_2;
                break;
            case "312Q00":
                iconId = R.mipmap.b12q00_3;
                break;
            case "412Q00":
                iconId = R.mipmap.b12q00_4;
                break;
            case "113A00":
                iconId = R.mipmap.b13a00_1;
                break;
            case "213A00":
                iconId = R.mipmap.b13a00_2;
                break;
            case "313A00":
                iconId = R.mipmap.b13a00_3;
                break;
            case "413A00":
                iconId = R.mipmap.b13a00_4;
                break;
            case "114F00":
                iconId = R.mipmap.b14f00_1;
                break;
            case "214F00":
                iconId = R.mipmap.b14f00_2;
                break;
            case "314F00":
                iconId = R.mipmap.b14f00_3;
                break;
            case "414F00":
                iconId = R.mipmap.b14f00_4;
                break;
            case "114G00":
                iconId = R.mipmap.b14g00_1;
                break;
            case "214G00":
                iconId = R.mipmap.b14g00_2;
                break;
            case "314G00":
                iconId = R.mipmap.b14g00_3;
                break;
            case "414G00":
                iconId = R.mipmap.b14g00_4;
                break;
            // These codes have digits where the other groups have a letter. The first rule still
            // builds the name: "110000" gives b10000_1 and "311004" gives b11004_3.
            case "110000":
                iconId = R.mipmap.b10000_1;
                break;
            case "210000":
                iconId = R.mipmap.b10000_2;
                break;
            case "310000":
                iconId = R.mipmap.b10000_3;
                break;
            case "410000":
                iconId = R.mipmap.b10000_4;
                break;
            case "111001":
                iconId = R.mipmap.b11001_1;
                break;
            case "211001":
                iconId = R.mipmap.b11001_2;
                break;
            case "311001":
                iconId = R.mipmap.b11001_3;
                break;
            case "411001":
                iconId = R.mipmap.b11001_4;
                break;
            case "111002":
                iconId = R.mipmap.b11002_1;
                break;
            case "211002":
                iconId = R.mipmap.b11002_2;
                break;
            case "311002":
                iconId = R.mipmap.b11002_3;
                break;
            case "411002":
                iconId = R.mipmap.b11002_4;
                break;
            case "111003":
                iconId = R.mipmap.b11003_1;
                break;
            case "211003":
                iconId = R.mipmap.b11003_2;
                break;
            case "311003":
                iconId = R.mipmap.b11003_3;
                break;
            case "411003":
                iconId = R.mipmap.b11003_4;
                break;
            case "111004":
                iconId = R.mipmap.b11004_1;
                break;
            case "211004":
                iconId = R.mipmap.b11004_2;
                break;
            case "311004":
                iconId = R.mipmap.b11004_3;
                break;
            case "411004":
                iconId = R.mipmap.b11004_4;
                break;
            case "111005":
                iconId = R.mipmap.b11005_1;
                break;
            case "211005":
                iconId = R.mipmap.b11005_2;
                break;
            case "311005":
                iconId = R.mipmap.b11005_3;
                break;
            case "411005":
                iconId = R.mipmap.b11005_4;
                break;
            case "111006":
                iconId = R.mipmap.b11006_1;
                break;
            case "211006":
                iconId = R.mipmap.b11006_2;
                break;
            case "311006":
                iconId = R.mipmap.b11006_3;
                break;
            case "411006":
                iconId = R.mipmap.b11006_4;
                break;
            case "111007":
                iconId = R.mipmap.b11007_1;
                break;
            case "211007":
                iconId = R.mipmap.b11007_2;
                break;
            case "311007":
                iconId = R.mipmap.b11007_3;
                break;
            case "411007":
                iconId = R.mipmap.b11007_4;
                break;
            case "111008":
                iconId = R.mipmap.b11008_1;
                break;
            case "211008":
                iconId = R.mipmap.b11008_2;
                break;
            case "311008":
                iconId = R.mipmap.b11008_3;
                break;
            case "411008":
                iconId = R.mipmap.b11008_4;
                break;
        }

        // The result is either an a- or b-prefixed mipmap id, or 0 when the code matched nothing.
        return iconId;
    }

    /**
     * 黄色预警符号
     */
    public static int yellowWarningIconFromText(String warningText) {
        // Any text without its own case, including "台风-红色预警" and, for example, "高温-红色预警", returns
        // a11b01_1. For that second text warningIconFromText returns a11b09_1 instead. A null
        // warningText throws NullPointerException at the switch.
        int iconId = R.mipmap.a11b01_1;
        // Each of the ten keys returns the same id that warningIconFromText gives for that exact
        // text. For example, "大雾-黄色预警" gives a11b17_3 from both methods. Changing an id in one
        // method without the other makes the two disagree for that text.
        switch (warningText) {
            case "台风-白色预警":
                iconId = R.mipmap.a11b01_5;
                break;
            case "高温-黄色预警":
                iconId = R.mipmap.a11b09_3;
                break;
            case "暴雨-黄色预警":
                iconId = R.mipmap.a11b03_3;
                break;
            case "冰雹-橙色预警":
                iconId = R.mipmap.a11b15_2;
                break;
            case "大雾-黄色预警":
                iconId = R.mipmap.a11b17_3;
                break;
            case "寒冷-黄色预警":
                iconId = R.mipmap.a11b34_3;
                break;
            case "雷雨大风-黄色预警":
                iconId = R.mipmap.a11b20_3;
                break;
            case "森林火险-黄色预警":
                iconId = R.mipmap.a11b25_3;
                break;
            case "灰霾-黄色预警":
                iconId = R.mipmap.a11b19_3;
                break;
            case "道路结冰-黄色预警":
                iconId = R.mipmap.a11b21_3;
                break;
        }

        // The result is always an a11b mipmap id, never 0.
        return iconId;
    }

    /**
     * 获取背景
     */
    public static int backgroundFromWeatherText(String weatherText) {
        // This returns a drawable id, not a mipmap id like the icon lookups. bg_00 is both the "晴"
        // background and the fallback for unmatched or empty text. A null weatherText throws
        // NullPointerException at the switch.
        int bgId = R.drawable.bg_00;
        switch (weatherText) {
            // Each bg_NN suffix equals the code weatherTextToCode returns for the same text. For
            // example, "冻雨" gives "19" there and bg_19 here, so a background and an icon chosen
            // from one text share the same number.
            case "晴":
                bgId = R.drawable.bg_00;
                break;
            case "多云":
                bgId = R.drawable.bg_01;
                break;
            case "阴":
                bgId = R.drawable.bg_02;
                break;
            case "阵雨":
                bgId = R.drawable.bg_03;
                break;
            case "雷阵雨":
                bgId = R.drawable.bg_04;
                break;
            case "冰雹":
                bgId = R.drawable.bg_05;
                break;
            case "雨夹雪":
                bgId = R.drawable.bg_06;
                break;
            case "小雨":
                bgId = R.drawable.bg_07;
                break;
            case "中雨":
                bgId = R.drawable.bg_08;
                break;
            case "大雨":
                bgId = R.drawable.bg_09;
                break;
            case "暴雨":
                bgId = R.drawable.bg_10;
                break;
            case "大暴雨":
                bgId = R.drawable.bg_11;
                break;
            case "特大暴雨":
                bgId = R.drawable.bg_12;
                break;
            case "阵雪":
                bgId = R.drawable.bg_13;
                break;
            case "小雪":
                bgId = R.drawable.bg_14;
                break;
            case "中雪":
                bgId = R.drawable.bg_15;
                break;
            case "大雪":
                bgId = R.drawable.bg_16;
                break;
            case "暴雪":
                bgId = R.drawable.bg_17;
                break;
            case "雾":
                bgId = R.drawable.bg_18;
                break;
            case "冻雨":
                bgId = R.drawable.bg_19;
                break;
            case "沙尘暴":
                bgId = R.drawable.bg_20;
                break;
            // The range entries use the hyphen form, as in dayIconFromWeatherText. The "到" forms
            // accepted by the cartoon tables fall to bg_00 here.
            case "小雨-中雨":
                bgId = R.drawable.bg_21;
                break;
            case "中雨-大雨":
                bgId = R.drawable.bg_22;
                break;
            case "大雨-暴雨":
                bgId = R.drawable.bg_23;
                break;
            case "暴雨-大暴雨":
                bgId = R.drawable.bg_24;
                break;
            case "大暴雨-特大暴雨":
                bgId = R.drawable.bg_25;
                break;
            case "小雪-中雪":
                bgId = R.drawable.bg_26;
                break;
            case "中雪-大雪":
                bgId = R.drawable.bg_27;
                break;
            case "大雪-暴雪":
                bgId = R.drawable.bg_28;
                break;
            case "浮尘":
                bgId = R.drawable.bg_29;
                break;
            case "扬沙":
                bgId = R.drawable.bg_30;
                break;
            case "强沙尘暴":
                bgId = R.drawable.bg_31;
                break;
            // "霾" maps to bg_53, matching the 53 slot used by every other weather table.
            case "霾":
                bgId = R.drawable.bg_53;
                break;
        }

        // The result is always a bg_ drawable id, never 0.
        return bgId;
    }

    /**
     * 获取AQI图标
     */
    public static int aqiIconFromLevel(String level) {
        // Unknown level text falls back to aqi_excellent, the same icon as "优". A null level
        // throws NullPointerException.
        int iconId = R.mipmap.aqi_excellent;
        // Only these six exact level texts match. Partial or padded text such as "轻度" or "良 " does
        // not match. Case order has no effect, because a string switch matches by equality.
        switch (level) {
            case "良":
                iconId = R.mipmap.aqi_good;
                break;
            case "优":
                iconId = R.mipmap.aqi_excellent;
                break;
            case "轻度污染":
                iconId = R.mipmap.aqi_mild;
                break;
            case "中度污染":
                iconId = R.mipmap.aqi_middle;
                break;
            case "重度污染":
                iconId = R.mipmap.aqi_seriours;
                break;
            case "严重污染":
                iconId = R.mipmap.aqi_wrost;
                break;
        }

        // The result is always one of the six aqi_ mipmap ids.
        return iconId;
    }

    /**
     * 通过天气文字描述获取天气代码
     */
    public static String weatherTextToCode(String weatherText) {
        // The result is a String, not an int, so the leading zero survives: "小雨" gives "07", not
        // 7. Text matching no case, including the "到" range spellings, returns "00", the code for
        // "晴". A null weatherText throws NullPointerException at the switch.
        String code = "00";
        // The keys are the same texts dayIconFromWeatherText, nightIconFromWeatherText and
        // backgroundFromWeatherText accept. Appending ".png" to the result and passing it to
        // dayIconFromFileName or nightIconFromFileName selects the same icon as looking up the
        // text directly.
        switch (weatherText) {
            case "晴":
                code = "00";
                break;
            case "多云":
                code = "01";
                break;
            case "阴":
                code = "02";
                break;
            case "阵雨":
                code = "03";
                break;
            case "雷阵雨":
                code = "04";
                break;
            case "冰雹":
                code = "05";
                break;
            case "雨夹雪":
                code = "06";
                break;
            case "小雨":
                code = "07";
                break;
            case "中雨":
                code = "08";
                break;
            case "大雨":
                code = "09";
                break;
            case "暴雨":
                code = "10";
                break;
            case "大暴雨":
                code = "11";
                break;
            case "特大暴雨":
                code = "12";
                break;
            case "阵雪":
                code = "13";
                break;
            case "小雪":
                code = "14";
                break;
            case "中雪":
                code = "15";
                break;
            case "大雪":
                code = "16";
                break;
            case "暴雪":
                code = "17";
                break;
            case "雾":
                code = "18";
                break;
            case "冻雨":
                code = "19";
                break;
            case "沙尘暴":
                code = "20";
                break;
            case "小雨-中雨":
                code = "21";
                break;
            case "中雨-大雨":
                code = "22";
                break;
            case "大雨-暴雨":
                code = "23";
                break;
            case "暴雨-大暴雨":
                code = "24";
                break;
            case "大暴雨-特大暴雨":
                code = "25";
                break;
            case "小雪-中雪":
                code = "26";
                break;
            case "中雪-大雪":
                code = "27";
                break;
            case "大雪-暴雪":
                code = "28";
                break;
            case "浮尘":
                code = "29";
                break;
            case "扬沙":
                code = "30";
                break;
            case "强沙尘暴":
                code = "31";
                break;
            // "53" is the only code above "31"; codes "32" to "52" are never returned.
            case "霾":
                code = "53";
                break;
        }

        // The result is always exactly two characters, which is the form the file-name lookups
        // expect before ".png".
        return code;
    }
}
