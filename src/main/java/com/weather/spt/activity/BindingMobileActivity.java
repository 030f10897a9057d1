/*
 * Binds a mobile number in two steps, both through RegisterPresenter, which reports back through
 * the BindingView callbacks. Requesting a code validates the number and sends it with the device
 * id, and a successful reply starts a 60-second countdown. Confirming merges the registration JSON
 * stored in AppState with the code, device id, app type and push registration id, then asks the
 * presenter to bind. On success the session is saved in SpUtils and AppState, tracked screens are
 * closed and the personal page opens. On a request error the buttons become clickable again.
 */
package com.weather.spt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import co.weather.app.R;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.weather.spt.app.AppState;
import com.weather.spt.app.WeatherApplication;
import com.weather.spt.bean.LoginUserBean;
import com.weather.spt.event.EventMessage;
import com.weather.spt.common.ActivityHelper;
import com.weather.spt.common.BaseActivity;
import com.weather.spt.presenter.RegisterPresenter;
import com.weather.spt.presenter.BindingView;
import com.weather.spt.util.CommonUtils;
import com.weather.spt.util.Md5Utils;
import com.weather.spt.util.NetworkUtils;
import com.weather.spt.util.SpUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

public class BindingMobileActivity extends BaseActivity implements View.OnClickListener, BindingView {

    private EditText mobileEditText;
    private EditText codeEditText;
    private Button confirmButton;
    TextView getCodeButton;
    private ProgressBar loadingBar;
    /**
     * Kept from the last submit so onLoginSuccess can store the bound number.
     */
    private String mobile;
    private String imei;
    private RegisterPresenter presenter;

    private void initPresenter() {
        presenter = new RegisterPresenter();
        // Called after initViews in onCreate; the presenter's replies call back into this
        // activity.
        presenter.attachView(this);
    }

