/*
 * Bound service that acts as the callback for a CityQueryPresenter and routes its results to
 * screens and EventBus. onCreate creates the presenter and sets userId only when the stored
 * isLogin flag is true. checkNetworkAndQuery then queries the user's city list when online, or
 * registers a connectivity receiver when offline. Loaded cities become Area objects, which are
 * saved as JSON under userLocalData for a logged-in user and passed to mainActivity. Add results
 * go to editActivity or out as an EventBus Area, and manage results are posted as CityManageEvent.
 */
package com.weather.spt.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import co.weather.app.R;

import com.google.gson.Gson;
import com.weather.spt.activity.EditPlaceActivity;
import com.weather.spt.activity.MainActivity;
import com.weather.spt.bean.CityBean;
import com.weather.spt.bean.CityManageBean;
import com.weather.spt.db.Area;
import com.weather.spt.event.CityManageEvent;
import com.weather.spt.presenter.CityManageCallback;
import com.weather.spt.presenter.CityQueryPresenter;
import com.weather.spt.util.NetworkUtils;
import com.weather.spt.util.SpUtils;
import com.weather.spt.util.XmlDataParser;

import org.greenrobot.eventbus.EventBus;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CityManageService extends Service implements CityManageCallback {

    CityQueryPresenter presenter;
    MainActivity mainActivity;
    EditPlaceActivity editActivity;
    String cityCode,areaCode;
    String userId = null; //当前登陆用户的id，未登录时为 null


    /**
     * 检测网络，以便发送网络请求
     */
    final void checkNetworkAndQuery() {
        int netType = NetworkUtils.getNetworkType(getApplication()); //0 没网

        if (netType != 0) {  //网络连接状态
            // A null userId means no one is logged in, so nothing is queried.
            if (userId != null) {
                //登陆用户，获取网络数据
                presenter.queryCityList(userId);
            }
        } else {
            //注册广播监听网络变化
            if (userId != null) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                // Each offline call with a user registers another receiver, which is given this
                // service.
                registerReceiver(new NetworkChangeReceiver(this), intentFilter);
            }
        }

    }

    @Override
    public void onCityListLoaded(CityManageBean cityManageBean) {
        List<CityBean> list = cityManageBean.getList();
        Area city;

        List<Area> networkCitys= Collections.synchronizedList(new ArrayList<Area>());//用来存放城市列表
        // A null list still yields an empty list, which is saved as "[]" and passed on.
        if(list!=null){
            for (CityBean cityBean:list){
                city = new Area();
                city.setCid(cityBean.getId());                           //-----城市的id
                city.setAreaCode(cityBean.getArea_code());               //-----城市code
                // area_code must be numeric, because Integer.parseInt throws NumberFormatException
                // otherwise before the code is looked up as a region name.
                city.setName(XmlDataParser.getRegionName(getApplication(),Integer.parseInt(cityBean.getArea_code())));//城市名字
                networkCitys.add(city);
            }
        }

        if(userId!=null){
            //将城市列表保存到本地
            SpUtils.putString("userLocalData", new Gson().toJson(networkCitys), getApplicationContext());
        }
        // mainActivity is used without a null check, so it must be set before the list arrives.
        mainActivity.onServerAreasLoaded(networkCitys);
    }


    @Override
    public void onQueryFailed(Throwable throwable) {
        if (throwable instanceof SocketTimeoutException){
            Log.e("onQueryError throwable","查询城市异常，超时或无连接");
        }
    }


    @Override
    public void onAddCityResult(CityManageBean cityManageBean) {
        // A status of 0 adds the city; any other status is a failed add.
        if (cityManageBean.getStatus()==0){
            if(editActivity!=null){
                editActivity.addLocalCity(cityManageBean.getId());
            }else{
                //没有编辑页面时，通过 EventBus 发出新增的城市
                Area city = new Area();
                // Builds the posted Area from the areaCode field, which must be numeric here, and
                // from the id the server returned, since no edit page is there to add it.
                city.setName(XmlDataParser.getRegionName(getApplication(),Integer.parseInt(areaCode)));
                city.setAreaCode(areaCode);
                city.setCid(cityManageBean.getId());
                city.setSetting("ClicentReturnMessage");
                EventBus.getDefault().post(city);
            }
        }else{
            // The server's desc becomes the exception message; since it is not a
            // SocketTimeoutException, this path shows the toast but logs nothing.
            onAddCityFailed(new RuntimeException(cityManageBean.getDesc()));
        }
    }

    @Override
    public void onAddCityFailed(Throwable throwable) {
        // Every failure resets the edit page and shows the toast; only timeouts are logged.
        if(editActivity!=null){
            editActivity.setContentVisible(true);
        }
        Toast.makeText(getApplication(), getResources().getText(R.string.get_city_error), Toast.LENGTH_LONG).show();
        if (throwable instanceof SocketTimeoutException){
            Log.e("onAddError throwable","添加城市异常，超时或无连接");
        }
    }

    @Override
    public void onCityManageResult(CityManageBean cityManageBean) {
        EventBus.getDefault().post(new CityManageEvent(cityManageBean.getDesc(),cityManageBean.getStatus()));
    }

    @Override
    public void onCityManageFailed(Throwable throwable) {
        // Every failure is posted with status 1 and a fixed message, in the same shape as a server
        // result.
        EventBus.getDefault().post(new CityManageEvent("失败",1));
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder wrapping this service instance.
        return new CityManageBinder(this);
    }


    @Override
    public void onCreate() {
        super.onCreate();

        presenter = new CityQueryPresenter();
        presenter.setCallback(this);

        //判断用户的登陆状态
        if(SpUtils.getBoolean("isLogin", false, getApplication())){
            userId = SpUtils.getString("userId", getApplication());       //获取当前登陆用户的id
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // START_STICKY_COMPATIBILITY: restarted after a kill, with no promise that onStartCommand runs again.
        return START_STICKY_COMPATIBILITY;
    }


    @Override
    public boolean onUnbind(Intent intent) {


        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


}
