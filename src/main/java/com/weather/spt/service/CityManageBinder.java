package com.weather.spt.service;

import android.app.Activity;
import android.os.Binder;

import com.weather.spt.activity.EditPlaceActivity;
import com.weather.spt.activity.MainActivity;
import com.weather.spt.util.SpUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** What the bound screens ask of the city service: the signed-in user's city list on the server. */
public class CityManageBinder extends Binder {
    final CityManageService service;
    private String deviceId;

    public CityManageBinder(CityManageService service) {
        this.service = service;
    }

    /** True for a signed-in user, whose cities are kept on the server. */
    public boolean isCloudEnabled() {
        return userId() != null;
    }

    /** The signed-in user's id as the prefs hold it now, or null when signed out. */
    private String userId() {
        if (!SpUtils.getBoolean("isLogin", false, service.getApplication())) return null;
        return SpUtils.getString("userId", service.getApplication());
    }

    /** Adds the area to the user's cities; the new row's id comes back through the service. */
    public void addCity(String areaCode) throws JSONException {
        service.areaCode = areaCode;
        service.presenter.addCity(request().put("area_code", areaCode));
    }

    /** Deletes the user's city row cid; the outcome is posted as a CityManageEvent. */
    public void syncCity(int cid) throws Exception {
        service.presenter.manageCity(request().put("id", cid));
    }

    /**
     * The screen to tell of results: the main screen (which then gets the user's list) or the place
     * manager; null lets go of the place manager, or of the main screen when no manager is set.
     */
    public void setActivity(Activity activity) {
        if (activity instanceof MainActivity) {
            service.mainActivity = (MainActivity) activity;
            service.checkNetworkAndQuery();
        } else if (activity instanceof EditPlaceActivity) {
            service.editActivity = (EditPlaceActivity) activity;
        } else if (service.editActivity != null) {
            service.editActivity = null;
        } else {
            service.mainActivity = null;
        }
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    private JSONObject request() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("user_id", userId());
        json.put("token", SpUtils.getString("token", service.getApplication()));
        json.put("client_id", deviceId);
        return json;
    }
}
