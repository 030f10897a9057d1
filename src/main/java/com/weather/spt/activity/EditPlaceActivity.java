/*
 * Lets the user view and edit their followed places as a grid: one home slot, two school slots and
 * the user's added cities, each with its weather. The list passed in the intent is rearranged into
 * fixed positions with placeholders, and weather is then fetched one area at a time through
 * AreaPresenter, whose callbacks drive a small state machine held in `operation`. After the first
 * full load, results from the city search, address picker and school screens come back through
 * onActivityResult and are loaded and written into the same indexes of `areas`, `weathers` and the
 * adapter. Cloud saving goes through the bound CityManageService, and adapter delete results
 * arrive as EventBus events.
 */
package com.weather.spt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import co.xmjfryuk.tf2yfkyf3g.R;

import com.umeng.analytics.MobclickAgent;
import com.weather.spt.adapter.PlaceEditAdapter;
import com.weather.spt.adapter.PlaceEditListener;
import com.weather.spt.api.ApiUrls;
import com.weather.spt.bean.ChildrenBean;
import com.weather.spt.bean.City;
import com.weather.spt.bean.TXPoiAddressBean;
import com.weather.spt.bean.WeatherBean;
import com.weather.spt.common.ActivityHelper;
import com.weather.spt.common.BaseActivity;
import com.weather.spt.db.Area;
import com.weather.spt.event.CityManageEvent;
import com.weather.spt.event.RefreshEvent;
import com.weather.spt.presenter.AreaLoadListener;
import com.weather.spt.presenter.AreaPresenter;
import com.weather.spt.service.CityManageBinder;
import com.weather.spt.service.CityManageService;
import com.weather.spt.util.CommonUtils;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * Acts as the grid's click target and as the listener for both the adapter's edit callbacks and
 * the presenter's weather-loading callbacks.
 */
public class EditPlaceActivity extends BaseActivity implements View.OnClickListener, PlaceEditListener, AreaLoadListener
{
    private AreaPresenter areaPresenter;

