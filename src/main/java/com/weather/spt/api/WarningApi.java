/*
 * Declares Retrofit calls for reading, adding, toggling and deleting a user's alert push settings;
 * each returns a Call that the caller must execute or enqueue.
 */
package com.weather.spt.api;

import com.weather.spt.bean.BaseBean;
import com.weather.spt.bean.WarningInformationAdd;
import com.weather.spt.bean.WarningInformationQuery;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The alert (warning) push settings of a user or device. The screens call the same endpoint under
 * several names: three names query the settings, four add them.
 */
public interface WarningApi {

    /**
     * Both ids go as query parameters, and Retrofit leaves out any one passed as null.
     */
    @GET("warning/query")
    Call<WarningInformationQuery> queryAlarmSettings(@Query("user_id") String userId, @Query("client_id") String deviceId);

    @GET("warning/query")
    Call<WarningInformationQuery> queryWarnings(@Query("user_id") String userId, @Query("client_id") String deviceId);

    @GET("warning/query")
    Call<WarningInformationQuery> queryWarningInformation(@Query("user_id") String userId, @Query("client_id") String clientId);

    /**
     * The list goes as the JSON body, written by the Gson converter since it is not a JSONObject,
     * with user_id in the query.
     */
    @POST("warning/add")
    Call<BaseBean> addAlarmSetting(@Query("user_id") String userId, @Body List<WarningInformationAdd> warnings);

    @POST("warning/add")
    Call<BaseBean> addWarnings(@Query("user_id") String userId, @Body List<WarningInformationAdd> warnings);

    @POST("warning/add")
    Call<BaseBean> addWarningInformation(@Query("user_id") String userId, @Body List<WarningInformationAdd> warnings);

    @POST("warning/add")
    Call<BaseBean> addWarning(@Query("user_id") String userId, @Body List<WarningInformationAdd> warnings);

    /**
     * Form-encoded body; status is a primitive, so it is always sent.
     */
    @FormUrlEncoded
    @POST("warning/push-status")
    Call<BaseBean> updatePushStatus(@Field("client_id") String deviceId, @Field("user_id") String userId,
                                    @Field("status") int status);

    @FormUrlEncoded
    @POST("warning/update")
    Call<BaseBean> updateAlarmSetting(@Field("id") int id, @Field("status") int status);

    /**
     * Removes one setting by its id; the reply carries only status and desc.
     */
    @FormUrlEncoded
    @POST("warning/delete")
    Call<BaseBean> deleteAlarmSetting(@Field("id") int id);
}
