/*
 * Warning push settings screen: on creation it builds a WarningApi client, binds the views, loads
 * a default province on a background thread and asks for phone-state permission on Android M and
 * later. Once the permission is present, the screen either reuses AppState.alertCache or queries
 * the server for the user's warning settings, and setupViews binds the push switch and city list
 * to that data. Switch toggles, row edits and deletions go to the server through callback classes
 * that receive this activity. New city warnings come back from CityDetailActivity through
 * onActivityResult, are uploaded and are announced on EventBus.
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
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.Toast;

import co.xmjfryuk.tf2yfkyf3g.R;

import com.umeng.analytics.MobclickAgent;
import com.weather.spt.api.WarningApi;
import com.weather.spt.api.client.ApiClient;
import com.weather.spt.app.AppState;
import com.weather.spt.bean.Province;
import com.weather.spt.bean.WarningInformationAdd;
import com.weather.spt.bean.WarningInformationQuery;
import com.weather.spt.common.BaseActivity;
import com.weather.spt.db.Area;
import com.weather.spt.util.CommonUtils;
import com.weather.spt.util.SpUtils;
import com.weather.spt.util.XmlDataParser;
import com.weather.spt.view.ListViewForScrollView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 预警推送设置页。
 * <p>控制预警推送开关与预警城市列表。
 */
