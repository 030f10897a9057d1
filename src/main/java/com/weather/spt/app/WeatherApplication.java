package com.weather.spt.app;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.weather.spt.util.AppLifecycleCallback;
import com.weather.spt.util.CommonUtils;
import com.weather.spt.util.PhoneUtils;

/**
 * The application: sets up what the screens rely on being ready before any of them starts.
 */
public class WeatherApplication extends Application {

    /** The WeChat app id, as WXEntryActivity registers it. */
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    public static String manufacturer;
    public static String phoneInfo;
    public static String osVersion;

    /** The WeChat API object (registered with the app id) that WeChat sign-in sends its request through. */
    public static IWXAPI weChatApi;

    public static PushHelper pushManager;

    /** True while MainActivity is alive; screens opened from outside fall back to it when false. */
    public static boolean isMainActive;

    public static Application.ActivityLifecycleCallbacks lifecycleCallback;

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        CommonUtils.initBarHeights(this);
        manufacturer = PhoneUtils.getManufacturer(this);
        phoneInfo = PhoneUtils.getPhoneInfo(this);
        osVersion = Build.VERSION.RELEASE;
        weChatApi = WXAPIFactory.createWXAPI(this, WECHAT_APP_ID, false);
        weChatApi.registerApp(WECHAT_APP_ID);
        pushManager = new PushHelper();
        lifecycleCallback = new AppLifecycleCallback();
        registerActivityLifecycleCallbacks(lifecycleCallback);
    }

    public static Context getContext() {
        return context;
    }

    public static WeatherApplication getAppState(Context context) {
        return (WeatherApplication) context.getApplicationContext();
    }

    /** Nothing registers listeners on the application; fragments call this as they tear down. */
    public void removeListener(Object listener) {
    }
}
