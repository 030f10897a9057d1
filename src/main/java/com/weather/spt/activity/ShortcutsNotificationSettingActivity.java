/*
 * Lets the user choose which weather warning types and levels to receive for one area, given in
 * the launching intent as areaCode and areaName, and saves the choice to the server. Existing
 * settings come from AppState.alertCache, fetched through WarningApi when the cache is null;
 * initCheckBoxItems fills weatherItems with "type-level" strings for this area and then checks the
 * default box, whose listener, on a state change, replaces them with a fixed set of 13. Confirm
 * turns weatherItems into one WarningInformationAdd and posts it; the custom-alert link hands the
 * list to AlertTypeSetActivity and relays its result. Failures open a dialog whose retry repeats
 * the query or the submit.
 */
package com.weather.spt.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.weather.app.R;

import com.umeng.analytics.MobclickAgent;
import com.weather.spt.api.WarningApi;
import com.weather.spt.api.client.ApiClient;
import com.weather.spt.app.AppState;
import com.weather.spt.bean.BaseBean;
import com.weather.spt.bean.WarningInformationAdd;
import com.weather.spt.bean.WarningInformationQuery;
import com.weather.spt.common.BaseActivity;
import com.weather.spt.util.CommonUtils;
import com.weather.spt.util.SpUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 便捷预警设置页面
 */