public class NotificationSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created in onCreate before any request method can run; every request except
     * uploadWarningInfo goes through this instance.
     */
    WarningApi apiService;

    /**
     * Filled lazily on the first add click from XmlDataParser.findDefaultProvince; while it stays
     * null, the add button does nothing.
     */
    Province selectedProvince;

    /**
     * Taken from AppState.alertCache.getList() and handed to the adapter in setupViews.
     */
    List<WarningInformationQuery.ListBean> warningList;
    /**
     * Used as the page key in both onResume and onPause, so start and end events are reported
     * under the same name.
     */
    private final String pageName = "预警推送设置页";
    private ListViewForScrollView cityListView;
    private Switch notificationSwitch;
    private NotificationSettingAdapter adapter;
    private ImageView backButton;
    private ImageView addButton;
    /**
     * Holds only the most recent dialog from showProgress, which is the one dismissProgressDialog
     * closes.
     */
    private ProgressDialog progressDialog;

    /** 更新预警信息推送开关状态 */
    void setPushStatus(final int status) {
        // A status of 1 shows the "开启" text and any other value shows "关闭".
        showProgress((status == 1 ? "开启" : "关闭") + "预警信息推送...");
        // The request is keyed by device id and the stored userId; AlarmStatusCallback receives
        // the requested status to act on the response.
        apiService.updatePushStatus(CommonUtils.getDeviceId(this),
                SpUtils.getString("userId", getApplication()),
                status)
                .enqueue(new AlarmStatusCallback(this, status));
    }

    void updateAlarmSetting(final int position, final int alertTypeId, final int alarmLevelId) {
        showProgress("更新预警设置信息...");
        // The position and both ids go to the callback, which can then update the matching list
        // row once the server answers.
        apiService.updateAlarmSetting(alertTypeId, alarmLevelId)
                .enqueue(new AlarmUpdateCallback(this, position, alarmLevelId, alertTypeId));
    }

    /**
     * 删除预警数据
     */

    void deleteAlarmSetting(final int id, String areaCode, final int position) {
        showProgress("删除预置设置信息");
        // Only the record id is sent; position and areaCode travel to the callback for handling
        // the response.
        apiService.deleteAlarmSetting(id)
                .enqueue(new AlarmDeleteCallback(this, position, id, areaCode));
    }

    /**
     * 弹出提示框
     *
     * @param customMessage 提示内容
     * @param dialogType    0 时只有关闭按钮，否则另有重试按钮
     */
    final void showRetryDialog(final int position, String customMessage, int code, final int alertTypeId, int dialogType) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog cannot be dismissed by back or an outside tap, so the user has to press a
        // button.
        builder.setCancelable(false);
        builder.setTitle(customMessage);
        // With dialogType 0 only a close button is shown; any other value also adds a retry
        // button.
        if (dialogType == 0) {
            builder.setNegativeButton(getString(R.string.clos), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            builder.show();
        } else {
            //一个是重试
            //一个是关闭
            builder.setNegativeButton(getString(R.string.clos), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            // The retry listener gets every argument except the message, so it can repeat the
            // request that failed.
            builder.setPositiveButton(getString(R.string.retry),
                    new RetryDialogListener(this, position, code, alertTypeId, dialogType));
            builder.show();
        }
    }

    /**
     * 上传新增的预警设置
     */
    private void uploadWarningInfo(String userId, WarningInformationAdd warning) {
        showProgress("正在设置预警内容");
        // The add endpoint takes a list, so the single warning is wrapped in a one-element list.
        List<WarningInformationAdd> warnings = new ArrayList<>();
        warnings.add(warning);
        // A fresh WarningApi is created here instead of reusing apiService.
        ApiClient.getRetrofit().create(WarningApi.class).addAlarmSetting(userId, warnings)
                .enqueue(new UploadWarningCallback(this));
    }

    /**
     * 取出指定位置城市的预警项，格式为“类型-级别”，蓝色雷雨大风预警被过滤。
     */
    final List<String> parseAlertData(int position) {
        List<String> alerts = new ArrayList<>();
        try {
            // Reads from AppState.alertCache rather than warningList; a null cache or an
            // out-of-range position throws, the exception is caught below and an empty list is
            // returned.
            WarningInformationQuery.ListBean listBean = AppState.alertCache.getList().get(position);
            if (listBean.getWeather() != null) {
                for (WarningInformationQuery.ListBean.WeatherBean weatherBean : listBean.getWeather()) {
                    String type = CommonUtils.getWeatherTypeName(weatherBean.getWeather_type());
                    String level = CommonUtils.getWeatherLevelName(String.valueOf(weatherBean.getWeather_level()));
                    // Only the pair of blue level and thunderstorm-gale type is skipped; any other
                    // type T with level L becomes the entry "T-L".
                    if ("蓝色预警".equals(level) && "雷雨大风".equals(type)) {
                        Log.i("BaseActivity", "parsAlertData: 过滤蓝色雷雨大风预警----" + level + type);
                        continue;
                    }
                    alerts.add(type + "-" + level);
                }
            } else {
                // A row without a weather list also yields an empty result, after the toast.
                Toast.makeText(getApplicationContext(), "查询失败", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return alerts;
    }

    private void bindViews() {
        // The add button gets its click listener only in setupViews, so it stays inert until data
        // has been shown.
        cityListView = (ListViewForScrollView) findViewById(R.id.city_recyclerview);
        notificationSwitch = (Switch) findViewById(R.id.notification_switch);
        backButton = (ImageView) findViewById(R.id.back);
        addButton = (ImageView) findViewById(R.id.add);
        backButton.setOnClickListener(this);
    }

    /**
     * 另启线程执行后台加载任务。
     */
    private void startBackgroundLoad() {
        // The task receives the activity itself and runs off the UI thread.
        new Thread(new DefaultProvinceLoadTask(NotificationSettingActivity.this)).start();
    }

    /**
     * SDK 23 及以上未授予读取设备信息的权限时，弹出对话框询问是否获取权限。
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void checkPhonePermission() {
        // The prompt appears only on M and later when READ_PHONE_STATE is not granted; the same
        // test in onCreate decides whether loading starts immediately.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setCancelable(false);
            dialogBuilder.setMessage("无法取得相应权限，是否获取权限？");
            dialogBuilder.setNegativeButton(getString(R.string.clos), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    // Declining the prompt closes the whole screen.
                    NotificationSettingActivity.this.finish();
                }
            });
            dialogBuilder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    // Request code 129 is the value onRequestPermissionsResult checks before
                    // loading data.
                    requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 129);
                }
            });
            dialogBuilder.show();
        }
    }

    /**
     * 向服务端查询预警设置列表。
     */
    final void queryAlertSettings() {
        showProgress("查询预警设置信息...");
        //旧用户且没有登录时，以 -1 作为用户 ID
        String userId = AppState.legacyUser
                && !SpUtils.getBoolean("isLogin", false, getApplication())
                ? "-1" : SpUtils.getString("userId", getApplication());

        // QueryCallback receives this activity to handle the server response.
        apiService.queryAlarmSettings(userId, CommonUtils.getDeviceId(this))
                .enqueue(new QueryCallback(NotificationSettingActivity.this));
    }

    /**
     * 展示推送开关与城市列表；
     * 旧用户未登录时，列表项不响应单击和长按
     */

    final void setupViews() {
        // Reached from onCreate or from the permission result whenever a cached alert list already
        // exists.
        notificationSwitch.setEnabled(true);
        addButton.setOnClickListener(this);
        // The checked state is set before the listener is attached, so restoring it does not send
        // a request; each later toggle sends exactly one.
        notificationSwitch.setChecked(AppState.alertCache.getAlarm_push_status() == 1);

        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                int status = 0;
                if (isChecked) {
                    status = 1;
                }
                setPushStatus(status);
            }
        });
        adapter = new NotificationSettingAdapter(this, this, warningList);
        cityListView.setAdapter(adapter);
        // Legacy users who are not logged in get a read-only list, with no click or long-press
        // handlers.
        if (!AppState.legacyUser
                || SpUtils.getBoolean("isLogin", false, getApplication())) {
            cityListView.setOnItemLongClickListener(new NotificationItemLongClickListener(this));
            cityListView.setOnItemClickListener(new CityClickListener(this));
        }
    }

    /**
     * 由返回的 Intent 构建新增预警数据
     */

    public WarningInformationAdd buildWarningFromIntent(Intent data) {
        // Each entry is expected as "type-level": "A-B" splits into ["A","B"] and becomes one
        // WeatherBean, while an entry without "-" gives a one-element array and is dropped. A
        // missing extra makes the loop throw, and the warning is then built with an empty weather
        // list.
        ArrayList<String> cityAlertInfo = data.getStringArrayListExtra("cityAlertData");
        WarningInformationAdd warning = new WarningInformationAdd();
        List<WarningInformationAdd.WeatherBean> weather = new ArrayList<>();
        try {
            for (String info : cityAlertInfo) {
                WarningInformationAdd.WeatherBean w = new WarningInformationAdd.WeatherBean();
                String[] temp = info.trim().split("-");
                w.setWeather_type(CommonUtils.getWeatherTypeCode(temp[0]));
                if (temp.length > 1) {
                    w.setWeather_level(CommonUtils.getWeatherLevelCode(temp[1]));
                    weather.add(w);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The area code arrives as an int extra, so a missing value becomes the string "0".
        warning.setApp_type(2);
        warning.setArea_name(data.getStringExtra("areaName"));
        warning.setArea_code(String.valueOf(data.getIntExtra("areaCode", 0)));
        warning.setClient_id(CommonUtils.getDeviceId(this));
        warning.setWeather(weather);
        return warning;
    }

    protected void dismissProgressDialog() {
        // The null check covers the case where showProgress has not yet run.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void showProgress(String msg) {
        // The dialog is indeterminate and not cancelable, so only dismissProgressDialog can close
        // it.
        progressDialog = ProgressDialog.show(this,
                "温馨提示", msg, true, false);
        progressDialog.show();
    }

    /**
     * @param data 具体的业务数据，比如传回来的城市预警信息
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only results for request 2200 that carry result code 2202 and a non-null Intent are
        // handled.
        if (requestCode == 2200 &&
                resultCode == 2202 && data != null) {

            // 直接刷新列表
            if (data.getFlags() == 0x2f63) {
                queryAlertSettings();
            } else {
                //添加预警，需要向服务器发起请求
                WarningInformationAdd warning = buildWarningFromIntent(data);
                // Unlike queryAlertSettings, this path uses the stored userId without substituting
                // "-1" for legacy users.
                String userId = SpUtils.getString("userId", getApplication());
                uploadWarningInfo(userId, warning);

                //发布新增城市的事件
                Area area = new Area();
                area.setAreaCode(warning.getArea_code());
                area.setName(warning.getArea_name());
                area.setSetting("AddForClient");
                // The event is posted right after the upload is enqueued, without waiting for the
                // server to answer.
                EventBus.getDefault().post(area);
            }
        }
    }

    /**
     * 单击事件
     */

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.add:
                if (selectedProvince == null) {
                    selectedProvince = XmlDataParser.findDefaultProvince(this);
                }
                // Legacy users who are not logged in only get a toast; everyone else opens city
                // selection once a province is known.
                if (AppState.legacyUser
                        && !SpUtils.getBoolean("isLogin", false, getApplication())) {
                    Toast.makeText(this, "旧用户需要登录后才能修改设置！", Toast.LENGTH_LONG).show();
                } else {
                    if (selectedProvince != null) {
                        Intent intent = new Intent(this, CityDetailActivity.class);
                        intent.putExtra("notification", true);
                        intent.putExtra("province", selectedProvince);
                        // The request code is also sent as an extra and matches the 2200 that
                        // onActivityResult checks.
                        intent.putExtra("requestCode", 2200);
                        intent.setFlags(2222);

                        startActivityForResult(intent, 2200);
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_setting);
        // The tag field is inherited from BaseActivity.
        pageTag = "notificationSetting";//统计log标志
        // The client must exist before bindViews and any query, because the switch and list
        // handlers send requests through it.
        apiService = ApiClient.getRetrofit().create(WarningApi.class);

        bindViews();
        startBackgroundLoad();
        checkPhonePermission();
        // If the permission is missing, loading waits until onRequestPermissionsResult reports it
        // as granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            // A missing cache triggers a server query; otherwise the cached list is shown at once
            // without a network call.
            if (AppState.alertCache == null) {
                queryAlertSettings();
            } else {
                warningList = AppState.alertCache.getList();
                setupViews();
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the page start reported in onResume.
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 129) {
            // The current permission state of the first requested permission is checked instead of
            // grantResults; a granted result leads to the same loading as in onCreate.
            if (permissions.length > 0
                    && checkSelfPermission(permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                if (AppState.alertCache == null) {
                    queryAlertSettings();
                } else {
                    warningList = AppState.alertCache.getList();
                    setupViews();
                }
            }
        }
        // The superclass runs after the handling here, for every request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
    }
}
