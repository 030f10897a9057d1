/*
 * Builds every server and web page address from one base address, fixed when the class first
 * loads; callers fill the %s slots with String.format.
 */
package com.weather.spt.api;

/**
 * The app's server address and the web pages it opens. The base address is the system property
 * "weather.server" (default http://127.0.0.1:8080/), read once when this class loads.
 */
public final class ApiUrls {

    /**
     * Declared before the other constants because static fields initialise in order; a constant
     * placed above it would join onto null.
     */
    public static final String BASE_URL = baseUrl();

    public static final String aboutUrl = BASE_URL + "page/about.html?v=%s&c=%s";
    public static final String GUIDE_URL = BASE_URL + "page/guide.html";
    public static final String VIDEO_GUIDE_URL = BASE_URL + "page/video-guide.html";
    public static final String FAQ_URL = BASE_URL + "page/faq.html";
    public static final String appDownloadUrl = BASE_URL + "page/download.html";
    public static final String SHARE_URL = BASE_URL + "page/share.html";
    public static final String weatherTkUrl = BASE_URL + "page/stop-signal.html?area=%s&tk_code=%s&is_tk=%s";
    public static final String weatherUrl = BASE_URL + "page/weather.html?area=%s";
    /**
     * Like the next two, ends in a slash, so callers append the rest of the path.
     */
    public static final String stopClassUrl = BASE_URL + "page/stopclass/";
    public static final String delayClassUrl = BASE_URL + "page/delayclass/";
    public static final String ALERT_PAGE_PREFIX = BASE_URL + "page/alert/";
    public static final String ALERT_MEAN_PAGE_FORMAT = BASE_URL + "page/alert-mean.html?area=%s&category=%s&type=%s";
    public static final String CLASS_SUSPENSION_URL = BASE_URL + "page/class-suspension.html?area=%s&signal=%s&to=%s";
    public static final String weatherMapUrl = BASE_URL + "page/weather-map.html?lon=%s&lat=%s";
    public static final String almanacUrl = BASE_URL + "page/almanac.html";
    public static final String typhoonMapUrl = BASE_URL + "page/typhoon.html";
    /**
     * Four slots in order: code, lon, lat, city; values go in as given, since format does no URL
     * encoding.
     */
    public static final String RADAR_URL = BASE_URL + "page/radar.html?code=%s&lon=%s&lat=%s&city=%s";
    public static final String WEATHER_TRACKING_URL = BASE_URL + "page/weather-track.html";
    public static final String PROVINCE_ALERT_URL = BASE_URL + "page/province-alert.html";
    public static final String SCIENCE_VIDEO_URL = BASE_URL + "page/science-video.html";

    private ApiUrls() {
    }

    private static String baseUrl() {
        String url = System.getProperty("weather.server", "http://127.0.0.1:8080/");
        // Adds a missing trailing slash so "page/..." joins as a path; Retrofit also requires a
        // base URL to end in one.
        return url.endsWith("/") ? url : url + "/";
    }
}
