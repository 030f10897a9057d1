/*
 * Lets the user pick a place inside one province in one of three ways: tapping a list row, typing
 * into a search box, or tapping one of the three newest history entries. The province arrives as
 * an intent extra. initData turns it into rows, and when the province's ID equals its first city's
 * ID it lists that city's districts directly, with cityList and areaList kept in parallel. Each
 * tap either hands a City back with setResult and finishes, or opens a deeper list with
 * startActivityForResult, whose answer onActivityResult passes up. The choice depends on the
 * launching intent's flags and its "requestCode" extra. Picked names are kept as one
 * comma-separated history string in SpUtils.
 */
package com.weather.spt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import co.weather.app.R;

import com.umeng.analytics.MobclickAgent;
import com.weather.spt.adapter.CityDetailAdapter;
import com.weather.spt.adapter.CityItemClickListener;
import com.weather.spt.adapter.SearchClickListener;
import com.weather.spt.adapter.SearchResultAdapter;
import com.weather.spt.bean.Area;
import com.weather.spt.bean.City;
import com.weather.spt.bean.Province;
import com.weather.spt.common.BaseActivity;
import com.weather.spt.util.SpUtils;
import com.weather.spt.view.DividerItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as the click listener for the back button and as the query listener for the search box.
 */
public class CityDetailActivity extends BaseActivity implements View.OnClickListener, SearchView.OnQueryTextListener {
    /**
     * Holds the "requestCode" extra, or 0 when it is absent. 2200 selects the alert-settings path;
     * any other value is reused as the request code for deeper lists, so onActivityResult can
     * match their answers.
     */
    int requestCode;
    Province province;
    /**
     * Holds the rows of the place list: the province's own cities, or in the municipality layout
     * one built City per district.
     */
    List<City> cityList;
    private City currentCity;

    SearchView searchView;
    private ImageView backButton;
    private TextView titleView;

    private String[] historyItems;

    /**
     * Reread from getIntent().getFlags() on every click; any nonzero value means the caller wants
     * a result (2100, or 3100 for municipality taps) instead of drilling down, except that a city tap
     * for the alert settings (requestCode 2200) drills down to the districts.
     */
    int flags;
    private GridView historyGrid;
    private TextView clearHistoryButton;
    private LinearLayout historyLayout;
    private LinearLayout searchLayout;

    private RecyclerView placeListView;
    private RecyclerView searchResultView;

    /**
     * Filled only in the municipality layout, index for index with cityList, so row i can also be
     * read as an Area.
     */
    private List<Area> areaList;
    /**
     * True only when the "notification" extra is present and true; it makes search use
     * filterCityAreas.
     */
    private boolean fromNotification;
    /**
     * Rebuilt by each filter call and read by position in the result click handler, so positions
     * match the adapter on screen.
     */
    List<Area> searchResults;
    private Area currentArea;
    private CityDetailAdapter cityAdapter;
    private ArrayAdapter historyAdapter;
    private SearchResultAdapter searchResultAdapter;
    /**
     * Page name reported to MobclickAgent in onResume and onPause.
     */
    private final String pageName = "选择城市页";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated first, since initViews looks up every widget in it and
        // initData then fills those widgets.
        setContentView(R.layout.activity_place_detail);

        pageTag = "cityDetail";
        //初始化界面控件
        initViews();

