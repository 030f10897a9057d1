package com.weather.spt.presenter;

import com.google.gson.JsonObject;
import com.weather.spt.bean.AuthCodeBean;
import com.weather.spt.bean.LoginUserBean;
import com.weather.spt.bean.ResponseResult;
import com.weather.spt.bean.UserBean;
import com.weather.spt.bean.UserHomeAndChildSchool;
import com.weather.spt.bean.WXLoginBean;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/** The app server's account calls, as the account presenters make them. Replies carry status (0 = done). */
interface AccountService {

    /** Sends an SMS code; purpose "register", "reset" (the mobile must have an account) or "bind" (it must not). */
    @POST("account/sms")
    Observable<AuthCodeBean> requestCode(@Query("imei") String imei, @Query("purpose") String purpose, @Body JSONObject params);

    @POST("account/sms")
    Observable<UserBean> requestCodeStatus(@Query("imei") String imei, @Query("purpose") String purpose, @Body JSONObject params);

    @POST("account/sms")
    Observable<HashMap<String, Object>> requestCodeMap(@Query("imei") String imei, @Query("purpose") String purpose, @Body JsonObject params);

    @POST("account/register")
    Observable<UserBean> register(@Query("mobile") String mobile, @Body JSONObject params);

    @POST("account/password/reset")
    Observable<UserBean> resetPassword(@Query("mobile") String mobile, @Body JSONObject params);

    @POST("account/login")
    Observable<LoginUserBean> login(@Query("mobile") String mobile, @Body JSONObject params);

    /** Signs in with the WeChat user info; status 0 only when an account holds that WeChat user. */
    @POST("account/wechat/login")
    Observable<WXLoginBean> weChatLogin(@Body JsonObject weChatUser);

    /** Makes an account for a mobile checked by SMS code, holding the WeChat user, and signs it in. */
    @POST("account/wechat/bind-mobile")
    Observable<LoginUserBean> bindMobile(@Query("mobile") String mobile, @Body JsonObject params);

    @POST("account/wechat/bind")
    Observable<HashMap<String, Object>> bindWeChat(@Query("user_id") String userId, @Query("mobile") String mobile, @Body JsonObject weChatUser);

    @POST("account/wechat/unbind")
    Observable<HashMap<String, Object>> unbindWeChat(@Query("mobile") String mobile, @Query("token") String token, @Query("user_id") String userId);

    @GET("account/user")
    Observable<UserBean> userInfo(@Query("mobile") String mobile, @Query("client_id") String deviceId, @Query("token") String token);

    /** The states of the user's messages ("1" = unread). */
    @GET("account/messages")
    Observable<List<String>> messages(@Query("mobile") String mobile);

    @POST("account/logout")
    Observable<ResponseResult> logout(@Query("mobile") String mobile, @Query("token") String token);

    @POST("account/user/update")
    Observable<UserBean> updateUser(@Query("mobile") String mobile, @Query("client_id") String deviceId, @Query("token") String token, @Body JSONObject params);

    /** Stores the Base64 JPEG {"photo": ...} as the user's photo; the reply's photo is its address. */
    @POST("account/user/avatar")
    Observable<UserBean> uploadAvatar(@Query("client_id") String deviceId, @Query("user_id") String userId, @Query("token") String token, @Body JsonObject photo);

    @GET("user/homeschool")
    Observable<UserHomeAndChildSchool> homeSchool(@Query("user_id") String userId, @Query("client_id") String clientId, @Query("token") String token);

    @POST("user/home/save")
    Observable<ResponseBody> saveHome(@Body JSONObject home);

    @POST("user/child/save")
    Observable<ResponseBody> saveChild(@Body JSONObject child);

    @POST("user/child/delete")
    Observable<ResponseBody> deleteChild(@Body JSONObject child);
}