public class ShortcutsNotificationSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Select-all box; its listener swaps weatherItems between the fixed full set and an empty
     * list.
     */
    CheckBox defaultCheckBox;
    private TextView cityNameTextView;
    /**
     * Thirteen icons, icon2 to icon14, showing full images when all are selected and selector
     * drawables otherwise.
     */
    private ImageView icon2, icon3, icon4, icon5, icon6, icon7,
            icon8, icon9, icon10, icon11, icon12, icon13, icon14;

    private ImageView backButton;
    private Button confirmButton;
    private TextView alertTextView;
    /**
     * Both come from the launching intent and default to 0; requestCode is passed on to
     * AlertTypeSetActivity and checked against 2200 in loadData.
     */
    private int areaCode, requestCode;//地区code
    private String areaName;//地区名字
    ProgressBar loadingProgressBar;
    private final String pageName = "便捷预警设置页";
    /**
     * Last payload built by confirm; the retry button on a failed submit sends this same object
     * again.
     */
    WarningInformationAdd pendingWarningInfo;
    /**
     * Selected warnings as "type-level" strings such as "1-4"; initData replaces the list with a
     * new one.
     */
    List<String> weatherItems = new ArrayList<>();
    /**
     * Only the most recently shown dialog is held here, so dismissProgress closes that one.
     */
    private ProgressDialog progressDialog;
    /**
     * Created in initData and used for the query; submitWarningInfo builds its own instance.
     */
    private WarningApi warningApi;//预警http API
    /**
     * 查询预警信息
     */
    final static private int QUERY_SHORTCUTS_WARNING = 0;
    /**
     * 提交预警信息
     */
    final static private int SUBMIT_SHORTCUTS_WARNING = 1;

    /**
     * 查询预警信息
     */
    private void loadWarningInfo(final int requestCode) {
        // Queries all warning settings for this user and device. Status 0 stores the whole
        // response in AppState.alertCache before loadData reads it, so the order matters; a null
        // body or any other status opens a retry dialog that runs this query again.
        showProgress("查询预警设置信息...");
        warningApi.queryWarnings(SpUtils.getString("userId", getApplication()), CommonUtils.getDeviceId(this)).enqueue(new Callback<WarningInformationQuery>() {
            @Override
            public void onResponse(Call<WarningInformationQuery> call, Response<WarningInformationQuery> response) {

                if (response.body() != null && response.body().getStatus() == 0) {
                    dismissProgress();
                    AppState.alertCache = response.body();//保存预警设置信息
                    loadData();
                } else {
                    dismissProgress();
                    showErrorDialog(QUERY_SHORTCUTS_WARNING,
                            response.body() == null ? "网络请求错误，请重试" : response.body().getDesc(),
                            R.string.retry,
                            R.string.clos, 1);
                }
            }

            @Override
            public void onFailure(Call<WarningInformationQuery> call, Throwable t) {
                dismissProgress();
                // A transport failure gets the same retry dialog with a fixed message.
                showErrorDialog(QUERY_SHORTCUTS_WARNING, "网络请求错误,请重试", R.string.retry, R.string.clos, 1);
            }

        });
    }

    /**
     * 显示提示信息
     * @param requestCode 查询预警/提交预警
     */
    final void showErrorDialog(final int requestCode, String msg, int positiveTid, int negativeTid, int withRetry) {
        // The dialog cannot be cancelled, so the user must press a button. withRetry 0 gives only
        // a close button that also closes the page; any other value adds retry, which reruns the
        // query or submit chosen by requestCode.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(msg);

        if (withRetry == 0) {
            builder.setNegativeButton(getString(R.string.clos),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
            builder.show();
        } else {
            builder.setNegativeButton(getString(R.string.clos),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            builder.setPositiveButton(getString(R.string.retry),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (requestCode == QUERY_SHORTCUTS_WARNING) {
                                loadWarningInfo(requestCode);
                            } else if (requestCode == SUBMIT_SHORTCUTS_WARNING) {
                                // Retrying a submit resends pendingWarningInfo, not a fresh build
                                // of weatherItems.
                                submitWarningInfo(SpUtils.getString("userId", getApplication()), pendingWarningInfo);
                            }
                            dialog.dismiss();
                        }

                    });
            builder.show();
        }

    }
    /**
     * 提交预警信息
     *
     * @param userId              用户id
     * @param warningInformation  所有要预警天气信息
     */
    private void submitWarningInfo(String userId, WarningInformationAdd warningInformation) {
        // Sends one area's settings as a one-element list for the given user.
        loadingProgressBar.setVisibility(View.VISIBLE);
        List<WarningInformationAdd> warningInformationList = new ArrayList<>();
        warningInformationList.add(warningInformation);
        WarningApi api = ApiClient.getRetrofit().create(WarningApi.class);

        api.addWarnings(userId, warningInformationList).enqueue(new Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                // Closes the dialog that onClick showed before calling here.
                dismissProgress();
                if (response.body() != null && response.body().getStatus() == 0) {
                    com.weather.spt.view.ToastHelper.make(ShortcutsNotificationSettingActivity.this, "预警设置信息保存成功", 2000).setStyle(R.style.PopToast).show();
                    loadingProgressBar.setVisibility(View.GONE);
                    // 2202 with the 12131 flags tells the caller that the settings were saved, so it
                    // reads them again. The same code is passed on from AlertTypeSetActivity in
                    // onActivityResult.
                    setResult(2202, new Intent().setFlags(12131));
                    finish();
                } else {
                    loadingProgressBar.setVisibility(View.GONE);
                    // On a bad result both the retry dialog and a failure toast appear.
                    showErrorDialog(SUBMIT_SHORTCUTS_WARNING,
                            response.body() == null ? "保存预警失败" : response.body().getDesc(),
                            R.string.retry,
                            R.string.clos, 1);

                    com.weather.spt.view.ToastHelper.make(ShortcutsNotificationSettingActivity.this, "预警设置信息保存失败", 2000).setStyle(R.style.PopToast).show();
                }
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                dismissProgress();
                loadingProgressBar.setVisibility(View.GONE);

                showErrorDialog(SUBMIT_SHORTCUTS_WARNING,
                        "网络请求错误" ,
                        R.string.retry,
                        R.string.clos, 1);
                com.weather.spt.view.ToastHelper.make(ShortcutsNotificationSettingActivity.this, "预警设置信息保存失败", 2000)
                        .setStyle(R.style.PopToast)
                        .show();
            }
        });
    }

    /**
     * 检查集合内是否包含指定字符串
     * @param item  指定字符串
     */
    final boolean containsItem(String item) {
        // Linear scan with equals, so "1-4" matches only that exact string, not "1-4 " or "01-4".
        boolean isExist = false;
        for (int i = 0; i < weatherItems.size(); i++) {
            if (item.equals(weatherItems.get(i))) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }
    /**
     * 收集此城市已设置的预警类型与级别，并默认全选
     */
    private void initCheckBoxItems() {
        // Needs a non-null alertCache. Entries whose area_code parses to this areaCode are
        // converted to local type and level and stored as "type-level"; a non-numeric area_code
        // throws NumberFormatException. Level "4" with type "11B20" is skipped.
        weatherItems.clear();
        for (WarningInformationQuery.ListBean item : AppState.alertCache.getList()) {
            if (Integer.parseInt(item.getArea_code()) == areaCode) {
                for (WarningInformationQuery.ListBean.WeatherBean weather : item.getWeather()) {
                    String warningType = CommonUtils.toLocalWeatherType(weather.getWeather_type());
                    String warningLevel = CommonUtils.toLocalWeatherLevel(String.valueOf(weather.getWeather_level()));

                    if ("4".equals(warningLevel) && "11B20".equals(warningType)) {
                        Log.i("BaseActivity", "initCheckBoxInformat: 过滤蓝色雷雨大风预警----" + warningLevel + warningType);
                        continue;
                    }
                    weatherItems.add(warningType + "-" + warningLevel);//预警的类型和级别组成字符串

                }
            }
        }

        //默认全选
        defaultCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checking replaces the cached choices with 13 fixed entries and full icons;
                // unchecking empties the list, so confirm then shows the select-at-least-one
                // toast.
                if (isChecked) {
                    weatherItems.clear();
                    icon2.setImageResource(R.drawable.icon2);
                    icon3.setImageResource(R.drawable.icon3);
                    icon4.setImageResource(R.drawable.icon4);
                    icon5.setImageResource(R.drawable.icon5);
                    icon6.setImageResource(R.drawable.icon6);
                    icon7.setImageResource(R.drawable.icon7);
                    icon8.setImageResource(R.drawable.icon8);
                    icon9.setImageResource(R.drawable.icon9);
                    icon10.setImageResource(R.drawable.icon10);
                    icon11.setImageResource(R.drawable.icon11);
                    icon12.setImageResource(R.drawable.icon12);
                    icon13.setImageResource(R.drawable.icon13);
                    icon14.setImageResource(R.drawable.icon14);
                    weatherItems.add("1-4");
                    weatherItems.add("2-4");
                    weatherItems.add("3-4");
                    weatherItems.add("4-4");
                    weatherItems.add("9-4");
                    weatherItems.add("21-3");
                    weatherItems.add("22-3");
                    weatherItems.add("23-3");
                    weatherItems.add("24-2");
                    weatherItems.add("30-4");
                    weatherItems.add("31-4");
                    weatherItems.add("33-3");
                    weatherItems.add("34-2");
                } else {
                    weatherItems.clear();
                    icon2.setImageResource(R.drawable.icon2_selector);
                    icon3.setImageResource(R.drawable.icon3_selector);
                    icon4.setImageResource(R.drawable.icon4_selector);
                    icon5.setImageResource(R.drawable.icon5_selector);
                    icon6.setImageResource(R.drawable.icon6_selector);
                    icon7.setImageResource(R.drawable.icon7_selector);
                    icon8.setImageResource(R.drawable.icon8_selector);
                    icon9.setImageResource(R.drawable.icon9_selector);
                    icon10.setImageResource(R.drawable.icon10_selector);
                    icon11.setImageResource(R.drawable.icon11_selector);
                    icon12.setImageResource(R.drawable.icon12_selector);
                    icon13.setImageResource(R.drawable.icon13_selector);
                    icon14.setImageResource(R.drawable.icon14_selector);
                }
            }
        });
        // The listener is set first so this call runs it; if the box was already checked no change
        // occurs and the list built from the cache stays.
        defaultCheckBox.setChecked(true);
    }

    /**
     * 请求手机权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestPhonePermission() {
        // Runs only on Android M and above, and asks only when READ_PHONE_STATE is not yet
        // granted; close leaves the page unloaded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(false);
                builder.setMessage("无法取得相应权限，是否获取权限？");
                builder.setNegativeButton(getString(R.string.clos), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 129 is the request code matched in onRequestPermissionsResult.
                        requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 129);
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        }
    }

    /**
     * 隐藏进度对话框
     */
    final void dismissProgress() {
        // Safe to call when no dialog was ever shown or it was already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 2200 with 2202 passes AlertTypeSetActivity's intent back as this page's result and
        // closes; 2210 with 2212 only closes, leaving any result already set.
        if (requestCode == 2200 &&
                resultCode == 2202) {
            setResult(2202, data);
            finish();
        } else if (requestCode == 2210 && resultCode == 2212) {
            finish();
        }
    }

    /**
     * Binds views and click listeners; must run before initData, which writes the city name into
     * its TextView.
     */
    public void initViews() {
        confirmButton = (Button) findViewById(R.id.bt_confirm);
        alertTextView = (TextView) findViewById(R.id.custom_alert_textview);
        cityNameTextView = (TextView) findViewById(R.id.city_name_textview);
        backButton = (ImageView) findViewById(R.id.back);
        defaultCheckBox = (CheckBox) findViewById(R.id.defautl_checkBox);
        loadingProgressBar = (ProgressBar) findViewById(R.id.loading_progressbar);
        icon2 = (ImageView) findViewById(R.id.icon_2);
        icon3 = (ImageView) findViewById(R.id.icon_3);
        icon4 = (ImageView) findViewById(R.id.icon_4);
        icon5 = (ImageView) findViewById(R.id.icon_5);
        icon6 = (ImageView) findViewById(R.id.icon_6);
        icon7 = (ImageView) findViewById(R.id.icon_7);
        icon8 = (ImageView) findViewById(R.id.icon_8);
        icon9 = (ImageView) findViewById(R.id.icon_9);
        icon10 = (ImageView) findViewById(R.id.icon_10);
        icon11 = (ImageView) findViewById(R.id.icon_11);
        icon12 = (ImageView) findViewById(R.id.icon_12);
        icon13 = (ImageView) findViewById(R.id.icon_13);
        icon14 = (ImageView) findViewById(R.id.icon_14);
        confirmButton.setOnClickListener(this);
        alertTextView.setOnClickListener(this);
        backButton.setOnClickListener(this);

    }

    /**
     * Reads the area from the intent, shows its name, then either fetches settings or builds the
     * list from the cache.
     */
    public void initData() {
        Intent intent = getIntent();
        requestCode = intent.getIntExtra("requestCode", 0);
        areaCode = intent.getIntExtra("areaCode", 0);
        areaName = intent.getStringExtra("areaName");
        weatherItems = new ArrayList<>();
        cityNameTextView.setText(areaName);

        warningApi = ApiClient.getRetrofit().create(WarningApi.class);
        //如果所有的预警信息为空，则需要从服务器查询
        if (AppState.alertCache == null) {
            loadWarningInfo(QUERY_SHORTCUTS_WARNING);
        } else {
            loadData();
        }
    }

    /**
     * 显示进度对话框
     *
     * @param message 要显示的提示信息
     */
    @Override
    protected void showProgress(String message) {
        // Indeterminate and not cancellable, so it stays until dismissProgress runs; each call
        // makes a new dialog.
        progressDialog = ProgressDialog.show(this, "温馨提示", message, true, false);
        progressDialog.show();
    }

    public void loadData() {
        initCheckBoxItems();
        // For request 2200 the result 2202 is set before the user saves, so the caller receives it
        // even if the user leaves with back.
        if (requestCode == 2200) {
            Intent intent = new Intent();

            intent.setFlags(12131);
            setResult(2202, intent);
        }
    }

    /**
     * 根据保存按钮完善数据模型
     */
    public WarningInformationAdd buildWarningInfo() {

        // Splits each entry on "-" and converts both parts to server values; "21-3" gives type
        // from "21" and level from "3". Entries with no level are dropped. An exception stops the
        // loop, keeping the entries already added.
        List<WarningInformationAdd.WeatherBean> weathers = new ArrayList<>();
        try {
            for (String item : weatherItems) {
                WarningInformationAdd.WeatherBean weatherBean = new WarningInformationAdd.WeatherBean();
                String[] warnings = item.trim().split("-");
                weatherBean.setWeather_type(CommonUtils.toServerWeatherType(warnings[0]));
                if (warnings.length > 1) {
                    weatherBean.setWeather_level(CommonUtils.toServerWeatherLevel(warnings[1]));
                    weathers.add(weatherBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // App type 2, the area name and code, and the device id go with the weather list.
        WarningInformationAdd warningAreaInfo = new WarningInformationAdd();
        warningAreaInfo.setApp_type(2);
        warningAreaInfo.setArea_name(areaName);
        warningAreaInfo.setArea_code(String.valueOf(areaCode));
        warningAreaInfo.setClient_id(CommonUtils.getDeviceId(this));
        warningAreaInfo.setWeather(weathers);
        return warningAreaInfo;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:

                finish();
                break;
            case R.id.bt_confirm:

                // Nothing is sent when the list is empty; a toast asks for at least one choice.
                if (weatherItems.size() > 0) {
                    // The submit callbacks dismiss this dialog.
                    showProgress("正在设置预警信息...");
                    // Built before sending so a retry can reuse the same payload.
                    pendingWarningInfo = buildWarningInfo();
                    submitWarningInfo(SpUtils.getString("userId", getApplication()), pendingWarningInfo);
                } else {
                    com.weather.spt.view.ToastHelper.make(this, "请至少选择一项", 2000).setStyle(R.style.PopToast).show();
                }

                break;
            case R.id.custom_alert_textview:
                Intent intent = new Intent(this, AlertTypeSetActivity.class);
                // AlertTypeSetActivity reads "type-level" by name, such as "台风-白色预警", so each
                // "1-4" entry is passed in that form.
                ArrayList<String> cityAlert = new ArrayList<>();
                // Each entry is converted from local codes to server codes and then to names
                // before it is passed on.
                for (String item : weatherItems) {
                    String[] parts = item.trim().split("-");
                    cityAlert.add(CommonUtils.getWeatherTypeName(CommonUtils.toServerWeatherType(parts[0])) + "-"
                            + CommonUtils.getWeatherLevelName(CommonUtils.toServerWeatherLevel(parts[1])));
                }
                intent.putStringArrayListExtra("cityAlert", cityAlert);
                intent.putExtra("areaCode", areaCode);
                intent.putExtra("requestCode", requestCode);
                // The incoming requestCode is reused, so onActivityResult sees the 2200 or 2210
                // this page was started with.
                startActivityForResult(intent, requestCode);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shortcuts_notification_setting);
        pageTag = "shortcutsNotificationSetting";

        initViews();

        // initData runs only when the phone-state permission is already held, or after it is
        // granted. If the user refuses, the page never loads and confirm finds nothing selected.
        requestPhonePermission();
        // Checked again after the request above because that dialog does not block; below M no
        // runtime check is needed.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                initData();
            }
        } else {
            initData();
        }

    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 129:
                // Checks the permission state again rather than reading grantResults.
                if (checkSelfPermission(permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                    initData();
                }

                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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
