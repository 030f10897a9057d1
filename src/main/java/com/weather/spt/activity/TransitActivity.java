/*
 * Completes a wx login or a phone-binding request without UI of its own, then sends the user
 * onward. onCreate creates a login presenter and a bind presenter with this activity as their
 * callback. loadLoginInfo then picks the path: a "data" JSON extra is sent for login, or else
 * AppState.loginData is bound with the stored userId and mobile. A successful login saves session
 * fields, home and school data and the city list before opening the personal page, and any other
 * status opens the mobile-binding page. Bind and unbind callbacks update the cached bind status,
 * and errors show a toast and close the screen.
 */
package com.weather.spt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import co.xmjfryuk.tf2yfkyf3g.R;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.bugly.crashreport.CrashReport;
import com.weather.spt.app.AppState;
import com.weather.spt.bean.CityBean;
import com.weather.spt.bean.WXLoginBean;
import com.weather.spt.common.ActivityHelper;
import com.weather.spt.common.BaseActivity;
import com.weather.spt.db.Area;
import com.weather.spt.event.EventMessage;
import com.weather.spt.presenter.AreaListListener;
import com.weather.spt.presenter.BindPresenter;
import com.weather.spt.presenter.LoginPresenter;
import com.weather.spt.presenter.WxLoginCallback;
import com.weather.spt.util.CommonUtils;
import com.weather.spt.util.SpUtils;
import com.weather.spt.util.XmlDataParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TransitActivity extends BaseActivity implements
		WxLoginCallback, AreaListListener {

	LoginPresenter wxLoginPresenter;
	BindPresenter bindPresenter;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transit);
		wxLoginPresenter = new LoginPresenter();
		wxLoginPresenter.setView(this);
		bindPresenter = new BindPresenter();
		bindPresenter.setView(this);
		loadLoginInfo();
	}

	private void loadLoginInfo() {
		Intent intent = getIntent();
		if (intent.getStringExtra("data") != null) {
			String data = intent.getStringExtra("data");
			try {
				JsonParser loginParser = new JsonParser();
				// A parse failure is only printed, so login is never called and no callback will
				// arrive; the activity stays on its layout.
				JsonObject jsonObj = loginParser.parse(data).getAsJsonObject();
				wxLoginPresenter.login(jsonObj);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {     //当返回的数据包含在AppState中
			// AppState.loginData must hold a JSON object string here. This path has no try block,
			// so malformed data throws out of onCreate.
			JsonObject jsonObj = new JsonParser().parse(AppState.loginData).getAsJsonObject();
			String userId = SpUtils.getString("userId", this);
			String mobile = SpUtils.getString("mobile", this);
			bindPresenter.bind(userId, mobile, jsonObj);
		}
	}


	private void saveCityList(List<CityBean> cityBeanList) {
		// A null list removes the saved "userLocalData", while any non-null list, even an empty
		// one, replaces it. Both paths post EventMessage(2).
		if (cityBeanList == null) {
			SpUtils.remove(getApplicationContext(), "userLocalData");
		} else {
			List<Area> userLocalDataList = Collections.synchronizedList(new ArrayList<Area>());
			for (CityBean cityBean : cityBeanList) {
				Area area = new Area();
				// Every saved entry is given area type 0.
				area.setAreaType(0);
				area.setCid(cityBean.getId());
				area.setAreaCode(cityBean.getArea_code());
				// area_code must be numeric text. Otherwise parseInt throws a
				// NumberFormatException, which reaches onLoginResult's catch and skips the
				// navigation there.
				String areaName = XmlDataParser.getRegionName(getApplication(), Integer.parseInt(cityBean.getArea_code()));
				area.setName(areaName);
				userLocalDataList.add(area);
			}
			String result = new Gson().toJson(userLocalDataList);
			SpUtils.putString("userLocalData", result, getApplicationContext());
		}
		EventMessage message = new EventMessage(2);
		EventBus.getDefault().post(message);
	}

	@Override
	public void onLoginResult(WXLoginBean wxLoginBean) {
		Intent intent;
		try {
			// Only status 0 counts as a successful login.
			if (wxLoginBean.getStatus() == 0) {
				AppState.isLogin = true;
				SpUtils.putBoolean("isLogin", true, this);
				SpUtils.putString("mobile", wxLoginBean.getMobile(), this);
				SpUtils.putString("token", wxLoginBean.getToken().toString(), this);
				SpUtils.putString("clientId", CommonUtils.getDeviceId(this), this);
				String id = String.valueOf(wxLoginBean.getUser_id());
				// A user id that arrives as decimal text is cut at the first dot, so "12345.0" is
				// stored as "12345".
				if (id.contains(".")) {
					SpUtils.putString("userId", id.substring(0, id.indexOf(".")), this);
				} else {
					SpUtils.putString("userId", id, this);
				}
				// Joins the values just saved with "&" in the order token, userId, clientId, for
				// example "t1&12345&c9".
				AppState.authToken = SpUtils.getString("token", getContext()) + "&" +
						SpUtils.getString("userId", getContext()) + "&" +
						SpUtils.getString("clientId", getContext());
				AppState.userHomeAndSchool.getData().setHome(wxLoginBean.getData().getHome());
				AppState.userHomeAndSchool.getData().setChildren(wxLoginBean.getData().getChildren());
				SpUtils.putString("HomeAndSchoolBean", new Gson().toJson(wxLoginBean), this);
				CrashReport.setUserId(SpUtils.getString("userId", this));
				saveCityList(wxLoginBean.getData().getUser_area().getList());
				// The login and place-editing screens are asked to close before the personal page
				// opens.
				ActivityHelper.finishActivity(EditPlaceActivity.class);
				ActivityHelper.finishActivity(LoginActivity.class);
				intent = new Intent(this, PersonalActivity.class);
			} else {//没有关联手机号
				intent = new Intent(this, BindingMobileActivity.class);
			}
			startActivity(intent);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLoginError(Throwable e) {
		Toast.makeText(this, R.string.wx_login_error, Toast.LENGTH_SHORT).show();
		finish();
	}

	@Override
	public void onBindResult(HashMap<String, Object> map) {
		// Success is decided on text: only a status that prints as "0.0" passes, and a missing
		// "status" key throws a NullPointerException. On success, finishAll runs before the
		// personal page opens.
		if ("0.0".equals(map.get("status").toString())) {
			AppState.currentUser.getUser_info().setBindStatus("0");
			ActivityHelper.finishAll();
			Intent intent = new Intent(this, PersonalActivity.class);
			startActivity(intent);
			finish();
		} else {
			Toast.makeText(this, map.get("desc").toString(), Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	public void onUnbindResult(HashMap<String, Object> map) {
		// A non-success unbind result does nothing, so the activity stays open.
		if ("0.0".equals(map.get("status").toString())) {
			AppState.currentUser.getUser_info().setBindStatus("1");
			Intent intent = new Intent(this, PersonalActivity.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onBindError(Throwable e) {
		Toast.makeText(this, "绑定失败", Toast.LENGTH_SHORT).show();
		finish();
	}

	@Override
	public void onUnbindError(Throwable e) {
		Toast.makeText(this, "解除绑定失败，请重试", Toast.LENGTH_SHORT).show();
		finish();
	}
}
