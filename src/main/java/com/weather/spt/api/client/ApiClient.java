/*
 * Builds one shared Retrofit instance lazily on first call: org.json bodies go through a custom
 * converter ahead of Gson, RxJava 1 Observables are supported, and callbacks are posted to the
 * main thread.
 */
package com.weather.spt.api.client;

import android.os.Handler;
import android.os.Looper;

import com.weather.spt.api.ApiUrls;

import org.json.JSONObject;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** The one Retrofit client of the app: the server's base address, Gson, RxJava 1 calls. */
public final class ApiClient {

    private static Retrofit retrofit;

    private ApiClient() {
    }

    /**
     * synchronized so two threads calling it first cannot build two instances.
     */
    public static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            // Converter factories are asked in the order they were added, and Gson accepts any
            // type, so the JSONObject factory must be added first.
            retrofit = new Retrofit.Builder()
                    .baseUrl(ApiUrls.BASE_URL)
                    .addConverterFactory(new JsonObjectConverterFactory())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    // Callbacks on the main thread, as Retrofit does by itself only on an Android VM.
                    .callbackExecutor(new Executor() {
                        private final Handler handler = new Handler(Looper.getMainLooper());

                        @Override
                        public void execute(Runnable command) {
                            // Queues the callback on the main looper; callbacks of enqueued Calls
                            // run here, while Observable calls do not go through this executor.
                            handler.post(command);
                        }
                    })
                    .build();
        }
        return retrofit;
    }

    /** Sends an org.json.JSONObject body as its own JSON text (Gson would send its inner map). */
    static final class JsonObjectConverterFactory extends Converter.Factory {
        private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                              Annotation[] methodAnnotations, Retrofit retrofit) {
            // Returning null declines the type, so Retrofit moves on to Gson; the check is exact,
            // so a subclass declared as the parameter type also falls to Gson.
            if (type != JSONObject.class) {
                return null;
            }
            return new Converter<JSONObject, RequestBody>() {
                @Override
                public RequestBody convert(JSONObject value) {
                    return RequestBody.create(JSON, value.toString());
                }
            };
        }
    }
}
