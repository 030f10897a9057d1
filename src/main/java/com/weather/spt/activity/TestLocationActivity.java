/*
 * Shows fixes from the Tencent location SDK and the platform LocationManager side by side, each in
 * its own text view. onCreate builds a Tencent request at level 3 with a 5-second interval and
 * picks the platform provider, preferring GPS and falling back to network. Each press of the
 * locate button clears earlier registrations on both managers and starts fresh updates on each
 * (on the platform one only when a provider is enabled).
 * Each listener callback then rewrites its own text view, and onDestroy unregisters this listener
 * from both managers.
 */
package com.weather.spt.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import co.xmjfryuk.tf2yfkyf3g.R;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.weather.spt.common.BaseActivity;

import java.util.List;

public class TestLocationActivity extends BaseActivity implements LocationListener, View.OnClickListener, TencentLocationListener {

	private TextView tencentText, systemText;
	private LocationManager systemManager;
	private TencentLocationManager tencentManager;
	private TencentLocationRequest tencentRequest;
	private String provider;
	private Button locateButton;

	@SuppressLint("MissingPermission")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_location);
		locateButton = (Button) findViewById(R.id.btn_location);
		tencentText = (TextView) findViewById(R.id.text_location);
		systemText = (TextView) findViewById(R.id.text_location_sys);
		locateButton.setOnClickListener(this);
		tencentRequest = TencentLocationRequest.create()
				.setRequestLevel(3)
				.setInterval(5 * 1000);
		tencentManager = TencentLocationManager.getInstance(this);
		systemManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// getProviders(true) lists only enabled providers.
		List<String> providers = systemManager.getProviders(true);
		if (providers.contains(LocationManager.GPS_PROVIDER)) {
			provider = LocationManager.GPS_PROVIDER;
		} else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
			provider = LocationManager.NETWORK_PROVIDER;
		} else {
			// When neither provider is enabled, provider stays null and the locate button starts
			// only the Tencent updates.
			Toast.makeText(this, "请检查网络或GPS是否打开", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onDestroy() {
		if (tencentManager != null) {
			tencentManager.removeUpdates(this);
		}
		if (systemManager != null) {
			systemManager.removeUpdates(this);
		}
		super.onDestroy();
	}

	/**
	 * Location permission is not checked here and must already be granted; otherwise the platform
	 * request throws a SecurityException.
	 */
	@SuppressLint("MissingPermission")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				TestLocationActivity.this.finish();
				break;
			case R.id.btn_location:
				// Unregistering first keeps repeated taps from stacking another registration of
				// this listener on either manager.
				tencentManager.removeUpdates(this);
				systemManager.removeUpdates(this);
				// Passing the main looper delivers Tencent callbacks on the UI thread, so
				// onLocationChanged can write to views directly.
				tencentManager.requestLocationUpdates(tencentRequest, this, this.getMainLooper());
				// A minimum time of 0 and a minimum distance of 0 deliver every fix the provider
				// produces.
				if (provider != null) {
					systemManager.requestLocationUpdates(provider, 0, 0, this);
				}
				break;
		}
	}

	@Override
	public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
		// A fix is shown only when the error code is 0 and both the city code and the street are
		// non-empty; otherwise the previous text stays. The street is checked, but it is streetNo
		// that gets printed under 位置.
		if (tencentLocation != null && !TextUtils.isEmpty(tencentLocation.getCityCode()) &&
				!TextUtils.isEmpty(tencentLocation.getStreet()) && error == 0) {
			double latitude = tencentLocation.getLatitude();
			double longitude = tencentLocation.getLongitude();
			String code = tencentLocation.getCityCode();
			String city = tencentLocation.getCity();
			String street = tencentLocation.getStreet();
			String streetNo = tencentLocation.getStreetNo();
			String province = tencentLocation.getProvince();
			String address = tencentLocation.getAddress();
			// Clearing before appending makes each accepted fix replace the previous one instead
			// of piling up.
			tencentText.setText("");
			tencentText.append("\n---腾讯定位---\n");
			tencentText.append("经度：" + String.valueOf(longitude) + "\n");
			tencentText.append("纬度：" + String.valueOf(latitude) + "\n");
			tencentText.append("code：" + code + "\n");
			tencentText.append("省份：" + province + "\n");
			tencentText.append("城市：" + city + "\n");
			tencentText.append("位置：" + streetNo + "\n");
			tencentText.append("地址：" + address + "\n");
		}
	}

	@Override
	public void onStatusUpdate(String name, int status, String desc) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onLocationChanged(Location location) {
		// Platform fixes show only longitude and latitude, with no address data.
		if (location != null) {
			double latitude = location.getLatitude();
			double longitude = location.getLongitude();
			systemText.setText("");
			systemText.append("\n---系统定位---\n");
			systemText.append("经度：" + String.valueOf(longitude) + "\n");
			systemText.append("纬度：" + String.valueOf(latitude) + "\n");
		}
	}


}
