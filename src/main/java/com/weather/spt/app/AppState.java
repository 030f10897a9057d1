package com.weather.spt.app;

import android.content.Context;

import com.weather.spt.bean.LocationCodeBean;
import com.weather.spt.bean.UserBean;
import com.weather.spt.bean.UserHomeAndChildSchool;
import com.weather.spt.bean.WarningInformationQuery;

import java.util.ArrayList;

/**
 * The app's shared in-memory state: what one screen stores here is what the next one reads.
 */
public class AppState {

    /** The user's home and children's schools; starts empty but non-null, as the login screens fill it in place. */
    public static UserHomeAndChildSchool userHomeAndSchool = new UserHomeAndChildSchool();

    static {
        userHomeAndSchool.setData(new UserHomeAndChildSchool.DataBean());
        userHomeAndSchool.getData().setHome(new ArrayList<>());
        userHomeAndSchool.getData().setChildren(new ArrayList<>());
    }

    public static UserBean currentUser;

    public static boolean isLogin;

    /** "token&userId&clientId" of the logged-in user. */
    public static String authToken;

    /** The warning (alert push) settings last read from the server. */
    public static WarningInformationQuery alertCache;

    /** Where the device was last located. */
    public static LocationCodeBean currentCity;

    /** WeChat user info waiting to be bound to a new mobile number. */
    public static String registerJson;

    /** WeChat user info waiting to be bound to the logged-in user. */
    public static String loginData;

    public static boolean legacyUser;

    public static boolean isAppReady;

    public static boolean provinceProductsEnabled;

    public static boolean tkFound;

    public static boolean isPanelCollapsed;

    /** Preference key of the logged-in user's own city list. */
    public static String sessionPrefKey = "userLocalData";

    public static boolean sessionLoaded;

    public static boolean sessionSynced;

    public static void clearSession(Context context) {
        isLogin = false;
        authToken = null;
    }
}
