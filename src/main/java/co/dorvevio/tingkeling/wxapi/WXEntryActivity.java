/*
 * Handles WeChat SDK callbacks for a sign-in request, swaps the returned authorization code for an
 * access token over HTTP, and closes the screen on cancel, refusal or error. onCreate and
 * onNewIntent pass the incoming intent to the IWXAPI, which calls back onReq or onResp. A
 * successful onResp calls fetchAccessToken, which builds a URL on weChatServer() and enqueues an
 * OkHttp call answered by AccessTokenCallback; fetchUserInfo works the same way with
 * UserInfoCallback. The static isLoginAuth flag is set by startWeChatLogin before the request is
 * sent and is shared by every instance. On API 26 with a translucent or floating window, onCreate
 * clears the declared orientation by reflection and setRequestedOrientation drops requests.
 */
package co.dorvevio.tingkeling.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import co.weather.app.R;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {
    /**
     * One client per activity instance, shared by both request methods.
     */
    private final OkHttpClient httpClient = new OkHttpClient();
    /**
     * Assigned in onCreate; onNewIntent depends on that having run first.
     */
    private IWXAPI wxApi;
    /**
     * Static, so a value set before WeChat opens this activity is still there in the new instance.
     */
    static boolean isLoginAuth = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Applies only on API 26 and only for a translucent or floating window theme; the reset
        // runs before super.onCreate.
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.O && isWindowTranslucent()) {
            final boolean result = unlockScreenOrientation();
            Log.d("WeChat", "onCreate fixOrientation when Oreo, result = " + result);
        }
        super.onCreate(savedInstanceState);

        // handleIntent parses the intent and calls back onReq or onResp on this handler.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the new one.
        setIntent(intent);

        wxApi.handleIntent(intent, this);
        // The screen closes right after dispatch. An HTTP call that onResp already enqueued keeps
        // running, and its callback still holds this activity.
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {

        // Both known request types are only logged; any other type is ignored.
        switch (baseReq.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                Log.d("WeChat", "getMessage from wx");
                break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                Log.d("WeChat", "showMessage from wx");

                break;
            default:
                break;
        }
    }

    /**
     * If WeChat is missing, only a toast is shown and the flag is left unchanged. Otherwise the
     * flag is stored and an auth request with the user-info scope is sent.
     */
    public static void startWeChatLogin(Context context, IWXAPI wxApi, Boolean isLoginAuth) {
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(context.getApplicationContext(), R.string.not_install_weChat, Toast.LENGTH_SHORT).show();
        } else {
            // The class name is needed because the parameter has the same name and hides the
            // static field.
            WXEntryActivity.isLoginAuth = isLoginAuth;
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "app_wechat";
            wxApi.sendReq(req);
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Same condition as in onCreate. On those devices orientation requests are only logged,
        // never applied.
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.O && isWindowTranslucent()) {
            Log.d("WeChat", "avoid calling setRequestedOrientation when Oreo.");
        } else {
            super.setRequestedOrientation(requestedOrientation);
        }
    }

    /**
     * Reads the internal Window styleable array by reflection, obtains the theme's values for it,
     * and passes them to the hidden ActivityInfo.isTranslucentOrFloating. Any reflection failure
     * is logged and gives false, so the API 26 workaround is skipped. The TypedArray is recycled
     * in finally, even on failure.
     */
    private boolean isWindowTranslucent() {
        boolean result = false;
        TypedArray ta = null;
        try {
            // 获取Android OS源生R.styleable.Window数组
            final Class<?> styleableClass = Class.forName("com.android.internal.R$styleable");
            final Field windowField = styleableClass.getField("Window");
            final int[] windowStyle = (int[]) windowField.get(null);
            ta = obtainStyledAttributes(windowStyle);
            // 通过反射获取isTranslucentOrFloating方法
            final Method isTranslucent = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            isTranslucent.setAccessible(true);
            result = (boolean) isTranslucent.invoke(null, ta);// 返回该属性的值
            isTranslucent.setAccessible(false);// 重新设置为禁止访问
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (ta != null) {
                ta.recycle();
            }
        }
        return result;
    }

    /**
     * Sets screenOrientation in the activity's private mActivityInfo to UNSPECIFIED. Returns true
     * only if every reflective step succeeded.
     */
    private boolean unlockScreenOrientation() {
        boolean result = false;
        try {
            Field active = Activity.class.getDeclaredField("mActivityInfo");
            active.setAccessible(true);
            ActivityInfo info = (ActivityInfo) active.get(WXEntryActivity.this);
            info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            active.setAccessible(false);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    @Override
    public void onResp(BaseResp baseResp) {
        Log.i("WeChat", "微信登录错误码:" + baseResp.errCode);
        Log.i("WeChat", "微信登录错误信息:" + baseResp.errStr);
        switch (baseResp.errCode) {
            // A response that is not a SendAuth.Resp throws ClassCastException, which is caught
            // and finishes the screen, as does any failure building or enqueuing the token
            // request.
            case BaseResp.ErrCode.ERR_OK:
                //用户同意
                try {
                    SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                    fetchAccessToken(resp.code);
                } catch (Exception e) {
                    e.printStackTrace();
                    finish();
                }
                break;
            // Cancel and refusal share one path. Other error codes are only logged here.
            case BaseResp.ErrCode.ERR_USER_CANCEL:
            case BaseResp.ErrCode.ERR_AUTH_DENIED://用户拒绝授权
                finish();
                Log.d("WeChat", "微信失败");
                break;
            default:
                break;
        }
    }

    /**
     * WeChat's sign-in server: the setting "wechat.server" (a system property), by default
     * https://api.weixin.qq.com/; runs here point it at the stub server.
     */
    static String weChatServer() {
        return System.getProperty("wechat.server", "https://api.weixin.qq.com/");
    }

    /**
     * The code from WeChat is appended unencoded; the reply is handled asynchronously by
     * AccessTokenCallback.
     */
    private void fetchAccessToken(String code) throws Exception {
        String url = weChatServer() + "sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code=" + code + "&grant_type=authorization_code";
        requestJson(url);
    }

    /**
     * Failures building or sending the request close the activity.
     */
    final void fetchUserInfo(String accessToken, String openId) {
        // Token and openid are appended unencoded, like the code in fetchAccessToken.
        String url = weChatServer() + "sns/userinfo?access_token=" + accessToken + "&openid=" + openId;
        try {
            requestJsonAndReport(url);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * enqueue returns at once. OkHttp runs the callback on its own background thread, not the main
     * thread.
     */
    public void requestJson(String url) {
        final Request request = new Request.Builder().url(url).get().build();
        httpClient.newCall(request).enqueue(new AccessTokenCallback(this));
    }

    public void requestJsonAndReport(String url) {
        final Request request = new Request.Builder().url(url).get().build();
        httpClient.newCall(request).enqueue(new UserInfoCallback(this));
    }
}
