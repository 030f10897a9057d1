package com.weather.spt.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Screen sizes, the device id, form checks, and the names and codes of the alert types and levels.
 * <p>
 * Alert settings travel to the server as a type code such as "11B20" (雷雨大风) and a level number,
 * 1 红色 to 5 白色. The screens show them as "雷雨大风-黄色预警"; the quick settings screen keeps them
 * as "20-3" (the type code's number and the level).
 */
public class CommonUtils {

    /** Heights of the system bars in pixels, read when the app starts. */
    public static int statusBarHeight;
    public static int navBarHeight;

    private static final Map<String, String> TYPE_CODES = new LinkedHashMap<>();
    private static final Map<String, String> LEVEL_NAMES = new LinkedHashMap<>();

    static {
        TYPE_CODES.put("台风", "11B01");
        TYPE_CODES.put("暴雨", "11B03");
        TYPE_CODES.put("高温", "11B09");
        TYPE_CODES.put("冰雹", "11B15");
        TYPE_CODES.put("大雾", "11B17");
        TYPE_CODES.put("灰霾", "11B19");
        TYPE_CODES.put("雷雨大风", "11B20");
        TYPE_CODES.put("道路结冰", "11B21");
        TYPE_CODES.put("森林火险", "11B25");
        TYPE_CODES.put("寒冷", "11B34");
        LEVEL_NAMES.put("1", "红色预警");
        LEVEL_NAMES.put("2", "橙色预警");
        LEVEL_NAMES.put("3", "黄色预警");
        LEVEL_NAMES.put("4", "蓝色预警");
        LEVEL_NAMES.put("5", "白色预警");
    }

    public static void initBarHeights(Context context) {
        statusBarHeight = dimenPixels(context, "status_bar_height");
        navBarHeight = dimenPixels(context, "navigation_bar_height");
    }

    private static int dimenPixels(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static float dp2px(Context context, float dp) {
        return dp * getDensity(context);
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * getDensity(context) + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isExtraLargeScreen(Context context) {
        return getScreenWidth(context) >= 1440;
    }

    public static boolean isLargeScreen(Context context) {
        return getScreenWidth(context) >= 1080;
    }

    public static boolean isMediumScreen(Context context) {
        return getScreenWidth(context) >= 720;
    }

    /** The device's id: its Android id, or an id made on first use and kept in the preferences. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            id = SpUtils.getString("deviceId", context);
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
                SpUtils.putString("deviceId", id, context);
            }
        }
        return id;
    }

    /** The permissions of a set (1290: location, phone and storage; 1291: phone) not yet granted. */
    public static ArrayList<String> getNeededPermissions(Context context, int set) {
        List<String> wanted = set == 1291
                ? Arrays.asList(Manifest.permission.READ_PHONE_STATE)
                : Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ArrayList<String> needed = new ArrayList<>();
        for (String permission : wanted) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                needed.add(permission);
            }
        }
        return needed;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWeChatInstalled(Context context) {
        return isAppInstalled(context, "com.tencent.mm");
    }

    public static boolean isQQInstalled(Context context) {
        return isAppInstalled(context, "com.tencent.mobileqq");
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.getNetworkType(context) != 0;
    }

    /** Ads are fetched only when there is a network to fetch them over. */
    public static boolean shouldLoadAds(Context context) {
        return isNetworkAvailable(context);
    }

    /** A cached photo is dropped only when it can be loaded again. */
    public static boolean canRefreshPhoto(Context context) {
        return isNetworkAvailable(context);
    }

    /** A mainland mobile number: 11 digits starting 13 to 19. */
    public static boolean isMobileNumber(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    public static boolean isEmail(String email) {
        return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    /** Names may hold Chinese characters, letters, digits, underscores, brackets, "·" and "-" only. */
    public static boolean hasIllegalChars(String text) {
        return !text.matches("[\\u4e00-\\u9fa5A-Za-z0-9_()（）·-]+");
    }

    /** The slot number of a child (index 0 is slot "1"). */
    public static String formatIndex(int index) {
        return String.valueOf(index + 1);
    }

    /**
     * The weather page of a school: page 0 is the located place, then the home pages, then the
     * schools (position 2 is the first school, 3 the second).
     */
    public static int computeIndex(int homeCount, int position) {
        return homeCount + position - 1;
    }

    /** A reading the server left out: zero, negative, or a 9999-style filler. */
    public static boolean isInvalidNumber(int value) {
        return value <= 0 || value >= 9999;
    }

    public static boolean isEmptyText(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** The name of an alert type code, e.g. "11B20" → "雷雨大风"; an unknown code is returned as it is. */
    public static String getWeatherTypeName(String typeCode) {
        for (Map.Entry<String, String> entry : TYPE_CODES.entrySet()) {
            if (entry.getValue().equals(typeCode)) {
                return entry.getKey();
            }
        }
        return typeCode;
    }

    public static String getWeatherTypeCode(String typeName) {
        String code = TYPE_CODES.get(typeName);
        return code == null ? typeName : code;
    }

    /** The name of a level number, e.g. "4" → "蓝色预警". */
    public static String getWeatherLevelName(String level) {
        return LEVEL_NAMES.get(level);
    }

    /** The number of a level name, e.g. "红色预警" → "1"; a number is returned as it is. */
    public static String getWeatherLevelCode(String levelName) {
        for (Map.Entry<String, String> entry : LEVEL_NAMES.entrySet()) {
            if (entry.getValue().equals(levelName)) {
                return entry.getKey();
            }
        }
        return levelName;
    }

    /** The level as shown, from its name or its number. */
    public static String getLevelText(String level) {
        String name = LEVEL_NAMES.get(level);
        return name == null ? level : name;
    }

    /**
     * Puts "type-level" in the list in place of any entry of that type. Entries are kept with the
     * level's name whatever isIntFormat says, as every reader of the list expects.
     */
    public static void updateAlertList(List<String> alerts, boolean isIntFormat, String type, String level) {
        for (Iterator<String> it = alerts.iterator(); it.hasNext(); ) {
            if (it.next().trim().split("-")[0].equals(type)) {
                it.remove();
            }
        }
        alerts.add(type + "-" + level);
    }

    /** The quick settings' form of a type code: "11B20" → "20". */
    public static String toLocalWeatherType(String typeCode) {
        return String.valueOf(Integer.parseInt(typeCode.substring(3)));
    }

    public static String toServerWeatherType(String localType) {
        return String.format("11B%02d", Integer.parseInt(localType));
    }

    /** Levels are the same numbers on both sides. */
    public static String toLocalWeatherLevel(String level) {
        return level;
    }

    public static String toServerWeatherLevel(String level) {
        return level;
    }

    /** The quick settings' "select all" set, as "type-level" pairs. */
    public static ArrayList<String> getWeatherItemList() {
        return new ArrayList<>(Arrays.asList("1-4", "2-4", "3-4", "4-4", "9-4", "21-3", "22-3", "23-3",
                "24-2", "30-4", "31-4", "33-3", "34-2"));
    }
}
