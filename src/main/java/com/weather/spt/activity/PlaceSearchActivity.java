/*
 * Offers a province list and a search that lists every area whose name contains the typed text,
 * and keeps recent searches in preferences. onCreate wires the views and starts LoadPlacesRunnable
 * on a new thread; setupPlaces then binds the province adapter and replays any query typed in the
 * meantime. Each text change either filters areas into searchAreas or, when the text is cleared,
 * shows the province list and history again. History lives under the history key as a
 * comma-terminated string that saveHistory prepends to and loadHistory shows up to three entries
 * of. A City returned for request code 1100 is passed on to this screen's caller.
 */
package com.weather.spt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import co.xmjfryuk.tf2yfkyf3g.R;

import com.umeng.analytics.MobclickAgent;
import com.weather.spt.adapter.PlaceAdapter;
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

public class PlaceSearchActivity extends BaseActivity implements View.OnClickListener, SearchView.OnQueryTextListener {
    /**
     * Page name sent to MobclickAgent in onResume and onPause.
     */
    private final String pageName;
    private RecyclerView placeList,searchResultList;
    private PlaceAdapter placeAdapter;
    private SearchResultAdapter searchResultAdapter;
    private ImageView backButton;
    SearchView searchView;
    List<Province> provinces;
    Handler handler;
    private LinearLayout listLayout,historyLayout,searchLayout;
    private GridView historyGrid;
    private ArrayAdapter historyAdapter;
    /**
     * The stored history split into entries; only loadHistory writes it.
     */
    private String[] historyItems;
    private TextView clearHistoryButton;
    City selectedCity;
    /**
     * The Area objects matched by the last non-empty query, which showSearchResults hands to
     * SearchResultAdapter.
     */
    List<Area> searchAreas;
    public PlaceSearchActivity() {
        this.pageName = "地区搜索页";
        // The handler uses the creating thread's looper; searchAreas sends it code 202 for each
        // match.
        handler = new Handler(new PlaceSearchMessageHandler(this));
    }