    private void requestVerifyCode() {
        mobile = mobileEditText.getText().toString();
        imei = CommonUtils.getDeviceId(this);
        // Checks run in order and stop at the first failure: empty number, bad format, then no
        // network (network type 0).
        if (TextUtils.isEmpty(mobile)) {
            mobileEditText.setError(getString(R.string.mobile_nonull));
            mobileEditText.requestFocus();
        } else if (!CommonUtils.isMobileNumber(mobile)) {
            mobileEditText.setError(getString(R.string.mobile_error));
            mobileEditText.requestFocus();
        } else if (NetworkUtils.getNetworkType(this) == 0) {
            loadingBar.setVisibility(View.GONE);
            Toast.makeText(this, getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
        } else {
            loadingBar.setVisibility(View.VISIBLE);
            JsonObject paramsJson = new JsonObject();
            try {
                paramsJson.addProperty("mobile", mobile);
                paramsJson.addProperty("imei", imei);
                // Two MD5 digests, each built from the device id, a fixed text and the number, are
                // sent alongside the raw values.
                paramsJson.addProperty("md5_imei", Md5Utils.md5(imei + "linkcm" + mobile));
                paramsJson.addProperty("md5_imei_test", Md5Utils.md5(imei + "linkcm_test" + mobile));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The get-code button stays disabled until onVerifyCodeResult or onRequestError makes
            // it clickable again.
            presenter.sendVerifyCode(imei, paramsJson);
            getCodeButton.setClickable(false);
        }
    }

    private void submitBinding() {
        mobile = mobileEditText.getText().toString();
        String code = codeEditText.getText().toString();
        imei = CommonUtils.getDeviceId(this);
        if (TextUtils.isEmpty(mobile)) {
            mobileEditText.setError(getString(R.string.mobile_nonull));
            mobileEditText.requestFocus();
        } else if (!CommonUtils.isMobileNumber(mobile)) {
            mobileEditText.setError(getString(R.string.mobile_error));
            mobileEditText.requestFocus();
        } else if (TextUtils.isEmpty(code)) {
            codeEditText.setError(getString(R.string.vcode_nonull));
            codeEditText.requestFocus();
        } else if (NetworkUtils.getNetworkType(this) == 0) {
            Toast.makeText(this, getString(R.string.net_null), Toast.LENGTH_SHORT).show();
        } else {
            loadingBar.setVisibility(View.VISIBLE);
            JsonObject paramsJson = new JsonObject();
            try {
                // The registration JSON must already be stored in AppState; without it the bind
                // stops here with a failure toast.
                if (AppState.registerJson == null) {
                    loadingBar.setVisibility(View.GONE);
                    Toast.makeText(this, getString(R.string.failure), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Parsed afresh on each submit; the code, device id, app type "2" and push
                // registration id are then added on top.
                paramsJson = new JsonParser().parse(AppState.registerJson).getAsJsonObject();
                paramsJson.addProperty("sms_code", code);
                paramsJson.addProperty("client_id", imei);
                paramsJson.addProperty("app_type", "2");
                paramsJson.addProperty("registration_id", WeatherApplication.pushManager.getRegistrationId(this));
            } catch (Exception e) {
                e.printStackTrace();
                loadingBar.setVisibility(View.GONE);
            }
            presenter.bindMobile(mobile, paramsJson);
            // Stays disabled until onLoginSuccess or onRequestError makes it clickable again.
            confirmButton.setClickable(false);
        }
    }

    private void clearUserData() {
        // Drops the "userLocalData" preference and posts EventMessage(2) on the default EventBus
        // so its subscribers can react.
        SpUtils.remove(getApplicationContext(), "userLocalData");
        EventBus.getDefault().post(new EventMessage(2));
    }

    //验证码倒计时
    private CountDownTimer countDownTimer = new BindingMobileCountDownTimer(this, 60000L, 1000L);

    /**
     * Each view looked up here is null-checked before a listener is attached.
     */
    public void initViews() {

        ImageView backButton = (ImageView) findViewById(R.id.back);
        mobileEditText = (EditText) findViewById(R.id.mobile_EditText);
        codeEditText = (EditText) findViewById(R.id.verification_code_EditText);
        getCodeButton = (TextView) findViewById(R.id.get_vcode);
        confirmButton = (Button) findViewById(R.id.bt_confirm);
        loadingBar = (ProgressBar) findViewById(R.id.loading_progressbar);

        if (backButton != null) {
            backButton.setOnClickListener(this);
        }

        if (getCodeButton != null) {
            getCodeButton.setOnClickListener(this);
        }

        if (confirmButton != null) {
            confirmButton.setOnClickListener(this);
        }
    }

    @Override
    public void onLoginSuccess(LoginUserBean bean) {
        // Status 0 means the number was bound; any other status shows the response's desc text.
        if (bean.getStatus() == 0) {
            AppState.isLogin = true;
            SpUtils.putString("token", bean.getToken(), this);//存储token
            SpUtils.putString("mobile", mobile, this);//存储手机号
            SpUtils.putBoolean("isLogin", true, this);//存储登录标志
            SpUtils.putString("userId", String.valueOf(bean.getUser_id()), this);//存储登录用户用户ID
            SpUtils.putString("clientId", CommonUtils.getDeviceId(this), this);
            CrashReport.setUserId(SpUtils.getString("userId", this));
            // Built from the values just saved; for example, token "t", user id "7" and client id
            // "d" give "t&7&d", so the writes above must come first.
            AppState.authToken = SpUtils.getString("token", getContext())
                    + "&" + SpUtils.getString("userId", getContext())
                    + "&" + SpUtils.getString("clientId", getContext());
            AppState.userHomeAndSchool.getData().setHome(bean.getData().getHome());
            AppState.userHomeAndSchool.getData().setChildren(bean.getData().getChildren());
            // The whole response bean is saved as JSON under "HomeAndSchoolBean".
            SpUtils.putString("HomeAndSchoolBean", new Gson().toJson(bean), this);// 保存因家校信息到本地化
            clearUserData();
            // ActivityHelper closes the screens it tracks, then the personal page is started and
            // this screen finishes.
            ActivityHelper.finishAll();
            this.startActivity(new Intent(this, PersonalActivity.class));
            finish();

        } else {
            Toast.makeText(this, bean.getDesc(), Toast.LENGTH_SHORT).show();
        }
        // Runs for both outcomes.
        loadingBar.setVisibility(View.GONE);
        confirmButton.setClickable(true);
    }

    @Override
    public void onRequestError(Throwable e) {
        loadingBar.setVisibility(View.GONE);
        getCodeButton.setClickable(true);
        confirmButton.setClickable(true);
        Toast.makeText(this, getString(R.string.failure), Toast.LENGTH_SHORT).show();
        // String.valueOf turns a null message into the text "null" for the log.
        Log.e("BaseActivity", String.valueOf(e.getMessage()));
    }

    @Override
    public void onVerifyCodeResult(HashMap<String, Object> result) {
        // The status arrives as a boxed Double, hence the cast. Status 0 keeps the button disabled
        // and starts the countdown; 105 shows the "already" message and any other value the
        // failure text, and both of those make the button clickable again.
        if ((double) result.get("status") == 0) {//验证码下发成功
            loadingBar.setVisibility(View.GONE);
            Toast.makeText(this, getString(R.string.send_success), Toast.LENGTH_SHORT).show();
            getCodeButton.setBackgroundResource(R.drawable.vcode_pressed_style);
            getCodeButton.setClickable(false);
            countDownTimer.start();
        } else if ((double) result.get("status") == 105) {
            loadingBar.setVisibility(View.GONE);
            Toast.makeText(this, getString(R.string.already), Toast.LENGTH_SHORT).show();
            getCodeButton.setClickable(true);
        } else {
            loadingBar.setVisibility(View.GONE);
            Toast.makeText(this, getString(R.string.code_fail), Toast.LENGTH_SHORT).show();
            getCodeButton.setClickable(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.get_vcode:
                requestVerifyCode();
                break;
            case R.id.bt_confirm:
                submitBinding();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_phone);
        pageTag = "bindingMobile";
        // Views are looked up before the presenter is attached, so its callbacks find them set.
        initViews();
        initPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled so countdown ticks stop once the screen is gone.
        countDownTimer.cancel();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Analytics page timing ends before the session pause and starts after the session resume.
        MobclickAgent.onPageEnd("绑定手机页");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("绑定手机页");
        MobclickAgent.onResume(this);
    }

    private final String pageName = "绑定手机页";
}
