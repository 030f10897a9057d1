/*
 * IntentService that, for each start, registers the device for push alerts and then sends a boot
 * log. On the worker thread it checks the network, requires the manufacturer and phone info from
 * WeatherApplication, and polls the push manager for a registration ID. It then builds a JSON body
 * from stored user data, the device ID and the last saved area, and posts it through ApiService on
 * RxJava. Next it fills a LogsBean and hands it to PostLogService. Failures before the request are
 * reported as PushResultEvent codes: -1 for no network, -5 when no registration ID appears, and -6
 * when device info is missing.
 */
package com.weather.spt.service;

import android.app.IntentService;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import co.weather.app.R;

import com.google.gson.Gson;
import com.weather.spt.api.ApiService;
import com.weather.spt.api.client.ApiClient;
import com.weather.spt.app.WeatherApplication;
import com.weather.spt.bean.LogsBean;
import com.weather.spt.db.Area;
import com.weather.spt.event.PushResultEvent;
import com.weather.spt.util.AppUtils;
import com.weather.spt.util.CommonUtils;
import com.weather.spt.util.NetworkUtils;
import com.weather.spt.util.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegisterPushService extends IntentService {
    private String channelId = "channelId_1";
    private String channelName = "channelName_1";
    private Notification notification = null;
    /**
     * Misses of the current intent's polling; set back to 0 when polling ends either way.
     */
    private int retryCount;

    public RegisterPushService() {
        super("RegisterPushService");
    }

    /**
     * Each call queues a new intent, and IntentService handles the intents one at a time on its
     * worker thread.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, RegisterPushService.class);
        context.startService(intent);
    }

    public void postRegistration(JSONObject jsonObject) {
        // A fresh ApiService proxy is created from ApiClient's Retrofit on every call.
        ApiService apiService = ApiClient.getRetrofit().create(ApiService.class);

        //后台线程发请求，主线程处理结果
        apiService.registerPush(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .doOnNext(new RegisterDoOnNextAction(this,jsonObject))
                .subscribe(new RegisterSuccessConsumer(this),new RegisterErrorConsumer(this));


    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.i("RegisterPushService", "onHandleIntent: 回调了");
        // With no network the -1 event is posted, and neither the registration nor the boot log is
        // sent.
        if (!NetworkUtils.isNetworkAvailable()) {   //无网络
            EventBus.getDefault().post(new PushResultEvent(-1, this.getResources().getString(R.string.internet_error)));
            return;
        }
        if (WeatherApplication.manufacturer != null
                && WeatherApplication.phoneInfo != null)
        {
            try {
                // Waits 1 s before polling and after each miss, since the registration ID may not
                // be ready right away.
                Thread.sleep(1000);
                //轮询推送注册ID
                for (int i = 0; i <= 5; i++) {
                    String registrationID = WeatherApplication.pushManager.getRegistrationId(this);
                    if (registrationID == null) {
                        registrationID = WeatherApplication.pushManager.getRegistrationId(this);
                        retryCount++;
                        // On the fifth miss the -5 failure is posted once, the count starts over
                        // for the next intent, and nothing is registered.
                        if (retryCount >= 5) {
                            retryCount = 0;
                            EventBus.getDefault().post(new PushResultEvent(-5, "设置预警信息推送失败，请重试"));
                            return;
                        }
                        Log.i("RegisterPushService", "设置预警推送-获取RregistrationID失败");
                        Thread.sleep(1000);
                    } else {
                        retryCount = 0;
                        Log.i("RegisterPushService", "设置预警推送成功");
                        break;
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            JSONObject jsonObject = new JSONObject();
            // Both fields stay empty strings unless the saved area supplies them.
            String xzcode = "";
            String location = "";
            try {
                //获取上次的地区
                if (!TextUtils.isEmpty(SpUtils.getString("last_area", this))) {
                    String areaStr = SpUtils.getString("last_area", this);
                    Area areaBean = new Gson().fromJson(areaStr, Area.class);
                    if (areaBean != null) {
                        String province = areaBean.getProvince();
                        String city = areaBean.getCityNmae();
                        String district = areaBean.getDistrict();
                        xzcode = areaBean.getAreaCode();
                        if (TextUtils.isEmpty(xzcode)) {
                            xzcode = "";
                        }
                        // location is set only when all three parts are present; for example,
                        // province P, city C and district D give "P-C-D".
                        if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(district)) {
                            location = province + "-" + city + "-" + district;
                        }
                    }
                }
                jsonObject.put("user_id", SpUtils.getString("userId", this));
                jsonObject.put("client_id", CommonUtils.getDeviceId(this));        //clientId
                jsonObject.put("app_type", "2");                         //app_type：2为安卓
                // The ID is read again here; a poll that found none has returned above.
                jsonObject.put("registration_id", WeatherApplication.pushManager.getRegistrationId(this));
                jsonObject.put("manufactory", WeatherApplication.manufacturer);         //厂商
                jsonObject.put("phone_info", WeatherApplication.phoneInfo);
                jsonObject.put("location", location);         //省-市-区
                jsonObject.put("last_city_code", xzcode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.i("RegisterPushService", "onHandleIntent: " + jsonObject.toString());

            // Only whether a token exists is logged; its value is masked.
            Log.i("RegisterPushService", "Content.Token=" + (TextUtils.isEmpty(SpUtils.getString("token", this)) ? "" : "******"));

            // Returns at once, since the request runs on an io thread and its result is handled by
            // the consumers.
            postRegistration(jsonObject);

            LogsBean logsbean = new LogsBean();

            logsbean.setDevID(CommonUtils.getDeviceId(this));
            logsbean.setMobile(SpUtils.getString("mobile", this));
            logsbean.setUserID(SpUtils.getString("userId", this));
            logsbean.setEventType("boot");
            logsbean.setDevType(WeatherApplication.phoneInfo);
            logsbean.setDevOS("android");
            logsbean.setOSVersion(WeatherApplication.osVersion);
            logsbean.setAppVersion(AppUtils.getVersionName(this));

            String area = SpUtils.getString("last_area", this);
            Log.i("RegisterPushService", "onHandleIntent: Content.LAST_AREA=last_area");
            try{
                // Coordinates and the area number are added only when last_area is present and
                // contains no "Unknown" text.
                if (!TextUtils.isEmpty(area) && !area.contains("Unknown")) {
                    Area areaBean = new Gson().fromJson(area, Area.class);
                    logsbean.setLat(Double.parseDouble(areaBean.getLat()));
                    logsbean.setLng(Double.parseDouble(areaBean.getLng()));
                    logsbean.setAreaNum(Integer.valueOf(areaBean.getAreaCode()));
                }
                // This call is inside the try, so any parse failure above, such as a null or
                // non-numeric lat, lng or area code, skips posting the log.
                PostLogService.postLog(getApplicationContext(), logsbean);

            } catch (Exception e){
                Log.i("RegisterPushService"," error = "+e.getLocalizedMessage());
            }

        } else {

            // -6 is posted when either the manufacturer or the phone info is null, and nothing is
            // sent in that case.
            EventBus.getDefault().post(new PushResultEvent(-6, "设置预警信息推送失败，请重试"));
            Log.w("RegisterPushService", "onHandleIntent: MANUFACTOR PHONE_INFO获取失败");
        }
    }

}
