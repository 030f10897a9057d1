/*
 * Adapts HomeSchoolLoader's callback to MainActivity. It forwards the loaded
 * UserHomeAndChildSchool unchanged to the activity's method of the same name.
 */
package com.weather.spt.activity;

import com.weather.spt.bean.UserHomeAndChildSchool;
import com.weather.spt.presenter.HomeSchoolLoader;

/** Hands the user's home and schools to the main screen. */
class HomeSchoolLoadCallback implements HomeSchoolLoader.Callback {
    final MainActivity activity;

    HomeSchoolLoadCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHomeSchoolLoaded(UserHomeAndChildSchool userHomeAndChildSchool) {
        activity.onHomeSchoolLoaded(userHomeAndChildSchool);
    }
}