    private final String pageName = "我的关注页";
    /**
     * Built by arrangeAreas: home entries first, then two school entries, then user cities, and
     * always ending in one type-0 placeholder that stays last.
     */
    List<Area> areas;
    /**
     * Holds one weather per entry of `areas`, at the same index. Each insert, set or shift must be
     * applied to both lists and to the adapter.
     */
    private List<WeatherBean> weathers;
    private ImageView backButton;
    ImageView editButton;
    private ImageView cornerMark;
    private TextView guideTextView, videoGuideTextView;
    private GridView placeGridView;
    PlaceEditAdapter placeAdapter;
    private ProgressBar loadingProgressBar;
    /**
     * Toggled by the edit button. The back key clears it before the page can close.
     */
    boolean editMode;
    private Area localArea;
    /**
     * Only read after the service connection has filled it in. onWeatherLoaded calls it without a
     * null check, so an add must not finish loading before the bind completes.
     */
    CityManageBinder cloudService;
    private CityServiceConnection cityServiceConnection;
    int childIndex;//指示用户设定学校的位置，可能为1,也可能为2
    private String operation;
    /**
     * `operation` moves from cycleOperation to addOperation once the initial load ends.
     * onActivityResult then switches it to add or update before each new load. deleteOperation is
     * never assigned to it.
     */
    private final String cycleOperation = "Cycle", addOperation = "Add",updateOperation = "update",deleteOperation = "delete";
    /**
     * Position in `areas` of the area currently being loaded during the initial cycle.
     */
    private int loadIndex;
    //临时保存一个数据，用于保存和响应（用于新增等操作的时候）
    private Area pendingArea;
    /**
     * Weather of a city waiting for the cloud add to answer. addLocalCity inserts it.
     */
    private WeatherBean currentWeather;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_edit);
        // Registered before any event can arrive and unregistered in onDestroy. onDeleteCityEvent
        // depends on this.
        EventBus.getDefault().register(this);
        pageTag = "editPlan";
        initData();
        initViews();
        ActivityHelper.addActivity(this);
    }

    /**
     * 初始化数据，同时开始干活
     */
    private void initData()
    {
        Intent intent = getIntent();
        // The intent list must contain at least one element, because its first entry is taken as
        // the local city.
        areas = arrangeAreas((List<Area>) intent.getSerializableExtra("cityData"));
        weathers = Collections.synchronizedList(new ArrayList<WeatherBean>());
        loadIndex = 0;
        operation = cycleOperation;

        // 开启城市管理service
        Intent cityIntent = new Intent(this, CityManageService.class);
        cityServiceConnection = new CityServiceConnection(this);
        // Binding is asynchronous. cloudService stays null until CityServiceConnection receives
        // the binder.
        bindService(cityIntent, cityServiceConnection, BIND_AUTO_CREATE);

        areaPresenter = new AreaPresenter(this,getApplication());
    }
    private void initViews()
    {
        // 初始化View
        loadingProgressBar = (ProgressBar) findViewById(R.id.loading_city_progressbar);
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        editButton = (ImageView) findViewById(R.id.edit);
        editButton.setOnClickListener(this);
        cornerMark = (ImageView) findViewById(R.id.city_corner_mark);
        guideTextView = (TextView) findViewById(R.id.sygl);
        guideTextView.setOnClickListener(this);
        videoGuideTextView = (TextView) findViewById(R.id.spzy);
        videoGuideTextView.setOnClickListener(this);
        placeGridView = (GridView) findViewById(R.id.place_gridview);
        // The adapter shares the same `areas` list instance, so later edits to it are seen by the
        // adapter. The list is never empty, because arrangeAreas always appends a placeholder.
        placeAdapter = new PlaceEditAdapter(this, areas, this);
        placeGridView.setAdapter(placeAdapter);
        placeGridView.setOnItemClickListener(new EditPlaceItemClickListener(this));
        placeGridView.setOnItemLongClickListener(new EditPlaceLongClickListener(this));
        // 先取列表第一个，加载天气信息，其余的在回调中依次加载
        areaPresenter.loadWeather(areas.get(loadIndex));
    }

    // 循环加载时用占位数据代替，继续加载下一个
    @Override
    public void onAddPlaceholder() {
        // The progress bar is shown in every mode. Only in cycle mode is an empty weather fed back
        // in, so the load moves past a slot that has nothing to fetch.
        setContentVisible(false);
        if(operation.equals(cycleOperation)){
            WeatherBean bean = new WeatherBean();
            Area area = new Area();
            area.setPlaceholderArea(true);
            onWeatherLoaded(area,bean);
        }
    }

    /**
     * Called after a cloud add succeeds, with the new id. It places pendingArea and currentWeather
     * before the trailing placeholder, for example at index 4 of a 5-item list, and then records
     * the city as a local add.
     */
    public void addLocalCity(int cid){
        // size − 1 is the position of the trailing placeholder, so the new city goes just before
        // it and the placeholder moves one place down.
        int i = areas.size() - 1;
        weathers.add(i, currentWeather);
        placeAdapter.insertWeather(i, currentWeather);
        pendingArea.setCid(cid);
        areas.add(i, pendingArea);
        onSaveResult(pendingArea, "AddForLocal");
        setContentVisible(true);
    }

    @Override
    public void onWeatherLoaded(Area area, WeatherBean weatherBean){
        // Each callback appends to `weathers` in load order, so `weathers[i]` matches `areas[i]`
        // only because the loads are started one after another.
        if(operation.equals(cycleOperation)){
            weathers.add(weatherBean);
            loadIndex++;
            // Example: with 5 areas, the callback for index 4 raises loadIndex to 5. The test then
            // fails and the list goes to the adapter.
            if(areas.size() > loadIndex){
                areaPresenter.loadWeather(areas.get(loadIndex));
            }else{
                placeAdapter.addWeatherList(weathers);
                setContentVisible(true);
                // From here on, any callback without a new operation set is treated as an add.
                operation = addOperation;
            }
        }else if(operation.equals(addOperation)){
            // Only a weather whose first row has a non-null sk_s counts as valid. Otherwise the
            // city is dropped and only the grid is shown again.
            if(weatherBean.getRows().get(0).getSk_s() != null)
            {
                currentWeather = weatherBean;
                // With cloud enabled, the city is not inserted here. It waits for the service to
                // answer, which can lead to addLocalCity.
                if(cloudService.isCloudEnabled()){
                    try {
                        cloudService.addCity(pendingArea.getAreaCode());
                    }catch (JSONException e){
                        Toast.makeText(getApplication(),getResources().getText(R.string.cloud_add_error),Toast.LENGTH_LONG).show();
                        setContentVisible(true);
                        e.printStackTrace();
                    }
                }else{
                    // Like addLocalCity, weathers, the adapter and areas all take the new city.
                    int i = areas.size() - 1;
                    // `weathers` has the same length as `areas` at this point, so the same index i
                    // keeps the two lists aligned.
                    weathers.add(i, weatherBean);
                    placeAdapter.insertWeather(i, weatherBean);
                    areas.add(i, pendingArea);
                    onSaveResult(pendingArea, "AddForLocal");
                    setContentVisible(true);
                }
            }else{
                setContentVisible(true);
            }
        }else if(operation.equals(updateOperation)){
            // Update mode only handles home (200) and school (300) areas. Other types leave the
            // progress bar showing.
            int index = 1;
            if(area.getAreaType() == 200){
                areas.set(0,area);
                weathers.set(0,weatherBean);
                placeAdapter.replaceWeather(0,weatherBean);
                setContentVisible(true);
            }else if(area.getAreaType() == 300){
                // Any childIndex other than 1 maps to the second school slot, index 2.
                if(childIndex == 1){
                    index = 1;
                }else{
                    index = 2;
                }
                areas.set(index,area);
                weathers.set(index,weatherBean);
                placeAdapter.replaceWeather(index,weatherBean);
                placeAdapter.notifyDataSetChanged();
                setContentVisible(true);
            }
        }
    }

    @Override
    public void onSaveResult(Area area, String flag)
    {
        // A local add is only marked in the area's setting. Any other flag asks the cloud service
        // to sync by cid, and a failure there is only printed.
        if (flag.equals("AddForLocal"))
        {
            area.setSetting("AddForLocal");
        }else{
            try {
                cloudService.syncCity(area.getCid());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The area is posted in both cases, so subscribers learn about local and cloud saves
        // alike.
        EventBus.getDefault().post(area);
    }

    @Override
    public void onLoadError(Area area, Throwable throwable) {
        setContentVisible(true);
        // In cycle mode, a failed area still gets an empty weather so the chain moves on to the
        // next area. In update mode, it replaces the slot with empty weather. In add mode, nothing
        // is inserted.
        if(operation.equals(cycleOperation) || operation.equals(updateOperation)){
            WeatherBean weatherBean = new WeatherBean();
            onWeatherLoaded(area,weatherBean);
        }
        // Only a timeout shows the network message. Other errors are silent apart from showing the
        // grid again.
        if(throwable instanceof SocketTimeoutException){
            Toast.makeText(getApplication(),getResources().getText(R.string.net_error_tip),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * <B>功能：切换加载进度条和城市列表的显示</B><br>
     * <B>返回说明：</B> void <br>
     * <B>使用样例：</B> setContentVisible(true)<br>
     */
    public void setContentVisible(boolean visible)
    {
        if (visible)
        {
            loadingProgressBar.setVisibility(View.GONE);
            placeGridView.setVisibility(View.VISIBLE);
        }
        else
        {
            loadingProgressBar.setVisibility(View.VISIBLE);
            placeGridView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //添加城市
        if(requestCode == 1100 && resultCode == 1101){
            operation = addOperation;
            City city = (City) data.getSerializableExtra("areaResult");
            // A duplicate already shows its own toast. With no network, the request is dropped
            // without a message.
            if(!isDuplicateCity(city)){
                if(CommonUtils.isNetworkAvailable(this)){
                    setContentVisible(false);
                    pendingArea = new Area();
                    pendingArea.setName(city.getArea().getAreaName());
                    pendingArea.setAreaCode(String.valueOf(city.getArea().getAreaId()));
                    pendingArea.setAreaType(0);
                    // The new city is type 0, so a valid result goes down the add branch of
                    // onWeatherLoaded.
                    areaPresenter.loadWeather(pendingArea);
                }
            }
        }else if(requestCode == 1102 && resultCode == RESULT_OK)
        {
            operation = updateOperation;
            TXPoiAddressBean address = (TXPoiAddressBean) data.getSerializableExtra("address");
            // A null address loads nothing, but a RefreshEvent is still posted below.
            if(address != null)
            {
                setContentVisible(false);
                pendingArea = new Area();
                pendingArea.setPlaceholderArea(false);
                pendingArea.setName(address.getTitle());
                pendingArea.setAreaCode(address.getAdcode());
                pendingArea.setLng(address.getLongitude());
                pendingArea.setLat(address.getLatitude());
                pendingArea.setAreaType(200);
                areaPresenter.loadWeather(pendingArea);
			}
            EventBus.getDefault().post(new RefreshEvent());
        }else if (requestCode == 1103 && resultCode == RESULT_OK){
            // 删除学校：若删除第一个且第二个存在，则第二个前移
            if(data.getIntExtra("operType",-1) == 1107)
            {
                WeatherBean weatherBean = new WeatherBean();
                Area area = new Area();
                area.setPlaceholderArea(true);
                area.setAreaType(300);
                // The extra key is read as spelled here, and it defaults to 1 when absent.
                childIndex = data.getIntExtra("chlidNo",1);
                int index = 1;
                if(childIndex == 1){
                    index = 1;
                }else{
                    index = 2;
                }
                // Example: deleting school 1 while slot 2 holds a real school moves that school
                // and its weather to slot 1 and puts the placeholder in slot 2, so real schools
                // stay at the front.
                if(index == 1 && !areas.get(2).isPlaceholderArea()){
                    Area area1 = areas.get(2);
                    WeatherBean bean = weathers.get(2);
                    areas.set(1,area1);
                    weathers.set(1,bean);
                    placeAdapter.replaceWeather(1, bean);
                    areas.set(2,area);
                    weathers.set(2,weatherBean);
                    placeAdapter.replaceWeather(2, weatherBean);
                }else{
                    areas.set(index,area);
                    weathers.set(index,weatherBean);
                    placeAdapter.replaceWeather(index, weatherBean);
                }
                placeAdapter.notifyDataSetChanged();
                setContentVisible(true);
                EventBus.getDefault().post(new RefreshEvent());
            }else{
                // Unlike the delete path, childIndex is used here as a raw index into `areas`.
                operation = updateOperation;
                ChildrenBean childrenBean = (ChildrenBean) data.getSerializableExtra("child");
                childIndex = data.getIntExtra("chlidNo",1);
                if(childrenBean != null)
                {
                    setContentVisible(false);
                    // The existing area object is changed in place rather than replaced.
                    pendingArea = areas.get(childIndex);
                    pendingArea.setPlaceholderArea(false);
                    pendingArea.setName(childrenBean.getChild_school());
                    pendingArea.setAreaCode(childrenBean.getSchool_areacode());
                    // school_lnglat is split on a comma, first into longitude and then into
                    // latitude. It must contain a comma, or index 1 throws.
                    pendingArea.setLng(childrenBean.getSchool_lnglat().split(",")[0]);
                    pendingArea.setLat(childrenBean.getSchool_lnglat().split(",")[1]);
                    pendingArea.setAreaType(300);
                    areaPresenter.loadWeather(pendingArea);
                }
                EventBus.getDefault().post(new RefreshEvent());
            }
        }
    }

    /**
     * <B>功能：所选城市是否已在列表中</B><br>
     * <B>返回说明：</B> 重复时返回true并提示 <br>
     */
    private boolean isDuplicateCity(City city)
    {
        boolean result = true;
        // Matching the local city counts as a duplicate right away. The area id is turned into a
        // string to compare it with the stored code.
        if(("" + city.getArea().getAreaId()).equals(localArea.getAreaCode())){
            Toast.makeText(this, getString(R.string.add_city_repeat2), Toast.LENGTH_LONG).show();
        }else{
            for (int i = 0; i < areas.size(); i++)
            {
                boolean isMatch;
                Area area = areas.get(i);
                if(area != null){
                    // Codes that are null, "Unknown" or not numeric never match, so those entries
                    // are skipped.
                    if(area.getAreaCode() == null || area.getAreaCode().equals("Unknown")){
                        isMatch = false;
                    }else{
                        try {
                            isMatch = Integer.parseInt(area.getAreaCode()) == city.getArea().getAreaId() ? true : false;
                        } catch (Exception e) {
                            isMatch = false;
                            Log.i("TAG", " format area is error ");
                        }
                    }
                    // Only real (non-placeholder) entries of type 100 or 0 are checked. Home and
                    // school slots may share a city with an added one.
                    if(area.getAreaType() == 100 && !area.isPlaceholderArea() && isMatch){
                        Toast.makeText(this, getString(R.string.add_city_repeat2), Toast.LENGTH_LONG).show();
                        return result;
                    }
                    if(area.getAreaType() == 0 && !area.isPlaceholderArea() && isMatch){
                        Toast.makeText(this, getString(R.string.add_city_repeat) + "  " + areas.get(i).getName(), Toast.LENGTH_LONG).show();
                        return result;
                    }
                }
            }
            // Reached only when no entry matched, so the early returns above report true.
            result = false;
        }
        return result;
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.back:
                finish();
                break;
            case R.id.edit:
                // The button icon shows the action that is available: done while editing, edit
                // otherwise.
                if (editMode)
                {
                    editMode = false;
                    view.setBackgroundResource(R.mipmap.ic_edit_white_24dp);
                }
                else
                {
                    editMode = true;
                    view.setBackgroundResource(R.mipmap.ic_done_white_24dp);
                }
                placeAdapter.setEditMode(editMode);
                break;
            case R.id.sygl:
                Intent intent;
                intent = new Intent(this, CommWebViewActivity.class);
                intent.putExtra("title", "使用攻略");
                intent.putExtra("url", ApiUrls.GUIDE_URL);
                startActivity(intent);
                break;
            case R.id.spzy:
                intent = new Intent(this, CommWebViewActivity.class);
                intent.putExtra("title", "视频指引");
                intent.putExtra("url", ApiUrls.VIDEO_GUIDE_URL);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // 销毁数据，防止内存泄漏
        operation = "";
        // With operation emptied just before, any presenter callback that still arrives matches
        // none of the branches in onWeatherLoaded or onLoadError.
        areaPresenter.release();
        if(cloudService != null){
            // Guarded because the service may never have connected before destruction.
            cloudService.setActivity(null);
        }
        unbindService(cityServiceConnection);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled, not key repeats. While editing, it leaves edit
        // mode and is consumed, so a second press closes the page.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
            //如果还处于编辑模式，则先退出编辑模式，再关页面。
            if(editMode){
                editMode = false;
                editButton.setBackgroundResource(R.mipmap.ic_edit_white_24dp);
                placeAdapter.setEditMode(editMode);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteCityEvent(CityManageEvent event) {
        // Runs on the main thread because of ThreadMode.MAIN, so the adapter can update its views
        // directly.
        placeAdapter.onDeleteResult(event.getResult());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Analytics page timing uses the same pageName in onPause and onResume so the start and
        // end form a pair.
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
    }

    /**
     * Builds an empty slot of the given type, for areas that have no data.
     */
    private Area createPlaceholder(int areaType) {
        Area area = new Area();
        area.setPlaceholderArea(true);
        area.setAreaType(areaType);
        return area;
    }

    private List<Area> arrangeAreas(List<Area> inputAreas) {
        List<Area> result = new ArrayList<>();
        List<Area> homes = new ArrayList<>();
        List<Area> schools = new ArrayList<>();
        List<Area> userCities = new ArrayList<>();
        // The first input entry is always taken as the local city. It is forced to type 100, so
        // the loop below leaves it out of the list.
        localArea = inputAreas.get(0);
        localArea.setAreaType(100);
        // 根据城市类型分类，本地城市（100）不进入列表
        for (Area area : inputAreas) {
            // Types other than 100, 200, 300 and 0 go into no group and are dropped.
            if (area.getAreaType() != 100) {
                if (area.getAreaType() == 200) {
                    homes.add(area);
                }
                if (area.getAreaType() == 300) {
                    schools.add(area);
                }
                if (area.getAreaType() == 0) {
                    userCities.add(area);
                }
            }
        }

        // 每类城市，可用空位置，用占位视图填充
        if (homes.size() == 0) {
            // Only one home placeholder is added, and only when no home exists.
            homes.add(createPlaceholder(200));
        }
        // Pads to exactly two schools. For example, one school gets one placeholder and none gets
        // two. Lists with more than two are left as they are.
        if (schools.size() < 2) {
            int length = 2 - schools.size();
            for (int i = 0; i < length; i++) {
                schools.add(createPlaceholder(300));
            }
        }
        // Always appended, so the grid has a final slot and every insert at size − 1 lands before
        // it.
        userCities.add(createPlaceholder(0));

        // 重新排列城市列表
        result.addAll(homes);
        // The order is home, schools, user cities. With one home entry, the home sits at index 0
        // and the schools at 1 and 2, which are the indexes the update and delete paths write to.
        result.addAll(schools);
        result.addAll(userCities);
        return result;
    }
}