    private void initViews() {
        // The province list and the search results share the screen, and visibility changes decide
        // which one shows.
        placeList = (RecyclerView) findViewById(R.id.place_recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        placeList.setLayoutManager(linearLayoutManager);
        placeList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        // 搜索结果列表
        searchResultList = (RecyclerView) findViewById(R.id.search_result);
        LinearLayoutManager linearlayoutmanager= new LinearLayoutManager(this);
        searchResultList.setLayoutManager(linearlayoutmanager);
        searchResultList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        searchLayout= (LinearLayout) findViewById(R.id.search_linearlayout);
        listLayout= (LinearLayout) findViewById(R.id.ll_listview);
        historyGrid= (GridView) findViewById(R.id.gv_search_history);
        historyLayout= (LinearLayout)findViewById(R.id.ll_history);
        clearHistoryButton = (TextView) findViewById(R.id.clear_history);
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        searchView  =(SearchView) findViewById(R.id.place_search);
        searchView.setOnQueryTextListener(this);
    }
    /**
     * Walks every province, city and area and collects the areas whose names contain the query as
     * a plain substring. Example: a query found in two of ten area names adds those two and sends
     * message 202 twice. Cities with a null area list are skipped, but each province's city list
     * is read without a null check.
     */
    private void searchAreas(String query) {
        searchAreas = new ArrayList<>();
        // Until the provinces are loaded there is nothing to search; setupPlaces searches then.
        if (!TextUtils.isEmpty(query) && provinces != null) {
            for (int i = 0;i< provinces.size();i++){
                for (int j = 0;j< provinces.get(i).getCityList().size();j++) {
                    if (provinces.get(i).getCityList().get(j).getAreaList() != null)
                        for (int k = 0;k< provinces.get(i).getCityList().get(j).getAreaList().size();k++) {
                            if (provinces.get(i).getCityList().get(j).getAreaList().get(k).getAreaName().contains(query)){
                                searchAreas.add(provinces.get(i).getCityList().get(j).getAreaList().get(k));
                                handler.sendEmptyMessage(202);
                            } else {
                                // Each area that does not match hides both the result list and the
                                // province list.
                                searchResultList.setVisibility(View.GONE);
                                listLayout.setVisibility(View.GONE);
                            }
                        }
                }
            }
        }
    }

    final void setupPlaces() {
        // 更新搜索历史
        loadHistory();
        // 绑定清楚搜索历史监听器
        bindClearHistory();
        // 确定优先显示城市列表,暂定广东下属为默认城市，应用方法：先将其移到第一条数据
        for (int i = 0;i< provinces.size();i++){
            // Moves the province with id 440000 to the front. Removing it and inserting it at 0
            // shifts the earlier items up by one, so the loop goes on with the next unseen item,
            // and a second province with that id would be moved as well.
            if (provinces.get(i).getProvinceId()==440000){
                Province province = provinces.get(i);
                provinces.remove(provinces.get(i));
                provinces.add(0,province);
            }
        }
        placeAdapter = new PlaceAdapter(PlaceSearchActivity.this,provinces);
        placeList.setAdapter(placeAdapter);
        placeAdapter.setItemClickListener(new PlaceItemClickListener(this));
        // Text typed before the provinces loaded found nothing in searchAreas; this reruns it
        // against the loaded data.
        if (searchView.getQuery().length() > 0) {
            onQueryTextChange(searchView.getQuery().toString());
        }
    }

    private void loadPlaces() {
        // 加载地区Json数据
        new Thread(new LoadPlacesRunnable(this)).start();
    }

    /**
     * Builds a new adapter over the current searchAreas on each call and hides the province list.
     */
    final void showSearchResults() {
        searchResultList.setVisibility(View.VISIBLE);
        searchResultAdapter = new SearchResultAdapter(PlaceSearchActivity.this,searchAreas);
        searchResultList.setAdapter(searchResultAdapter);
        listLayout.setVisibility(View.GONE);
        searchResultAdapter.setItemClickListener(new SearchResultItemClickListener(this));
    }
    /*
    加载搜索记录
    */
    public void loadHistory(){
        // An absent or empty stored value hides the history section.
        String historyResult = SpUtils.getString("history",getApplication());
        final List<String> historyList;
        if (!TextUtils.isEmpty(historyResult)){
            historyLayout.setVisibility(View.VISIBLE);
            // History is stored as comma-terminated entries, so the trailing comma is cut before
            // splitting. Example: "A,B," becomes ["A","B"]. The cut uses the untrimmed length, so
            // trailing spaces would cut into the last name; an empty stored string means no history.
            historyItems = historyResult.trim().substring(0,historyResult.length()-1).split(",");
            historyList = new ArrayList<>();
            for (int i=0;i<historyItems.length;i++){
                historyList.add(i,historyItems[i]);
            }
            // At most the first three entries are shown, and they are the most recent because
            // saveHistory puts each new entry first. The click listener receives the full list.
            if (historyList.size()<3)
                historyAdapter = new ArrayAdapter(PlaceSearchActivity.this,R.layout.item_search_history,historyList);
            else
                historyAdapter = new ArrayAdapter(PlaceSearchActivity.this,R.layout.item_search_history,historyList.subList(0,3));
            historyGrid.setAdapter(historyAdapter);
            historyGrid.setOnItemClickListener(new HistoryItemClickListener(this, historyList));
        }
        else
            historyLayout.setVisibility(View.GONE);
    }
    /*
    绑定清楚历史监听器
     */
    public void bindClearHistory(){
        clearHistoryButton.setOnClickListener(new ClearHistoryClickListener(this));
    }
    /*
    搜索历史
    */
    public void saveHistory(String historyCity) {
        // The stored string is split on commas, dropping the trailing empty piece. The first equal
        // entry is removed, the new entry goes in front, and each entry is written back followed
        // by a comma. Example: stored A,B, and a new B give B,A,. With nothing stored, the entry
        // is saved alone with its comma. The list has no size limit; only loadHistory limits what
        // is shown.
        String newEntry = historyCity.trim();
        String oldHistory = SpUtils.getString("history", getApplication());
        if (oldHistory != null) {
            String[] historyListString = oldHistory.split(",");
            List<String> oldHistoryList = new ArrayList<>(Arrays.asList(historyListString));
            if (oldHistoryList.size() > 0) {
                for (int i = 0; i < oldHistoryList.size(); i++) {
                    if (newEntry.equals(oldHistoryList.get(i))) {
                        oldHistoryList.remove(i);
                        break;
                    }
                }
                oldHistoryList.add(0, newEntry);
            }
            if (oldHistoryList.size() > 0) {
                StringBuilder history = new StringBuilder();
                for (int i = 0; i < oldHistoryList.size(); i++) {
                    history.append(oldHistoryList.get(i) + ",");
                }
                SpUtils.putString("history", history.toString(), getApplication());
            }
        } else {
            newEntry = newEntry + ",";
            SpUtils.putString("history", newEntry+"", getApplication());
        }
    }
    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data){
        // 城市查询取得地区城市信息回调
        if (requestCode == 1100 && resultCode == 1101) {
            // Only request 1100 answered with 1101 reaches here. Its City is passed on under the
            // same key and result code, and this screen closes.
            City city = (City) data.getSerializableExtra("areaResult");
            Intent intent = new Intent();
            intent.putExtra("areaResult", city);
            setResult(1101, intent);
            PlaceSearchActivity.this.finish();
        }
    }
    @Override
    public void onClick(View v) {
        // The back icon is the only view whose clicks this screen handles.
        switch (v.getId()) {
            case R.id.back:
                PlaceSearchActivity.this.finish();
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_search);
        pageTag="placeSearch";
        initViews();
        loadPlaces();
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.pageName);
        MobclickAgent.onPause(PlaceSearchActivity.this);
    }
    // 监听输入框内容
    @Override
    public boolean onQueryTextChange(String newText) {
        // A non-empty query replaces the history with search results. Returning true marks the
        // change as handled.
        if (!TextUtils.isEmpty(newText)){
            searchAreas(newText);
            historyLayout.setVisibility(View.GONE);
        }
        else {
            listLayout.setVisibility(View.VISIBLE);
            loadHistory();
            searchResultList.setVisibility(View.GONE);
        }
        return true;
    }
    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submission to SearchView's default handling; all filtering
        // happens as the text changes.
        return false;
    }
    @Override
    public void onResume() {
        super.onResume();
        // 软键盘默认不主动弹出
        searchView.clearFocus();
        MobclickAgent.onPageStart(this.pageName);
        MobclickAgent.onResume(PlaceSearchActivity.this);
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Reloads history on every start, so entries saved by saveHistory appear when the user
        // returns to this screen.
        loadHistory();
    }
}
