/*
 * Lets the user build a list of weather warning entries for one area and submit them as a
 * subscription. Each entry is a type name and a level name joined as "type-level". onCreate wires
 * the type and level buttons and fills the list in one of two ways: from a cached subscription
 * picked by the "position" extra, or from a City extra. It then binds the list to an adapter. The
 * title view carries the area: its text is the area name and its tag is the area code, and
 * buildAlertRequest reads both back. Confirm turns the strings back into codes and posts them
 * through the warning API.
 */
package com.weather.spt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import co.weather.app.R;

import com.umeng.analytics.MobclickAgent;
import com.weather.spt.api.client.ApiClient;
import com.weather.spt.api.WarningApi;
import com.weather.spt.app.AppState;
import com.weather.spt.bean.City;
import com.weather.spt.bean.WarningInformationAdd;
import com.weather.spt.bean.WarningInformationQuery;
import com.weather.spt.common.BaseActivity;
import com.weather.spt.util.CommonUtils;
import com.weather.spt.util.SpUtils;
import com.weather.spt.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

public class AlertTypeActivity extends BaseActivity  implements View.OnClickListener{

    ProgressBar loadingBar;
    private TextView titleText;
    RadioGroup radioGroup1, radioGroup2, radioGroup3;
    /**
     * Filled in initViews in the same order as typeViewIds, so the button at index i matches the
     * index handed to its click listener.
     */
    RadioButton[] typeButtons;
    TextView[] classViews;
    String selectedAlertType;
    private Button confirmButton;

    ArrayAdapter<String> adapter;
    private ListViewForScrollView alertListView;
    /**
     * Backing list of the adapter; buildAlertRequest splits each entry on "-" and reads only the
     * first two parts as type and level.
     */
    List<String> selectedItems;
    private ImageView backButton;
    String selectedLevel;

    /**
     * 预警类型按钮ID
     */
    private int[] typeViewIds = {R.id.type_textview1,R.id.type_textview2,R.id.type_textview3,R.id.type_textview4,R.id.type_textview5,
            R.id.type_textview6, R.id.type_textview7, R.id.type_textview8, R.id.type_textview9, R.id.type_textview10};
    /**
     * 预警等级按钮ID
     */
    private int[] classViewIds = {R.id.class_textview1,R.id.class_textview2,R.id.class_textview3,R.id.class_textview4,R.id.class_textview5};

    /**
     * 提交订阅
     * @param userId    用户ID
     * @param warningDef    订阅参数
     */
    private void submitAlert(String userId, WarningInformationAdd warningDef) {
        // The progress bar is shown here; the request result goes to AlertCallback, which is given
        // this activity.
        loadingBar.setVisibility(View.VISIBLE);
        // The API takes a list of subscriptions, so the single request is wrapped in a one-element
        // list.
        List<WarningInformationAdd> warningDefs = new ArrayList<>();
        warningDefs.add(warningDef);
        ApiClient.getRetrofit().create(WarningApi.class)
                .addWarning(userId, warningDefs).enqueue(new AlertCallback(AlertTypeActivity.this));
    }

    /**
     * Must run first in onCreate: it creates selectedItems and looks up titleText, and both
     * loadIntentData and initAdapter use them.
     */
    private void initViews() {
        selectedItems = new ArrayList<>();
        loadingBar = (ProgressBar) findViewById(R.id.loading_progressbar);

        alertListView = (ListViewForScrollView) findViewById(R.id.alert_type_listview);
        titleText = (TextView) findViewById(R.id.actionbar_title);

        confirmButton = (Button) findViewById(R.id.bt_confirm);
        confirmButton.setOnClickListener(this);

        radioGroup1 = (RadioGroup) findViewById(R.id.radio1);
        radioGroup2 = (RadioGroup) findViewById(R.id.radio2);
        radioGroup3 = (RadioGroup) findViewById(R.id.radio3);

        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(this);

        typeButtons = new RadioButton[typeViewIds.length];
        for (int i = 0; i < typeViewIds.length; i++) {
            typeButtons[i] = (RadioButton) findViewById(typeViewIds[i]);
        }

        classViews = new TextView[classViewIds.length];
        for (int i = 0; i < classViewIds.length; i++) {
            classViews[i] = (TextView) findViewById(classViewIds[i]);
        }

        // Each listener receives this activity and the button's array index, so position i in
        // typeViewIds identifies the type clicked; the level views below follow the same scheme
        // with classViewIds.
        for (int i = 0; i < typeViewIds.length; i++) {
            typeButtons[i].setOnClickListener(new TypeClickListener(this,i));
        }

        for (int i = 0; i < classViewIds.length; i++) {
            classViews[i].setOnClickListener(new ClassClickListener(this,i));
        }
    }

