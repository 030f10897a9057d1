/*
 * Lets the user search places by keyword within a chosen city through the Tencent suggestion
 * search, then hands back the picked address. onCreate reads an optional hint and areaType, takes
 * the starting city from the current location or falls back to 广州市, and builds the region-scoped
 * SuggestionParam. It then runs initViews, initData, initListener and initCityMenu in that order,
 * because each step uses views or lists set by the step before. A selected address is either
 * returned to the caller at once or, for areaType 200, first saved as the user's home through the
 * presenter, whose onResult updates the cached home record and then returns.
 */
package com.weather.spt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import co.xmjfryuk.tf2yfkyf3g.R;

import com.google.gson.Gson;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.object.param.SuggestionParam;
import com.weather.spt.app.AppState;
import com.weather.spt.bean.HomeBean;
import com.weather.spt.bean.TXPoiAddressBean;
import com.weather.spt.bean.UserHomeAndChildSchool;
import com.weather.spt.presenter.AddHomeCallback;
import com.weather.spt.presenter.AddHomePresenter;
import com.weather.spt.util.SpUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TXPoiKeywordSearchActivity extends AppCompatActivity implements View.OnClickListener, AddHomeCallback {

	TencentSearch tencentSearch;
	SuggestionParam suggestionParam;
	RecyclerView recyclerView;
	TextView cityTextView;
	String keyword = "";
	private String hint = "";
	private PopupMenu cityMenu;
	private List<String> cityList;
	private String city;
	private EditText keywordEditText;
	private Menu menu;
	private int areaType; //200：设置家的位置
	private TXPoiAddressBean selectedAddress;
	private AddHomePresenter presenter;

	private void initViews() {
		cityTextView = (TextView) findViewById(R.id.tv_choose_city);
		recyclerView = (RecyclerView) findViewById(R.id.search_recyclerView);
		keywordEditText = (EditText) findViewById(R.id.et_keyword);
		// hint comes from the "address" extra and stays "" without an areaType extra;
		// TextUtils.isEmpty also covers a null extra, so only a non-empty hint replaces the
		// layout's own hint.
		if (!TextUtils.isEmpty(hint)) {
			keywordEditText.setHint(hint);
		}
		ImageView back = (ImageView) findViewById(R.id.back);
		assert back != null;
		back.setOnClickListener(this);
		cityTextView.setOnClickListener(this);
		presenter = new AddHomePresenter();
		// Attaching this activity as the view routes addHome results to onResult and onError.
		presenter.attachView(this);
	}

	private void initData() {
		cityList = new ArrayList<>(Arrays.asList("广州市", "佛山市", "深圳市", "东莞市", "清远市", "汕头市", "潮州市", "揭阳市", "梅州市", "河源市", "韶关市", "江门市", "阳江市", "茂名市",
				"湛江市", "珠海市", "肇庆市", "云浮市", "中山市", "惠州市", "汕尾市"));
		// The city label is set only when the starting city is one of the 21 listed cities. Any
		// other city leaves the layout's text in place, while suggestions still search that city's
		// region.
		for (int i = 0; i < cityList.size(); i++) {
			if (city.equals(cityList.get(i))) {
				city = cityList.get(i);
				cityTextView.setText(city);
			}
		}
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		tencentSearch = new TencentSearch(this);
	}

	private void initListener() {
		keywordEditText.addTextChangedListener(new KeywordTextWatcher(this));
	}

	private void initCityMenu() {
		cityMenu = new PopupMenu(this, cityTextView);
		menu = cityMenu.getMenu();
		for (int i = 0; i < cityList.size(); i++) {
			// Item ids start at 1 and the order follows the list index, so id minus one indexes
			// cityList; for example, 佛山市 at index 1 gets id 2.
			menu.add(Menu.NONE, i + 1, i, cityList.get(i));
		}
		cityMenu.setOnMenuItemClickListener(new CityMenuItemClickListener(this));
	}

	final void searchSuggestion() {
		// Takes no arguments and sends whatever keyword and region the shared suggestionParam
		// holds at call time, so that object must be updated before the call.
		tencentSearch.suggestion(suggestionParam, new TXPoiSearchResponseListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_choose_city:
				cityMenu.show();
				break;
			case R.id.back:
				finish();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_poi_keyword_search);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Without an areaType extra, areaType keeps its default 0, so a selection is returned
		// directly instead of being saved as home.
		if (getIntent().hasExtra("areaType")) {
			Intent intent = getIntent();
			hint = intent.getStringExtra("address");
			areaType = intent.getIntExtra("areaType", -1);
		}
		if (AppState.currentCity != null) {
			city = AppState.currentCity.getCity();
		} else city = "广州市";
		suggestionParam = new SuggestionParam().region(city);
		initViews();
		initData();
		initListener();
		initCityMenu();

	}

	@Override
	public void onResult(JSONObject result) {
		// Adds a blank HomeBean when no home is cached, so index 0 exists before its fields are
		// filled.
		if (AppState.userHomeAndSchool.getData().getHome().size() == 0) {
			AppState.userHomeAndSchool.getData().getHome().add(new HomeBean());
		}
		try {
			// Depends on selectedAddress having been set by onAddressSelected before addHome ran.
			// A result without an integer "id" throws a JSONException, which skips saving and
			// leaves the screen open.
			AppState.userHomeAndSchool.getData().getHome().get(0).setId(result.getInt("id"));
			AppState.userHomeAndSchool.getData().getHome().get(0).setHome_areacode(selectedAddress.getAdcode());
			// Coordinates are stored as "longitude,latitude"; for example, 113.2 and 23.1 become
			// "113.2,23.1".
			AppState.userHomeAndSchool.getData().getHome().get(0).setHome_lnglat(selectedAddress.getLongitude() + "," + selectedAddress.getLatitude());
			AppState.userHomeAndSchool.getData().getHome().get(0).setHome_name(selectedAddress.getTitle());
			AppState.userHomeAndSchool.getData().getHome().get(0).setHome_address(selectedAddress.getAddress());
			UserHomeAndChildSchool homeAndChildSchool = AppState.userHomeAndSchool;
			// The whole cached homeAndSchool object, not just the home, is serialized and stored
			// under "HomeAndSchoolBean".
			SpUtils.putString("HomeAndSchoolBean", new Gson().toJson(homeAndChildSchool, UserHomeAndChildSchool.class), this);
			Intent intent = new Intent();
			intent.putExtra("address", selectedAddress);
			setResult(Activity.RESULT_OK, intent);
			finish();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(Throwable t) {
		Log.e("addHome", "error:" + t.toString());
		// Only shows a toast; the screen stays open so the user can pick again.
		Toast.makeText(this, "获取数据失败", Toast.LENGTH_SHORT).show();
	}

	public void onAddressSelected(TXPoiAddressBean item) {
		selectedAddress = item;
		if (areaType == 200) {
			JSONObject json = new JSONObject();
			try {
				// A failed put is only printed, so addHome may still be sent with a partly filled
				// request.
				json.put("user_id", SpUtils.getString("userId", this));
				json.put("client_id", SpUtils.getString("clientId", this));
				json.put("token", SpUtils.getString("token", this));
				json.put("home_name", item.getTitle());
				json.put("home_lnglat", item.getLongitude() + "," + item.getLatitude());
				json.put("home_areacode", item.getAdcode());
				json.put("home_address", item.getAddress());
				// home_id is sent only when a cached home exists; otherwise the request carries no
				// id.
				if (AppState.userHomeAndSchool.getData().getHome().size() > 0) {
					json.put("home_id", AppState.userHomeAndSchool.getData().getHome().get(0).getId());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			presenter.addHome(json);
		} else {
			Intent intent = new Intent();
			intent.putExtra("address", item);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

}