        //从前一个页面获取省份数据
        initData();
    }

    /**
     * 初始化界面控件
     */
    private void initViews() {
        // Two vertical lists share the screen: placeListView holds the rows and searchResultView
        // holds matches. While a query is typed, only one of them is shown.
        placeListView = (RecyclerView) findViewById(R.id.place_listview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        placeListView.setLayoutManager(linearLayoutManager);
        placeListView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        searchResultView = (RecyclerView) findViewById(R.id.search_result);
        LinearLayoutManager resultLayoutManager = new LinearLayoutManager(this);
        searchResultView.setLayoutManager(resultLayoutManager);
        searchResultView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        historyGrid = (GridView) findViewById(R.id.gv_search_history);
        historyLayout = (LinearLayout) findViewById(R.id.ll_history);
        searchLayout = (LinearLayout) findViewById(R.id.search_linearlayout);
        clearHistoryButton = (TextView) findViewById(R.id.clear_history);
        titleView = (TextView) findViewById(R.id.title_textView);
        titleView.setText(getString(R.string.place));
        searchView = (SearchView) findViewById(R.id.place_search);
        // Each keystroke reaches onQueryTextChange; submit is left to SearchView's default
        // handling.
        searchView.setOnQueryTextListener(this);
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(this);
    }

    /**
     * 从前一个页面获取省份数据
     */
    private void initData() {
        Intent intent = getIntent();
        flags = intent.getFlags();
        // fromNotification keeps its default false unless the extra exists and is true.
        if (intent.hasExtra("notification") && intent.getBooleanExtra("notification", false)) {
            fromNotification = intent.getBooleanExtra("notification", false);
        }
        // Defaults to 0 when the extra is missing; with zero flags, 0 leads to the drill-down
        // branches.
        requestCode = intent.getIntExtra("requestCode", 0);
        province = (Province) intent.getSerializableExtra("province");
        // History and its clear button are set up before the null check, so they work even when no
        // province was passed.
        loadHistory();
        bindClearHistory();
        if (null != province) {
            // A province whose ID equals its first city's ID is treated as a municipality, and
            // that city's districts become the rows. get(0) requires the city list to hold at
            // least one entry.
            if (province.getProvinceId() == province.getCityList().get(0).getCityId()) {
                cityList = new ArrayList<>();
                areaList = new ArrayList<>();
                // Each district yields two objects at the same index: a City carrying the
                // district's ID and name as city fields for the adapter, and an Area with the same
                // ID and name for drill-down and results.
                for (int i = 0; i < province.getCityList().get(0).getAreaList().size(); i++) {
                    currentCity = new City();
                    currentCity.setCityId(province.getCityList().get(0).getAreaList().get(i).getAreaId());
                    currentCity.setCityName(province.getCityList().get(0).getAreaList().get(i).getAreaName());
                    cityList.add(currentCity);
                    currentArea = new Area();
                    currentArea.setAreaId(province.getCityList().get(0).getAreaList().get(i).getAreaId());
                    currentArea.setAreaName(province.getCityList().get(0).getAreaList().get(i).getAreaName());
                    areaList.add(currentArea);
                }
                cityAdapter = new CityDetailAdapter(this, cityList);
                //地市回调
                cityAdapter.setItemClickListener(new CityItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The progress indicator opens and closes within this one call, around a
                        // branch that either finishes or starts another screen.
                        showProgress("");
                        CityDetailActivity.this.flags = getIntent().getFlags();
                        // The rows here are districts, so the returned City puts the row's ID and
                        // name into area fields next to the province ID.
                        if (flags != 0) {
                            Intent intent = new Intent();
                            int provinceId = province.getProvinceId();
                            int cityId = cityList.get(position).getCityId();
                            City city = new City();
                            city.setProvinceId(provinceId);
                            city.setAreaId(cityId);
                            city.setAreaName(areaList.get(position).getAreaName());
                            saveHistory(areaList.get(position).getAreaName());
                            intent.putExtra("city", city);
                            setResult(3100, intent);
                            finish();
                        } else if (requestCode == 2200) {
                            Intent intent = new Intent();
                            int provinceId = province.getProvinceId();
                            int cityId = cityList.get(position).getCityId();
                            City city = new City();
                            city.setProvinceId(provinceId);
                            city.setAreaId(cityId);
                            city.setAreaName(areaList.get(position).getAreaName());
                            saveHistory(areaList.get(position).getAreaName());
                            intent.putExtra("city", city);
                            setResult(2202, intent);
                            finish();
                        } else {
                            // Zero flags with any other request code: the district's Area goes to
                            // AreaListActivity under the current requestCode. When that code is
                            // 1100, its 1101 answer is forwarded by onActivityResult.
                            Intent intent = new Intent(CityDetailActivity.this, AreaListActivity.class);
                            intent.putExtra("area", areaList.get(position));
                            intent.putExtra("requestCode", requestCode);
                            startActivityForResult(intent, requestCode);
                            saveHistory(areaList.get(position).getAreaName());
                        }
                        closeProgress();
                    }
                });
                placeListView.setAdapter(cityAdapter);
            } else {
                // Ordinary province: the rows are its own City objects, and areaList stays unset.
                cityList = province.getCityList();
                cityAdapter = new CityDetailAdapter(this, cityList);
                cityAdapter.setItemClickListener(new CityItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        showProgress("");
                        //获取来源页面的flags
                        CityDetailActivity.this.flags = getIntent().getFlags();
                        // A whole city was picked, so the City returned with 2100 carries city ID
                        // and name rather than area fields.
                        if (flags != 0 && requestCode != 2200) {
                            Intent intent = new Intent();
                            int provinceId = province.getProvinceId();
                            int cityId = cityList.get(position).getCityId();
                            City city = new City();
                            city.setProvinceId(provinceId);
                            city.setCityId(cityId);
                            city.setCityName(cityList.get(position).getCityName());
                            saveHistory(cityList.get(position).getCityName());
                            intent.putExtra("city", city);
                            setResult(2100, intent);
                            finish();
                        } else if (requestCode == 2200) {
                            // The alert settings (2200) take a district: the city's districts (flags
                            // 2222) open them, and their 2202 comes back through onActivityResult.
                            Intent intent = new Intent(CityDetailActivity.this, AreaDetailActivity.class);
                            intent.putExtra("city", cityList.get(position));
                            intent.putExtra("requestCode", requestCode);
                            // The caller's flags are passed on to AreaDetailActivity unchanged.
                            intent.setFlags(flags);
                            startActivityForResult(intent, requestCode);
                            saveHistory(cityList.get(position).getCityName());
                        } else {
                            // Zero flags and no alert request: the City itself goes to
                            // AreaListActivity, tagged with this screen's requestCode.
                            Intent intent = new Intent(CityDetailActivity.this, AreaListActivity.class);
                            intent.putExtra("city", cityList.get(position));
                            intent.putExtra("requestCode", requestCode);
                            startActivityForResult(intent, requestCode);
                            saveHistory(cityList.get(position).getCityName());
                        }
                        closeProgress();
                    }
                });
                placeListView.setAdapter(cityAdapter);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1100/1101 comes from an AreaListActivity started with request 1100, either from the
        // history grid or from a row when requestCode is 1100. The picked City under "areaResult"
        // is passed to this screen's caller with the same code, and the screen closes. data is
        // read without a null check, so such a result must carry an intent.
        if (requestCode == 1100 && resultCode == 1101) {
            City cityResult = (City) data.getSerializableExtra("areaResult");
            Intent intent = new Intent();
            intent.putExtra("areaResult", cityResult);
            setResult(1101, intent);
            finish();
        }

        // 2202 from the district screen is passed up unchanged, so the alert settings receive the
        // district picked one screen further down.
        if (requestCode == 2200 && resultCode == 2202) {
            setResult(2202, data);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // The back button is the only view registered with this listener, so every click here
        // closes the screen.
        finish();
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Non-empty text swaps the place list for matches and hides history. Cleared text brings
        // the list back and reloads history from storage, so entries saved since the screen opened
        // appear.
        if (!TextUtils.isEmpty(newText)) {
            // Screens opened from a notification use filterCityAreas, which skips the first entry
            // of each city's area list; all others use filterAreas.
            if (fromNotification) {
                filterCityAreas(newText);
            } else {
                filterAreas(newText);
            }
            historyLayout.setVisibility(View.GONE);
        } else {
            placeListView.setVisibility(View.VISIBLE);
            loadHistory();
            searchResultView.setVisibility(View.GONE);
        }
        // Returning true tells SearchView the change has been handled.
        return true;
    }

    /**
     * Collects every Area whose name contains the text as a case-sensitive substring. Cities with
     * no area list are matched through areaList at the same index. For cities with a list,
     * matching starts at index 1. Example: areas [B0, B1, C1] and text "B" yield only B1, because
     * B0 at index 0 is never checked.
     */
    private void filterCityAreas(String newText) {
        searchResults = new ArrayList<>();
        if (!TextUtils.isEmpty(newText)) {
            for (int i = 0; i < cityList.size(); i++) {
                if (null == cityList.get(i).getAreaList()) {
                    if (areaList.get(i).getAreaName().contains(newText)) {
                        searchResults.add(areaList.get(i));
                    }
                } else {
                    for (int j = 1; j < cityList.get(i).getAreaList().size(); j++) {
                        if (cityList.get(i).getAreaList().get(j).getAreaName().contains(newText)) {
                            searchResults.add(cityList.get(i).getAreaList().get(j));
                        } else {
                            searchResultView.setVisibility(View.GONE);
                            placeListView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
        showSearchResults();
    }

    /**
     * Works like filterCityAreas but scans every entry of each area list, including index 0.
     * Example: areas [B0, B1, C1] and text "B" yield B0 and B1.
     */
    private void filterAreas(String newText) {
        searchResults = new ArrayList<>();
        if (!TextUtils.isEmpty(newText)) {
            for (int i = 0; i < cityList.size(); i++) {
                if (cityList.get(i).getAreaList() != null) {
                    for (int j = 0; j < cityList.get(i).getAreaList().size(); j++) {
                        if (cityList.get(i).getAreaList().get(j).getAreaName().contains(newText)) {
                            searchResults.add(cityList.get(i).getAreaList().get(j));
                        } else {
                            // A miss hides both lists, but showSearchResults at the end makes the
                            // result list visible again.
                            searchResultView.setVisibility(View.GONE);
                            placeListView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (areaList.get(i).getAreaName().contains(newText)) {
                        searchResults.add(areaList.get(i));
                    }
                }
            }
        }
        showSearchResults();
    }

    /**
     * A new adapter wraps the fresh searchResults on every call, and the place list stays hidden
     * while results show.
     */
    private void showSearchResults() {
        searchResultView.setVisibility(View.VISIBLE);
        searchResultAdapter = new SearchResultAdapter(this, searchResults);
        searchResultView.setAdapter(searchResultAdapter);
        placeListView.setVisibility(View.GONE);
        searchResultAdapter.setItemClickListener(new SearchClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                CityDetailActivity.this.flags = getIntent().getFlags();
                if (flags != 0) //通过不同页面进入不同的result
                {
                    Intent intent = new Intent();
                    City city = new City();
                    // Every search hit is an Area, so the returned City uses area fields.
                    city.setProvinceId(province.getProvinceId());
                    city.setAreaId(searchResults.get(position).getAreaId());
                    city.setAreaName(searchResults.get(position).getAreaName());
                    intent.putExtra("city", city);
                    // Builds the history label "City-Area" when the area is under a city, or just
                    // the area name when the hit was a top-level row (a municipality's district, whose
                    // row bears its name). With city "A" and area "B" under it, the label is "A-B".
                    String addressName = "";
                    for (int i = 0; i < cityList.size(); i++) {
                        if (cityList.get(i).getAreaList() != null) {
                            List<Area> areaList = cityList.get(i).getAreaList();
                            for (int j = 0; j < areaList.size(); j++) {
                                if (areaList.get(j).getAreaId() == searchResults.get(position).getAreaId()) {
                                    addressName = cityList.get(i).getCityName() + "-";
                                }
                            }
                        } else if (cityList.get(i).getCityId() == searchResults.get(position).getAreaId()) {
                            addressName = "";
                        }
                    }
                    addressName += searchResults.get(position).getAreaName();
                    saveHistory(addressName);
                    setResult(2100, intent);
                    finish();
                } else if (requestCode == 2200) {
                    Intent intent = new Intent();
                    City city = new City();
                    city.setProvinceId(province.getProvinceId());
                    city.setAreaId(searchResults.get(position).getAreaId());
                    city.setAreaName(searchResults.get(position).getAreaName());
                    intent.putExtra("city", city);
                    String addressName = "";
                    for (int i = 0; i < cityList.size(); i++) {
                        if (cityList.get(i).getAreaList() != null) {
                            List<Area> areaList = cityList.get(i).getAreaList();
                            for (int j = 0; j < areaList.size(); j++) {
                                if (areaList.get(j).getAreaId() == searchResults.get(position).getAreaId()) {
                                    addressName = cityList.get(i).getCityName() + "-";
                                }
                            }
                        } else if (cityList.get(i).getCityId() == searchResults.get(position).getAreaId()) {
                            addressName = "";
                        }
                    }
                    addressName += searchResults.get(position).getAreaName();
                    saveHistory(addressName);
                    setResult(2202, intent);
                    finish();
                } else {
                    Intent intent = new Intent(CityDetailActivity.this, AreaListActivity.class);
                    City city = new City();
                    // The City is filled with area fields; unlike a row tap, no "requestCode"
                    // extra is attached to this intent.
                    city.setProvinceId(province.getProvinceId());
                    city.setAreaId(searchResults.get(position).getAreaId());
                    city.setAreaName(searchResults.get(position).getAreaName());
                    String addressName = "";
                    for (int i = 0; i < cityList.size(); i++) {
                        if (cityList.get(i).getAreaList() != null) {
                            List<Area> areaList = cityList.get(i).getAreaList();
                            for (int j = 0; j < areaList.size(); j++) {
                                if (areaList.get(j).getAreaId() == searchResults.get(position).getAreaId()) {
                                    addressName = cityList.get(i).getCityName() + "-";
                                }
                            }
                        } else if (cityList.get(i).getCityId() == searchResults.get(position).getAreaId()) {
                            addressName = "";
                        }
                    }
                    addressName += searchResults.get(position).getAreaName();
                    saveHistory(addressName);
                    intent.putExtra("city", city);
                    // The pick comes back through onActivityResult and is passed up from there.
                    startActivityForResult(intent, requestCode);
                }
            }
        });
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * 加载历史记录
     */
    public void loadHistory() {
        // History is one string such as "C,B,A,", with the newest entry first and a trailing
        // comma.
        String history = SpUtils.getString("history", getApplication());
        if (!TextUtils.isEmpty(history)) {
            historyLayout.setVisibility(View.VISIBLE);
            // Dropping the last character removes the trailing comma: "C,B,A," becomes "C,B,A" and
            // splits into three items.
            String his = history.trim().substring(0, history.length() - 1);
            historyItems = his.split(",");
            final List<String> historyItemsList = new ArrayList<>();
            for (int i = 0; i < historyItems.length; i++) {
                historyItemsList.add(i, historyItems[i]);
            }
            // Only the first three, which are the newest, are shown; older entries remain stored.
            if (historyItemsList.size() < 3) {
                historyAdapter = new ArrayAdapter<>(CityDetailActivity.this, R.layout.item_search_history, historyItemsList);
            } else {
                historyAdapter = new ArrayAdapter<>(CityDetailActivity.this, R.layout.item_search_history, historyItemsList.subList(0, 3));
            }
            historyGrid.setAdapter(historyAdapter);
            historyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // History text is matched with contains; the first matching row acts.
                    // The label stored for search picks may be "City-Area": its area part is looked up.
                    String str = historyItemsList.get(position).substring(historyItemsList.get(position).lastIndexOf('-') + 1);
                    // Rows with no area list, as in the municipality layout, are matched through
                    // areaList and answer with the row's own ID; otherwise each city's area list
                    // is scanned from index 0.
                    for (int i = 0; i < cityList.size(); i++) {
                        if (null == cityList.get(i).getAreaList()) {
                            if (areaList.get(i).getAreaName().contains(str)) {
                                int areaId = cityList.get(i).getCityId();
                                City city = new City();
                                Intent intent = getIntent();
                                int flags = intent.getFlags();
                                city.setProvinceId(province.getProvinceId());
                                city.setAreaId(areaId);
                                city.setAreaName(areaList.get(i).getAreaName());
                                // Three outcomes, as for list taps: 2100 when flags are set, 2202
                                // for request 2200, or else AreaListActivity under request 1100,
                                // whose 1101 answer onActivityResult passes up.
                                if (flags != 0) {
                                    Intent resultIntent = new Intent();
                                    resultIntent.putExtra("city", city);
                                    setResult(2100, resultIntent);
                                    finish();
                                } else if (requestCode == 2200) {
                                    Intent resultIntent = new Intent();
                                    City cityNotifyId = new City();
                                    cityNotifyId.setProvinceId(province.getProvinceId());
                                    cityNotifyId.setAreaId(areaId);
                                    cityNotifyId.setAreaName(areaList.get(i).getAreaName());
                                    resultIntent.putExtra("city", cityNotifyId);
                                    setResult(2202, resultIntent);
                                    finish();
                                } else {
                                    Intent intent1 = new Intent(CityDetailActivity.this, AreaListActivity.class);
                                    intent1.putExtra("area", areaList.get(i));
                                    startActivityForResult(intent1, 1100);
                                }
                                // Returning stops the scan at the first match, so one history tap
                                // triggers at most one action.
                                return;
                            }
                        } else {
                            for (int j = 0; j < cityList.get(i).getAreaList().size(); j++) {
                                if (cityList.get(i).getAreaList().get(j).getAreaName().contains(str)) {
                                    int areaId = cityList.get(i).getAreaList().get(j).getAreaId();
                                    City city = new City();
                                    Intent intent = getIntent();
                                    int flags = intent.getFlags();
                                    city.setProvinceId(province.getProvinceId());
                                    city.setAreaId(areaId);
                                    // Unlike the branch above, this City carries no area name,
                                    // only the province and area IDs.
                                    if (flags != 0) {
                                        Intent resultIntent = new Intent();
                                        resultIntent.putExtra("city", city);
                                        setResult(2100, resultIntent);
                                        finish();
                                    } else if (requestCode == 2200) {
                                        Intent resultIntent = new Intent();
                                        City cityNotifyId = new City();
                                        cityNotifyId.setProvinceId(province.getProvinceId());
                                        cityNotifyId.setAreaId(areaId);
                                        resultIntent.putExtra("city", cityNotifyId);
                                        setResult(2202, resultIntent);
                                        finish();
                                    } else {
                                        Intent intent1 = new Intent(CityDetailActivity.this, AreaListActivity.class);
                                        // The whole city, not just the matched area, is passed on,
                                        // so the next screen opens at that city's level.
                                        intent1.putExtra("city", cityList.get(i));
                                        startActivityForResult(intent1, 1100);
                                    }
                                    return;
                                }
                            }
                        }
                    }
                }
            });
        } else {
            historyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定清除所有历史记录按钮
     */
    public void bindClearHistory() {
        clearHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty string is stored rather than a removal; loadHistory shows no history for it.
                SpUtils.putString("history", "", getApplication());
                // Reloading right away hides the history block.
                loadHistory();
            }
        });
    }

    /**
     * 存储搜索记录
     */
    public void saveHistory(String recieveStr) {
        // Trimming makes names that differ only in outer spaces count as one entry.
        recieveStr = recieveStr.trim();
        String history = SpUtils.getString("history", getApplication());
        // A null read starts the string with this entry followed by a comma.
        if (null != history) {
            String[] savedItems = history.split(",");
            // The result of Arrays.asList is fixed-size, so it is copied into an ArrayList that
            // allows removing and inserting.
            ArrayList<String> historyList = new ArrayList<>(Arrays.asList(savedItems));
            if (historyList.size() > 0) {
                // An equal entry is removed first and the name is then re-added at the front, so a
                // repeated pick moves up instead of being duplicated. Example: stored "A,B," plus
                // "B" gives ["B","A"] and is written back as "B,A,". split drops the trailing
                // empty piece.
                for (int i = 0; i < historyList.size(); i++) {
                    if (recieveStr.equals(historyList.get(i))) {
                        historyList.remove(i);
                        break;
                    }
                }
                historyList.add(0, recieveStr);
            }
            // No length cap is applied; every entry is written back, each followed by a comma.
            if (historyList.size() > 0) {
                StringBuilder historyText = new StringBuilder();
                for (int i = 0; i < historyList.size(); i++) {
                    historyText.append(historyList.get(i) + ",");
                }
                SpUtils.putString("history", historyText.toString(), getApplication());
            }
        } else {
            recieveStr = recieveStr + ",";
            SpUtils.putString("history", recieveStr + "", getApplication());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause bracket each visible stretch of this page
        // under pageName.
        MobclickAgent.onPageStart(pageName); //统计页面
        MobclickAgent.onResume(this);       //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
    }
}
