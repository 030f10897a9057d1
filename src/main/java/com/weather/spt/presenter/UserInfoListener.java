package com.weather.spt.presenter;

import com.weather.spt.bean.ResponseResult;
import com.weather.spt.bean.UserBean;

import java.util.List;

/** The personal centre's replies: the user, the logout, the user's message states, and the failures. */
public interface UserInfoListener {

    void onUserInfoResult(UserBean userBeanResponse);

    void onUserInfoError(Throwable error);

    void onLogoutResult(ResponseResult result);

    void onLogoutError(Throwable error);

    void onUpdateUserResult(UserBean userBeanResponse);

    void onBindStatusError(Throwable error);

    void onAreaListResult(List<String> areaList);
}
