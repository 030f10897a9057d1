package com.weather.spt.presenter;

import org.json.JSONObject;

/** Told the splash ads AdPresenter.loadAds fetched ({update_time, ads:[{img_url, click_url}]}), or the failure. */
public interface AdsCallback {

    void onAdsLoaded(JSONObject response);

    void onAdsError(Throwable throwable);
}
