/*
 * Each request in CityQueryPresenter (query, add, delete) answers through its own pair here: one
 * method for the parsed reply, one for a failure. Each is called on the main thread.
 */
package com.weather.spt.presenter;

import com.weather.spt.bean.CityManageBean;

/** Told the outcome of the city-list calls of CityQueryPresenter. */
public interface CityManageCallback {
    void onCityListLoaded(CityManageBean cityManageBean);

    void onQueryFailed(Throwable throwable);

    void onAddCityResult(CityManageBean cityManageBean);

    void onAddCityFailed(Throwable throwable);

    void onCityManageResult(CityManageBean cityManageBean);

    void onCityManageFailed(Throwable throwable);
}
