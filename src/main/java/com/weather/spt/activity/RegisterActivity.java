/*
 * Runs phone-number registration in two steps: the user asks for an SMS code, then submits number,
 * code and password, and RegisterPresenter carries each request and answers through the LoginView
 * and RequestErrorCallback methods here. requestVerificationCode and submitRegistration check the
 * input, show the progress bar, lock their button and pass a JSONObject to the presenter. The
 * result and error callbacks hide the bar and unlock the buttons again. A successful code request
 * starts a 60-second countdown. The mobile field keeps the last number read, and onLoginResult
 * saves it with the session in SpUtils.
 */
package com.weather.spt.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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

import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.weather.spt.app.AppState;
import com.weather.spt.bean.AuthCodeBean;
import com.weather.spt.bean.CityBean;
import com.weather.spt.bean.LoginUserBean;
import com.weather.spt.bean.LogsBean;
import com.weather.spt.bean.UserBean;
import com.weather.spt.common.BaseActivity;
import com.weather.spt.db.Area;
import com.weather.spt.event.EventMessage;
import com.weather.spt.presenter.RegisterPresenter;
import com.weather.spt.presenter.LoginView;
import com.weather.spt.presenter.RequestErrorCallback;
import com.weather.spt.service.PostLogService;
import com.weather.spt.util.CommonUtils;
import com.weather.spt.util.Md5Utils;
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
 * 注册页面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, LoginView, RequestErrorCallback {


    /**
     * Page name given to MobclickAgent when the page starts in onResume and ends in onPause.
     */
    private final String pageName = "注册页";
    private Button confirmButton;
    private ImageView backButton;
    private EditText verificationCodeEditText;
    private EditText mobileEditText;
    private EditText passwordEditText;
    /**
     * Code button; locked while a code request is pending and after a code is sent, and unlocked
     * again by the error callbacks and by failed code results.
     */
    TextView getCodeTextView;
    private ProgressBar loadingProgressBar;
    RegisterPresenter presenter;
    /**
     * Device id read on each code request; sent as imei and mixed into both hashes.
     */
    private String imei;
    /**
     * Counts 60000 ms in 1000 ms ticks, so 60 ticks. It is made once with the activity and
     * cancelled in onDestroy, so no tick runs after the page is gone.
     */
    private CountDownTimer countDownTimer = new RegisterCountDownTimer(this, 60000, 1000);
    /**
     * Last values read from the inputs by the two request methods; mobile is read again later when
     * the login result saves the session.
     */
    private String mobile, smsCode, password;


    /**
     * Finds each view and makes this activity the click listener for back, get-code and confirm;
     * onCreate calls it after setContentView, because findViewById needs the layout to be in
     * place.
     */
    public void initViews() {
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        mobileEditText = (EditText) findViewById(R.id.mobile_EditText);
        verificationCodeEditText = (EditText) findViewById(R.id.verification_code_EditText);
        passwordEditText = (EditText) findViewById(R.id.password_EditText);
        getCodeTextView = (TextView) findViewById(R.id.get_vcode);
        getCodeTextView.setOnClickListener(this);
        confirmButton = (Button) findViewById(R.id.bt_confirm);
        confirmButton.setOnClickListener(this);
        loadingProgressBar = (ProgressBar) findViewById(R.id.loading_progressbar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        pageTag = "register";
        initViews();

        presenter = new RegisterPresenter();
        // attachView registers this activity as the view that receives every result and error
        // callback below.
        presenter.attachView(this);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the code countdown, so it cannot keep ticking against a finished page.
        countDownTimer.cancel();

    }

    @Override
    public void onClick(View view) {
        // Routes clicks by view id to closing the page, submitting the form or requesting a code.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.bt_confirm:
                submitRegistration();//注册
                break;
            case R.id.get_vcode:
                requestVerificationCode();
                break;
            default:

                break;
        }
    }

    @Override
    public void onCodeError(Throwable exception) {
        // Any failure (timeout, no connection, HTTP error) hides the progress bar and unlocks both
        // buttons, so the user can ask again.
        loadingProgressBar.setVisibility(View.GONE);
        Toast.makeText(RegisterActivity.this, getString(R.string.failure), Toast.LENGTH_SHORT).show();
        getCodeTextView.setClickable(true);
        confirmButton.setClickable(true);
    }

    /**
     * 发送验证码回调
     */
    @Override
    public void onAuthCodeResult(AuthCodeBean response) {
        // Status 0 means the code was sent: the button takes the pressed style, stays locked, and
        // the countdown starts. Any other status unlocks the button and shows a message.
        if (response.getStatus() == 0) {

            loadingProgressBar.setVisibility(View.GONE);
            Toast.makeText(RegisterActivity.this, getString(R.string.send_success), Toast.LENGTH_SHORT).show();
            getCodeTextView.setBackgroundResource(R.drawable.vcode_pressed_style);
            getCodeTextView.setClickable(false);
            countDownTimer.start();
        } else {
            // The SMS service's own message in other is preferred; desc is shown only when other
            // is null.
            if (response.getOther() != null) {//短信后台的验证失败信息
                loadingProgressBar.setVisibility(View.GONE);
                getCodeTextView.setClickable(true);
                Toast.makeText(RegisterActivity.this, response.getOther().getMSG(), Toast.LENGTH_SHORT).show();
            } else {
                loadingProgressBar.setVisibility(View.GONE);
                getCodeTextView.setClickable(true);
                Toast.makeText(RegisterActivity.this, response.getDesc(), Toast.LENGTH_SHORT).show();
            }

        }
    }


    /**
     * Stores the user's cities under userLocalData as a JSON list of Area, or removes that key
     * when the list is null; an empty list stores "[]". Each Area gets type 0, the city id and
     * code, and a name looked up by the numeric area code, so a non-numeric code throws
     * NumberFormatException. EventMessage(2) is posted in both cases.
     */
    private void saveCityList(List<CityBean> cityBeanList) {
        if (cityBeanList == null) {
            SpUtils.remove(getApplicationContext(), "userLocalData");
        } else {
            List<Area> areaList = Collections.synchronizedList(new ArrayList<Area>());
            for (CityBean item : cityBeanList) {
                Area area = new Area();
                area.setAreaType(0);
                area.setCid(item.getId());
                area.setAreaCode(item.getArea_code());
                area.setName(XmlDataParser.getRegionName(getApplication(), Integer.parseInt(item.getArea_code())));
                areaList.add(area);
            }
            SpUtils.putString("userLocalData", new Gson().toJson(areaList), getApplicationContext());

        }
        EventBus.getDefault().post(new EventMessage(2));
    }

    /**
     * 自动登录回调
     */
    @Override
    public void onLoginResult(LoginUserBean response) {
        // Status 0 saves the session and closes the page with RESULT_OK; any other status unlocks
        // both buttons so the user can try again.
        if (response.getStatus() == 0) {
            AppState.isLogin = true;
            // The authToken below is built by reading these keys back, so they must be written
            // first.
            SpUtils.putString("token", response.getToken(), this);
            SpUtils.putString("mobile", mobile, this);
            SpUtils.putBoolean("isLogin", true, this);//保存登录状态
            SpUtils.putString("userId", String.valueOf(response.getUser_id()), this);
            SpUtils.putString("clientId", CommonUtils.getDeviceId(this), this);//保存登录时使用的clientid到本地

            CrashReport.setUserId(SpUtils.getString("userId", this));
            // Joins token, user id and client id with "&"; for token "abc", user 42 and client
            // "dev1" the result is "abc&42&dev1".
            AppState.authToken = SpUtils.getString("token", this) + "&" + SpUtils.getString("userId", this) + "&"
                    + SpUtils.getString("clientId", this);

            // These lines assume AppState.userHomeAndSchool and its data are already set; if
            // either is null, this throws before the session is fully saved.
            AppState.userHomeAndSchool.getData().setChildren(response.getData().getChildren());
            AppState.userHomeAndSchool.getData().setHome(response.getData().getHome());

            // The merged home and school data is kept as JSON under HomeAndSchoolBean.
            SpUtils.putString("HomeAndSchoolBean", new Gson().toJson(AppState.userHomeAndSchool), this);
            //保存城市列表信息
            saveCityList(response.getData().getUser_area().getList());

            // RESULT_OK tells the calling page that login data was saved.
            setResult(RESULT_OK, new Intent());//保存信息成功，设置返回值
            RegisterActivity.this.finish();
        } else {
            loadingProgressBar.setVisibility(View.GONE);
            Toast.makeText(RegisterActivity.this, getString(R.string.failure), Toast.LENGTH_SHORT).show();
            getCodeTextView.setClickable(true);
            confirmButton.setClickable(true);
            return;
        }
    }

    /**
     * 注册回调
     */
    @Override
    public void onRegisterResult(UserBean response) {
        // 0 means registered, 105 means the number is already registered, and 100 means a wrong
        // code. Any other status shows the server's desc and unlocks confirm.
        switch (response.getStatus()) {
            case 0: //注册成功
                loadingProgressBar.setVisibility(View.GONE);
                Toast.makeText(RegisterActivity.this, getString(R.string.register_success), Toast.LENGTH_SHORT).show();
                // Confirm stays locked because the page closes below.
                confirmButton.setClickable(false);

                // Builds a register event with device id, mobile and user id for PostLogService.
                LogsBean logsBean = new LogsBean();
                logsBean.setDevID(CommonUtils.getDeviceId(RegisterActivity.this));
                logsBean.setMobile(response.getMobile());
                logsBean.setUserID(response.getUser_id());

                logsBean.setEventType("register");//注册
                // last_area holds an Area as JSON; coordinates and area number are added only when
                // it is present and does not contain "Unknown".
                String last_location = SpUtils.getString("last_area", this);
                // postLog sits inside the try, so a bad lat, lng or area code skips sending the
                // log; the error is only written to the log and the page still closes.
                try {
                    if (!TextUtils.isEmpty(last_location) && !last_location.contains("Unknown")) {

                        Area area = new Gson().fromJson(last_location, Area.class);
                        logsBean.setLat(Double.parseDouble(area.getLat()));
                        logsBean.setLng(Double.parseDouble(area.getLng()));
                        logsBean.setAreaNum(Integer.valueOf(area.getAreaCode()));
                    }
                    PostLogService.postLog(getApplicationContext(), logsBean);
                } catch (Exception e) {
                    Log.i("BaseActivity", " error = " + e.getLocalizedMessage());
                }

                // Registration success closes the page whether or not the event log was sent.
                finish();
                break;
            case 105://手机号码已被注册

                loadingProgressBar.setVisibility(View.GONE);
                Toast.makeText(RegisterActivity.this, getString(R.string.already), Toast.LENGTH_SHORT).show();
                // The number is taken, so every input is cleared and the code button is reset to
                // its first text, style and clickable state.
                mobileEditText.setText("");
                verificationCodeEditText.setText("");
                passwordEditText.setText("");
                getCodeTextView.setText(R.string.get_code);
                getCodeTextView.setBackgroundResource(R.drawable.vcode_normal_style);
                getCodeTextView.setClickable(true);
                confirmButton.setClickable(true);
                break;
            case 100://验证码错误

                loadingProgressBar.setVisibility(View.GONE);
                Toast.makeText(RegisterActivity.this, getString(R.string.code_error), Toast.LENGTH_SHORT).show();
                // Only the code input is cleared; number and password stay for the next try.
                verificationCodeEditText.setText("");
                confirmButton.setClickable(true);
                break;
            default:
                loadingProgressBar.setVisibility(View.GONE);
                Toast.makeText(RegisterActivity.this, response.getDesc(), Toast.LENGTH_SHORT).show();
                confirmButton.setClickable(true);
                break;
        }

    }


    @Override
    public void onTimeoutError(Throwable exception) {
        // Only SocketTimeoutException resets the page here; any other throwable leaves the bar and
        // buttons as they are.
        if (exception instanceof SocketTimeoutException) {
            loadingProgressBar.setVisibility(View.GONE);
            Toast.makeText(RegisterActivity.this, getString(R.string.failure), Toast.LENGTH_SHORT).show();
            getCodeTextView.setClickable(true);
            confirmButton.setClickable(true);
        }
    }

    @Override
    public void onRegisterError(Throwable exception) {
        loadingProgressBar.setVisibility(View.GONE);
        // Unlike onCodeError, this shows the exception's own message.
        Toast.makeText(RegisterActivity.this, exception.getMessage(), Toast.LENGTH_SHORT).show();
        getCodeTextView.setClickable(true);
        confirmButton.setClickable(true);
    }

    /**
     * 请求验证码
     */
    public void requestVerificationCode() {
        // Checks run in order: empty number, bad number, then no network; the first failure stops
        // the request.
        mobile = mobileEditText.getText().toString();
        imei = CommonUtils.getDeviceId(this);
        if (TextUtils.isEmpty(mobile)) {
            mobileEditText.setError(getString(R.string.mobile_nonull));
            mobileEditText.requestFocus();

        } else if (!CommonUtils.isMobileNumber(mobile)) {
            mobileEditText.setError(getString(R.string.mobile_error));
            mobileEditText.requestFocus();

        } else if (NetworkUtils.getNetworkType(this) == 0) {
            // When getNetworkType returns 0 no request is made and an error toast is shown.
            loadingProgressBar.setVisibility(View.GONE);
            Toast.makeText(RegisterActivity.this, getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
        } else {
            loadingProgressBar.setVisibility(View.VISIBLE);

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("mobile", mobile);
                jsonObject.put("imei", imei);
                // Both hashes are MD5 of imei, a fixed string and mobile joined in that order; the
                // two differ only in the fixed string.
                jsonObject.put("md5_imei", Md5Utils.md5(imei + "salt_placeholder" + mobile));// imei  md5 mobile
                jsonObject.put("md5_imei_test", Md5Utils.md5(imei + "salt_placeholder_test" + mobile));// imei  md5 mobile


            } catch (JSONException e) {
                e.printStackTrace();
                loadingProgressBar.setVisibility(View.GONE);
                Toast.makeText(RegisterActivity.this, getString(R.string.failure), Toast.LENGTH_SHORT).show();
            }
            // The code button stays locked until onAuthCodeResult or an error callback unlocks it.
            presenter.requestAuthCode(imei, jsonObject);
            getCodeTextView.setClickable(false);
        }
    }

    /**
     * Reads all three inputs and sends them only when each check passes; the first failing field
     * gets the error text and focus.
     */
    public void submitRegistration() {
        mobile = mobileEditText.getText().toString();
        smsCode = verificationCodeEditText.getText().toString();
        password = passwordEditText.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            mobileEditText.setError(getString(R.string.mobile_nonull));
            mobileEditText.requestFocus();
        } else if (!CommonUtils.isMobileNumber(mobile)) {
            mobileEditText.setError(getString(R.string.mobile_error));
            mobileEditText.requestFocus();
        } else if (TextUtils.isEmpty(smsCode)) {
            verificationCodeEditText.setError(getString(R.string.vcode_nonull));
            verificationCodeEditText.requestFocus();
        } else if (TextUtils.isEmpty(password)) {
            passwordEditText.setError(getString(R.string.pws_nonull));
            passwordEditText.requestFocus();
        } else if (password.length() < 6) {
            passwordEditText.setError(getString(R.string.pws_notlength));
            passwordEditText.requestFocus();
        } else if (NetworkUtils.getNetworkType(this) == 0) {
            Toast.makeText(RegisterActivity.this, getString(R.string.net_null), Toast.LENGTH_SHORT).show();

        } else {
            loadingProgressBar.setVisibility(View.VISIBLE);

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("mobile", mobile);
                jsonObject.put("password", password);
                jsonObject.put("sms_code", smsCode);
                jsonObject.put("phonetype", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Confirm stays locked until onRegisterResult or an error callback unlocks it.
            presenter.register(mobile, jsonObject);
            confirmButton.setClickable(false);
        }
        // The keyboard is hidden after every submit attempt, valid or not.
        InputMethodManager imm = (InputMethodManager) getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(passwordEditText.getWindowToken(), 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and session tracking; onPause ends both.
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
