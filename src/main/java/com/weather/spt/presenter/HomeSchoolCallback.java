package com.weather.spt.presenter;

import com.weather.spt.bean.UserBean;
import com.weather.spt.bean.UserHomeAndChildSchool;

import java.util.List;

/**
 * Replies about the user's profile (the profile editor: saved profile, uploaded photo) and home and
 * schools (the main screen). Each screen implements the answers it waits for; the rest do nothing.
 */
public interface HomeSchoolCallback {

    default void onUserUpdated(UserBean bean) {
    }

    default void onAvatarUploaded(UserBean bean) {
    }

    default void onUpdateFailed(Throwable throwable) {
    }

    default void onAvatarFailed(Throwable throwable) {
    }

    default void onStringList(List<String> stringList) {
    }

    default void onHomeSchoolLoaded(UserHomeAndChildSchool userHomeAndChildSchool) {
    }
}
