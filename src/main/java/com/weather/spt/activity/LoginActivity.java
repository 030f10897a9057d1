/*
 * Phone-number and password sign-in screen. It checks the form, sends the credentials to a
 * LoginPresenter, and handles the presenter's LoginView callbacks. attemptLogin stores the mobile
 * number, password and device id in fields, builds a JSON body and calls the presenter;
 * onLoginResult or onLoginFailed later receives the outcome. On success it saves the session
 * values through SpUtils, updates AppState, rebuilds the user's stored areas and announces them on
 * EventBus, posts a login log, and opens PersonalActivity in place of this screen. The success
 * path and logLogin both read the mobile field set by attemptLogin, so they depend on that earlier
 * call.
 */
package com.weather.spt.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import co.weather.app.R;
import co.dorvevio.tingkeling.wxapi.WXEntryActivity;

import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.weather.spt.app.WeatherApplication;
import com.weather.spt.bean.CityBean;
import com.weather.spt.bean.LoginUserBean;
import com.weather.spt.bean.LogsBean;
import com.weather.spt.common.ActivityHelper;
import com.weather.spt.app.AppState;
import com.weather.spt.common.BaseActivity;
import com.weather.spt.db.Area;
import com.weather.spt.event.EventMessage;
import com.weather.spt.presenter.LoginPresenter;
import com.weather.spt.presenter.LoginView;
import com.weather.spt.service.PostLogService;
import com.weather.spt.util.CommonUtils;
import com.weather.spt.util.NetworkUtils;
import com.weather.spt.util.SpUtils;
import com.weather.spt.util.XmlDataParser;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A login screen that offers login via phone number/password.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginView {

    /**
     * Page name passed to MobclickAgent in onResume and onPause, so analytics count the time this
     * screen is visible.
     */
    private final String pageName = "登录页";

    // UI references.
    private EditText mobileEdit;
    private EditText passwordEdit;
    private TextView registerText;
    private TextView forgetPwdText;
    private ImageView backButton;
    private Button confirmButton;
    private ProgressBar loadingBar;
    private ImageView weChatLoginButton;


    /**
     * Filled by attemptLogin when the user submits, not when the text changes. The result callback
     * later saves mobile and logs it, so it uses the number from the last submitted attempt even
     * if the field has been edited since.
     */
    private String mobile;
    private String password;
    private String clientId;
    /**
     * Created and attached to this view in onCreate before any login can be submitted.
     */
    LoginPresenter loginPresenter;

    /**
     * 通过api接口登录后的返回数据，记录日志进行发送，需要传递参数mobile，uid
     *  @param uid
     */
    private void logLogin(int uid) {
        // Builds a "login" event log from the device id, the user id returned by the server, and
        // the mobile number captured at submit time. Location is added only when the stored
        // last_area JSON is non-empty and does not contain "Unknown". Its lat and lng strings are
        // parsed as doubles and its area code as an integer, e.g. lat "39.9" becomes 39.9.
        LogsBean log = new LogsBean();
        log.setDevID(CommonUtils.getDeviceId(LoginActivity.this));
        log.setUserID(String.valueOf(uid));
        log.setMobile(mobile);
        log.setEventType("login");
        String lastArea = SpUtils.getString("last_area", this);
        try {
            if (!TextUtils.isEmpty(lastArea) && !lastArea.contains("Unknown")) {
                Gson gson = new Gson();
                Area mLastArea = gson.fromJson(lastArea, Area.class);
                log.setLat(Double.parseDouble(mLastArea.getLat()));
                log.setLng(Double.parseDouble(mLastArea.getLng()));
                log.setAreaNum(Integer.valueOf(mLastArea.getAreaCode()));
            }
            // The post sits inside the same try as the parsing. If last_area is malformed, the log
            // is not sent at all; it is not sent without a location.
            PostLogService.postLog(getApplicationContext(), log);
        } catch (Exception e) {
            Log.i("BaseActivity", " error = " + e.getLocalizedMessage());
        }
    }
    /**
     * Replaces the locally stored userLocalData with the area list from the login response. It
     * posts an EventMessage with code 2 on the default EventBus after either branch, so
     * subscribers are told whether the list was cleared or rewritten.
     */
    private void syncUserAreas(List<CityBean> cityBeans) {
        // An empty list deletes the stored key instead of saving an empty JSON array.
        // onLoginResult passes an empty list when the server sent none.
        if (cityBeans.size() == 0) {//删除本地
            SpUtils.remove(getApplicationContext(), "userLocalData");
        } else {
            List<Area> areas = Collections.synchronizedList(new ArrayList<Area>());
            for (CityBean cityBean : cityBeans) {
                Area area = new Area();
                area.setAreaType(0);
                area.setCid(cityBean.getId());
                area.setAreaCode(cityBean.getArea_code());
                // Each Area gets type 0, the city id and the area code. Its display name comes
                // from XmlDataParser using area_code parsed as an int, so a non-numeric code
                // throws NumberFormatException out of this method.
                area.setName(XmlDataParser.getRegionName(LoginActivity.this.getApplication() , Integer.parseInt(cityBean.getArea_code())));
                areas.add(area);
            }
            //转换成json串保存
            Gson gson = new Gson();
            String userlocaldata = gson.toJson(areas);
            SpUtils.putString("userLocalData", userlocaldata, getApplicationContext());
        }
        EventBus.getDefault().post(new EventMessage(2));
    }


    /**
     * Calls ActivityHelper.finishAll before starting PersonalActivity. This activity registered
     * itself with ActivityHelper in onCreate.
     */
    private void gotoPersonalCenter(){

        ActivityHelper.finishAll();

        startActivity(new Intent(this, PersonalActivity.class));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * The layout must be set before bindViews looks up views. The presenter is attached after the
     * views exist because its callbacks use loadingBar and confirmButton. The permission prompt
     * may appear as soon as the screen opens.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // pageTag "login" tags this screen.
        pageTag = "login";
        bindViews();
        requestPhonePermission();
        loginPresenter = new LoginPresenter();
        loginPresenter.attachView(this);
        ActivityHelper.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Hides the spinner if it is still visible when the screen is torn down, for example when
        // it is destroyed while a login request is pending.
        if (loadingBar.isShown()) {
            loadingBar.setVisibility(View.GONE);
        }
        super.onDestroy();
    }

    /**
     * The five clickable views all share this activity as their listener, and onClick tells them
     * apart by view id.
     */
    private void bindViews() {
        // Set up the login form.
        registerText = (TextView) findViewById(R.id.to_register);
        forgetPwdText = (TextView) findViewById(R.id.forget_pwd);
        backButton = (ImageView) findViewById(R.id.back);
        confirmButton = (Button) findViewById(R.id.bt_confirm);
        mobileEdit = (EditText) findViewById(R.id.mobile_EditText);
        passwordEdit = (EditText) findViewById(R.id.password_EditText);
        loadingBar = (ProgressBar) findViewById(R.id.loading_progressbar);
        weChatLoginButton =  (ImageView) findViewById(R.id.img_weChat_login);

        forgetPwdText.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        registerText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        weChatLoginButton.setOnClickListener(this);
    }

    /**
     * On API 23 and above, asks for READ_PHONE_STATE if it has not been granted. It first shows a
     * dialog that cannot be cancelled: the negative button closes the screen, and the positive
     * button starts the system request with code 129, which onRequestPermissionsResult handles.
     * Below API 23 nothing is shown, because permissions are granted at install time.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestPhonePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                builder.setCancelable(false);
                String message = "无法取得相应权限，是否获取权限？";
                builder.setMessage(message);

                builder.setNegativeButton(getString(R.string.clos), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });

                builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 129);
                    }
                });

                builder.show();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The phone-state permission is rechecked directly instead of using the arrays, which are
        // empty when the request was interrupted; a denial closes the screen.
        if (requestCode == 129 && checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            //do nothing
        } else if (requestCode == 129 && checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            finish();
        }
        // Forwarded to the superclass for every request code, including 129.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Attempts to sign in the account specified by the login form.
     * If there are form errors (invalid mobile, missing fields, etc.), the
     * errors are presented and no actual login attempt is made.
     */
    public void attemptLogin() {
        // Store values at the time of the login attempt.
        mobile = mobileEdit.getText().toString();
        password = passwordEdit.getText().toString();
        // clientId is the device id. It goes into the request body here and is saved again under
        // clientId after a successful login.
        clientId = CommonUtils.getDeviceId(LoginActivity.this);
        // Check for a valid mobile address.
        if (TextUtils.isEmpty(mobile)) {
            mobileEdit.setError(getString(R.string.account_nonull));
            mobileEdit.requestFocus();
        } else if (!CommonUtils.isMobileNumber(mobile)) {
            Toast.makeText(this, getString(R.string.mobile_error), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(password)) {

            passwordEdit.setError(getString(R.string.pws_nonull));
            passwordEdit.requestFocus();
        } else {
            // Checks stop at the first failure, in this order: empty mobile, invalid mobile, empty
            // password, then a network type of 0. Only when all pass is the spinner shown and a
            // request sent.
            if (NetworkUtils.getNetworkType(this) == 0) {
                Toast.makeText(this, getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
            } else {
                loadingBar.setVisibility(View.VISIBLE);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("password", password);
                    jsonObject.put("client_id", clientId);
                    // The mobile number is not part of this body; it is passed to login as a
                    // separate argument. app_type is sent as the string "2".
                    jsonObject.put("app_type", "2");
                    jsonObject.put("registration_id", WeatherApplication.pushManager.getRegistrationId(LoginActivity.this));
                    jsonObject.put("manufactor", WeatherApplication.manufacturer);
                    jsonObject.put("phone_info", WeatherApplication.phoneInfo);

                } catch (JSONException e) {
                    loadingBar.setVisibility(View.GONE);
                    e.printStackTrace();
                }
                // Stays disabled until a non-zero status in onLoginResult or a call to
                // onLoginFailed re-enables it, which blocks a second submit while a request is
                // outstanding. On success it stays disabled because the screen finishes.
                confirmButton.setClickable(false);
                loginPresenter.login(mobile, jsonObject);
                Log.i("BaseActivity", "   loginPresenter.login(mobile,jsonObject);---login: ");
            }
        }
        //隐藏虚拟键盘
        InputMethodManager controller = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // This runs on every path, including validation failures, so the soft keyboard is hidden
        // each time attemptLogin runs.
        controller.hideSoftInputFromWindow(passwordEdit
                .getWindowToken(), 0);
    }

    @Override
    public void onLoginResult(LoginUserBean result) {

        // Status 0 is the only success path. Statuses 100, 104 and 105 each show their own
        // message, and any other status reuses the message for 105. Every failure branch hides the
        // spinner and makes the confirm button clickable again.
        switch (result.getStatus()) {
            case 0:
                loadingBar.setVisibility(View.GONE);
                Toast.makeText(this, getString(R.string.login_success), Toast.LENGTH_SHORT).show();
                //更新登录状态
                AppState.isLogin = true;
                // Writes the keys token, mobile, isLogin, userId and clientId. buildPageViewLog
                // reads mobile and userId back, and the authToken below is rebuilt from three of
                // them.
                SpUtils.putString("token", result.getToken(), this);  //登录码
                SpUtils.putString("mobile", mobile, this);
                SpUtils.putBoolean("isLogin", true, this);
                SpUtils.putString("userId", String.valueOf(result.getUser_id()), this);
                SpUtils.putString("clientId", CommonUtils.getDeviceId(LoginActivity.this), this);
                CrashReport.setUserId(SpUtils.getString("userId", this));
                // authToken is "token&userId&clientId", read back from storage so it matches
                // exactly what was just saved.
                AppState.authToken = SpUtils.getString("token", this) + "&" + SpUtils.getString("userId", this) + "&" + SpUtils.getString("clientId", this);
                // Assumes AppState.userHomeAndSchool and its data are already non-null; only children
                // and home are overwritten.
                AppState.userHomeAndSchool.getData().setChildren(result.getData().getChildren());
                AppState.userHomeAndSchool.getData().setHome(result.getData().getHome());
                Gson gson = new Gson();
                // Saves the merged object as JSON under HomeAndSchoolBean so the stored copy
                // matches AppState.
                SpUtils.putString("HomeAndSchoolBean", gson.toJson(AppState.userHomeAndSchool), this);
                // A null area list becomes an empty list, so syncUserAreas clears the stored areas
                // instead of keeping older ones.
                if (result.getData().getUser_area().getList() == null) {
                    syncUserAreas(new ArrayList<CityBean>());
                } else {
                    syncUserAreas(result.getData().getUser_area().getList());
                }
                //发送日志
                logLogin(result.getUser_id());
                gotoPersonalCenter();
                finish();
                break;
            case 100:
                loadingBar.setVisibility(View.GONE);
                Toast.makeText(this, getString(R.string.login_error1), Toast.LENGTH_SHORT).show();
                confirmButton.setClickable(true);
                break;
            case 104:
                loadingBar.setVisibility(View.GONE);
                Toast.makeText(this, getString(R.string.login_error2), Toast.LENGTH_SHORT).show();
                confirmButton.setClickable(true);
                break;

            case 105:
                loadingBar.setVisibility(View.GONE);
                Toast.makeText(this, getString(R.string.login_error3), Toast.LENGTH_SHORT).show();
                confirmButton.setClickable(true);
                break;
            default:
                loadingBar.setVisibility(View.GONE);
                Toast.makeText(this, getString(R.string.login_error3), Toast.LENGTH_SHORT).show();
                confirmButton.setClickable(true);
                break;
        }
    }

    @Override
    public void onLoginFailed(Throwable throwable) {
        // Restores the form before showing a message. A socket timeout gets the failure text; any
        // other throwable is logged under tag "login" and shown as a generic login error.
        loadingBar.setVisibility(View.GONE);
        confirmButton.setClickable(true);
        if (throwable instanceof SocketTimeoutException) {
            Toast.makeText(this, getString(R.string.failure), Toast.LENGTH_SHORT).show();
        } else {
            Log.e("login", throwable.toString());
            Toast.makeText(this, getString(R.string.login_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a "pv" event log for the given page. mobile and userId come from storage, so they are
     * whatever the last successful login saved. Location follows the same last_area rules as
     * logLogin.
     */
    public LogsBean buildPageViewLog(String page) {
        LogsBean logsBean = new LogsBean();
        logsBean.setDevID(CommonUtils.getDeviceId(this));
        logsBean.setMobile(SpUtils.getString("mobile", this));
        logsBean.setUserID(SpUtils.getString("userId", this));
        logsBean.setEventType("pv");
        logsBean.setPage(page);
        String lastArea = SpUtils.getString("last_area", this);
        try {
            if (!TextUtils.isEmpty(lastArea) && !lastArea.contains("Unknown")) {
                Gson gson = new Gson();
                Area mLastArea = gson.fromJson(lastArea, Area.class);
                logsBean.setLat(Double.parseDouble(mLastArea.getLat()));
                logsBean.setLng(Double.parseDouble(mLastArea.getLng()));
                logsBean.setAreaNum(Integer.valueOf(mLastArea.getAreaCode()));
            }
        } catch (Exception e) {
            // On a parse failure the log keeps device, user, event type and page, without location.
            Log.i("BaseActivity", " error = " + e.getLocalizedMessage());
        }
        return logsBean;
    }

    @Override
    public void onClick(View v) {

        // Registration opens with request code 6666. Forgot-password first posts a page-view log
        // for app.forgot, then passes the current mobile field text as the phoneNumber extra.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.bt_confirm:
                attemptLogin();
                break;
            case R.id.to_register:
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivityForResult(intent, 6666);
                break;
            case R.id.forget_pwd:
                PostLogService.postLog(this, buildPageViewLog("app.forgot"));
                Intent intentForget = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
                intentForget.putExtra("phoneNumber", mobileEdit.getText().toString());
                startActivity(intentForget);
                break;

            case R.id.img_weChat_login:
                //  针对微信登录处理按钮事件
                WXEntryActivity.startWeChatLogin(this, WeatherApplication.weChatApi,false);
                break;


        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause use the same pageName, so each visible period
        // is bracketed.
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
    }
}
