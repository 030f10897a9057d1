/*
 * Lets a user reset a forgotten password by phone in two round trips. requestVcode checks the
 * number and asks AccountApi to send an SMS code, then submitReset checks all three fields and
 * sends the mobile, the new password and the encoded code. AccountApi reports back through
 * onVcodeResult/onVcodeError and onResetResult/onResetError. These hide the progress bar, show a
 * toast, and unlock or lock the buttons by status. A 60-second timer built in the constructor
 * starts only after a code is sent and is cancelled in onDestroy. onCreate must run initViews
 * before fillPhoneFromIntent, which writes into mobileEditText.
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

import co.xmjfryuk.tf2yfkyf3g.R;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.weather.spt.bean.LogsBean;
import com.weather.spt.bean.UserBean;
import com.weather.spt.common.BaseActivity;
import com.weather.spt.db.Area;
import com.weather.spt.presenter.AccountApi;
import com.weather.spt.presenter.AccountCallback;
import com.weather.spt.service.PostLogService;
import com.weather.spt.util.CommonUtils;
import com.weather.spt.util.Md5Utils;
import com.weather.spt.util.NetworkUtils;
import com.weather.spt.util.SmsCodeEncoder;
import com.weather.spt.util.SpUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码页面
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener, AccountCallback {

    /**
     * Label passed to MobclickAgent page start and end in onResume and onPause, so analytics time
     * is counted per screen.
     */
    private final String pageName = "找回密码页";
    private ImageView backButton;
    private EditText mobileEditText;
    private EditText vcodeEditText;
    private EditText passwordEditText;
    /**
     * Its clickable state is the only guard against repeat code requests: requestVcode locks it,
     * and each result or error path decides whether it is unlocked again.
     */
    TextView vcodeButton;
    private Button confirmButton;
    private ProgressBar progressBar;
    private CountDownTimer vcodeTimer;
    /**
     * These fields are overwritten from the inputs on every click, so they always hold the values
     * of the most recent request.
     */
    private String mobileNumber;
    private String imei;
    private String deviceId;
    private String vcodeInput;
    private String passwordInput;
    AccountApi presenter;

    public ForgetPasswordActivity() {
        // 60000 ms in 1000 ms ticks gives 60 ticks; the timer is created with the activity, so
        // onDestroy can always cancel it.
        vcodeTimer = new ForgetPasswordCountDownTimer(this, 60000L, 1000L);
    }

    /**
     * Must run after setContentView; back, get-code and confirm all route to onClick, which
     * dispatches by view id.
     */
    public void initViews() {
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        mobileEditText = (EditText) findViewById(R.id.mobile_EditText);
        vcodeEditText = (EditText) findViewById(R.id.verification_code_EditText);
        passwordEditText = (EditText) findViewById(R.id.password_EditText);
        vcodeButton = (TextView) findViewById(R.id.get_vcode);
        vcodeButton.setOnClickListener(this);
        confirmButton = (Button) findViewById(R.id.bt_confirm);
        confirmButton.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.loading_progressbar);
    }

    @Override
    public void onVcodeResult(UserBean object) {
        int status = object.getStatus();
        if (status == 0) {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(this, getString(R.string.send_success), Toast.LENGTH_SHORT).show();
            vcodeButton.setBackgroundResource(R.drawable.vcode_pressed_style);
            vcodeButton.setClickable(false);
            vcodeTimer.start();
        } else if (status == 104) {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(this, getString(R.string.not_moble_number), Toast.LENGTH_SHORT).show();
            vcodeButton.setClickable(true);
        } else if (status == 101) {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(this, getString(R.string.code_fail), Toast.LENGTH_SHORT).show();
            vcodeButton.setClickable(true);
        }
    }


    @Override
    public void onVcodeError(Throwable throwable) {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(this, getString(R.string.failure), Toast.LENGTH_SHORT).show();
        vcodeButton.setClickable(true);
    }

    /**
     * 填充传入的手机号码
     */
    public void fillPhoneFromIntent() {
        // Reads the "phoneNumber" extra; when it is absent, getStringExtra returns null and the
        // field is shown empty.
        Intent intent = getIntent();
        String mobileNumber = intent.getStringExtra("phoneNumber");
        mobileEditText.setText(mobileNumber);
    }

    @Override
    public void onResetResult(UserBean object) {
        switch (object.getStatus()) {
            case 0:
                progressBar.setVisibility(View.GONE);
                Toast.makeText(this, getString(R.string.modify_success), Toast.LENGTH_SHORT).show();
                confirmButton.setEnabled(false);
                LogsBean logsBean = new LogsBean();
                logsBean.setDevID(CommonUtils.getDeviceId(this));
                logsBean.setMobile(object.getMobile());
                logsBean.setUserID(object.getUser_id());
                logsBean.setEventType("forgot");
                // last_area is read as Area JSON; location fields are filled only when it is
                // non-empty and does not contain "Unknown", otherwise the log is posted without
                // them.
                String lastArea = SpUtils.getString("last_area", this);
                // postLog sits inside the try, so bad JSON or a non-numeric lat, lng or area
                // code skips the log post; the screen still closes below.
                try {
                    if (!TextUtils.isEmpty(lastArea) && !lastArea.contains("Unknown")) {
                        Area area = new Gson().fromJson(lastArea, Area.class);
                        logsBean.setLat(Double.parseDouble(area.getLat()));
                        logsBean.setLng(Double.parseDouble(area.getLng()));
                        logsBean.setAreaNum(Integer.valueOf(area.getAreaCode()));
                    }
                    PostLogService.postLog(getApplicationContext(), logsBean);
                } catch (Exception e) {
                    Log.i("BaseActivity", " error = " + e.getLocalizedMessage());
                }
                finish();
                break;
            case 100:    //验证码输入错误
                progressBar.setVisibility(View.GONE);
                Toast.makeText(this, getString(R.string.code_error), Toast.LENGTH_SHORT).show();
                vcodeEditText.setText("");
                // Unlocks confirm so a corrected code can be resubmitted with the same mobile and
                // password.
                confirmButton.setClickable(true);
                break;
            case 105:
                progressBar.setVisibility(View.GONE);
                Toast.makeText(this, getString(R.string.not_moble_number), Toast.LENGTH_SHORT).show();
                mobileEditText.setText("");
                vcodeEditText.setText("");
                passwordEditText.setText("");
                vcodeButton.setText(R.string.get_code);
                vcodeButton.setBackgroundResource(R.drawable.vcode_normal_style);
                vcodeButton.setClickable(true);
                confirmButton.setClickable(true);
                break;
            default:
                progressBar.setVisibility(View.GONE);
                Toast.makeText(this, object.getDesc(), Toast.LENGTH_SHORT).show();
                confirmButton.setClickable(true);
                break;
        }
    }


    @Override
    public void onResetError(Throwable throwable) {
        // Any failure (timeout, no connection, HTTP error) hides the progress bar and unlocks the
        // buttons, so the user can send the request again.
        progressBar.setVisibility(View.GONE);
        Toast.makeText(this, getString(R.string.failure), Toast.LENGTH_SHORT).show();
        vcodeButton.setClickable(true);
        confirmButton.setClickable(true);
    }

    /**
     * Checks run in a fixed order: empty mobile, bad mobile format, empty code, empty password, no
     * network. The first one that fails marks that field and nothing is sent. For example, an
     * empty mobile is reported even if the password is empty too.
     */
    public void submitReset() {
        mobileNumber = mobileEditText.getText().toString();
        vcodeInput = vcodeEditText.getText().toString();
        passwordInput = passwordEditText.getText().toString();
        if (TextUtils.isEmpty(mobileNumber)) {
            mobileEditText.setError(getString(R.string.mobile_nonull));
            mobileEditText.requestFocus();
        } else if (!CommonUtils.isMobileNumber(mobileNumber)) {
            mobileEditText.setError(getString(R.string.mobile_error));
            mobileEditText.requestFocus();
        } else if (TextUtils.isEmpty(vcodeInput)) {
            vcodeEditText.setError(getString(R.string.vcode_nonull));
            vcodeEditText.requestFocus();
        } else if (TextUtils.isEmpty(passwordInput)) {
            passwordEditText.setError(getString(R.string.pws_nonull));
            passwordEditText.requestFocus();
        } else if (NetworkUtils.getNetworkType(this) == 0) {
            Toast.makeText(this, getString(R.string.net_null), Toast.LENGTH_SHORT).show();
        } else {
            progressBar.setVisibility(View.VISIBLE);
            //密码重置
            JSONObject mobileJSON = new JSONObject();
            try {
                mobileJSON.put("mobile", mobileNumber);
                mobileJSON.put("password", passwordInput);
                // The SMS code goes through SmsCodeEncoder before sending, while the password is
                // put in the JSON as typed.
                mobileJSON.put("sms_code", SmsCodeEncoder.encode(vcodeInput));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            presenter.resetPassword(mobileNumber, mobileJSON);
            // Confirm stays locked until onResetResult or onResetError unlocks it, which prevents
            // double submits.
            confirmButton.setClickable(false);
        }
        // The keyboard is hidden on every call, including when validation fails.
        InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(passwordEditText.getWindowToken(), 0);
    }

    /**
     * Only the phone number is checked here. The value from CommonUtils.getDeviceId is sent both
     * as the imei field and as the deviceId argument to requestVcode.
     */
    public void requestVcode() {
        mobileNumber = mobileEditText.getText().toString();
        imei = CommonUtils.getDeviceId(this);
        deviceId = imei;
        if (TextUtils.isEmpty(mobileNumber)) {
            mobileEditText.setError(getString(R.string.mobile_nonull));
            mobileEditText.requestFocus();
        } else if (!CommonUtils.isMobileNumber(mobileNumber)) {
            mobileEditText.setError(getString(R.string.mobile_error));
            mobileEditText.requestFocus();
        } else {
            if (NetworkUtils.getNetworkType(this) == 0) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(this, getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
            } else {
                progressBar.setVisibility(View.VISIBLE);
                JSONObject mobileJSON = new JSONObject();
                try {
                    mobileJSON.put("mobile", mobileNumber);
                    mobileJSON.put("imei", imei);
                    // Both digests hash imei, a fixed text and the mobile joined together; they
                    // differ only in the fixed text.
                    mobileJSON.put("md5_imei", Md5Utils.md5(imei + "SALT_PLACEHOLDER" + mobileNumber));
                    mobileJSON.put("md5_imei_test", Md5Utils.md5(imei + "SALT_PLACEHOLDER_test" + mobileNumber));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                presenter.requestVcode(deviceId, mobileJSON);
                // Locked until onVcodeResult or onVcodeError decides whether to unlock it.
                vcodeButton.setClickable(false);

            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:                       //返回键
                finish();
                break;
            case R.id.get_vcode:                  //获取验证码
                requestVcode();
                break;
            case R.id.bt_confirm:                 //确认按钮
                submitReset();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        pageTag = "forgetPassword";
        initViews();
        fillPhoneFromIntent();
        presenter = new AccountApi();
        presenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from reaching the timer after the activity is gone.
        vcodeTimer.cancel();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
    }
}