    /**
     * Linear scan of the current entries; on a match it also shows the duplicate toast before
     * returning true, so a caller only has to skip adding. An empty list returns false.
     */
    final boolean containsItem(String item) {
        for (int i = 0; i < selectedItems.size(); i++) {
            if (item.equals(selectedItems.get(i))) {
                Toast.makeText(this, getString(R.string.add_alert_repeat), Toast.LENGTH_SHORT).show();
                return true;
            }
        }
        return false;
    }

    private void initAdapter() {
        // The adapter wraps selectedItems itself, so entries changed in that list show up after
        // notifyDataSetChanged.
        adapter = new ArrayAdapter<>(this, R.layout.item_place_detail, R.id.item_place_detail, selectedItems);
        alertListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        alertListView.setOnItemClickListener(new AlertTypeItemClickListener(this));
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        // -1 is the default when the extra is absent, and it selects the City branch below.
        int position = intent.getIntExtra("position", -1);
        if (position != -1) {
            // The position indexes the list in AppState.alertCache, so it must lie within that
            // list's range.
            WarningInformationQuery.ListBean alert = AppState.alertCache.getList().get(position);
            for (WarningInformationQuery.ListBean.WeatherBean weatherBean : alert.getWeather()) {
                // Each stored type code and numeric level is turned into display names; the level
                // is converted to text first because the lookup takes a string.
                String type = CommonUtils.getWeatherTypeName(weatherBean.getWeather_type());
                String level = CommonUtils.getWeatherLevelName(String.valueOf(weatherBean.getWeather_level()));
                selectedItems.add(type + "-" + level);
            }
            titleText.setText(alert.getArea_name());
            titleText.setTag(alert.getArea_code());
        } else {
            // When neither extra is present, the title text and tag are left unchanged.
            City city = (City) intent.getSerializableExtra("areaResult");
            if (city != null) {
                // The title becomes "cityName-areaName", and the tag holds the area id, which
                // buildAlertRequest later sends as the area code.
                titleText.setText(city.getCityName() + "-" + city.getArea().getAreaName());
                titleText.setTag(city.getArea().getAreaId());
            }
        }
    }

    /**
     * Reverses the display mapping: an entry such as "A-B" splits into "A" and "B", which pass
     * through getWeatherTypeCode and getWeatherLevelCode. The request also gets app type 1, the
     * area name from the title text, the area code from the title tag, and the device id as client
     * id.
     */
    public WarningInformationAdd buildAlertRequest() {
        List<WarningInformationAdd.WeatherBean> weatherBeanList = new ArrayList<>();
        for (String str : selectedItems) {
            WarningInformationAdd.WeatherBean weatherBean = new WarningInformationAdd.WeatherBean();
            String[] s = str.trim().split("-");
            weatherBean.setWeather_type(CommonUtils.getWeatherTypeCode(s[0]));
            weatherBean.setWeather_level(CommonUtils.getWeatherLevelCode(s[1]));
            weatherBeanList.add(weatherBean);
        }
        WarningInformationAdd warningDefAdd = new WarningInformationAdd();
        warningDefAdd.setApp_type(1);
        warningDefAdd.setArea_name(titleText.getText().toString());
        warningDefAdd.setArea_code(String.valueOf(titleText.getTag()));
        warningDefAdd.setClient_id(CommonUtils.getDeviceId(this));
        warningDefAdd.setWeather(weatherBeanList);
        return warningDefAdd;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.bt_confirm:
                // Submission needs at least one entry; the user id is the value saved under
                // "userId" in SpUtils.
                if (selectedItems.size() > 0) {
                    WarningInformationAdd warningDef = buildAlertRequest();
                    String userId = SpUtils.getString("userId", getApplication());
                    submitAlert(userId, warningDef);
                } else {
                    Toast.makeText(this, "至少选择一项", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_type);
        pageTag = "alertType";
        // Order matters: views and list first, then intent data fills the list and title, then the
        // adapter displays them.
        initViews();
        loadIntentData();
        initAdapter();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics page timing for this screen ends before the session pause and starts after the
        // session resume.
        MobclickAgent.onPageEnd("预警类型等级页");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("预警类型等级页");
        MobclickAgent.onResume(this);
    }

    private final String pageName = "预警类型等级页";

}
