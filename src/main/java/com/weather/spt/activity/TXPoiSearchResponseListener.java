/*
 * Receives keyword suggestion results from the Tencent location search. On success, each
 * suggestion becomes a TXPoiAddressBean, and the list is shown in the activity's RecyclerView
 * through a new TXPoiKeywordSearchAdapter. On failure, a toast appears only when the network is
 * unavailable.
 */
package com.weather.spt.activity;

import android.widget.Toast;

import co.weather.app.R;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.result.SuggestionResultObject;
import com.weather.spt.adapter.TXPoiKeywordSearchAdapter;
import com.weather.spt.bean.TXPoiAddressBean;
import com.weather.spt.util.CommonUtils;

import java.util.ArrayList;

class TXPoiSearchResponseListener implements HttpResponseListener {
    final TXPoiKeywordSearchActivity activity;


    TXPoiSearchResponseListener(TXPoiKeywordSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, BaseObject throughObj) {
        // The cast expects a suggestion result, and any other result type would throw
        // ClassCastException.
        SuggestionResultObject obj = (SuggestionResultObject) throughObj;
        // With null data the adapter is not replaced, so the results already on screen stay.
        if (obj.data != null) {
            ArrayList<TXPoiAddressBean> addressList = new ArrayList<>();
            for (SuggestionResultObject.SuggestionData suggestionData : obj.data) {
                // Longitude and latitude are stored as their decimal string form.
                String longitude = String.valueOf(suggestionData.location.lng);
                String latitude = String.valueOf(suggestionData.location.lat);
                // The suggestion's address is stored as the bean's location, and its title as the
                // bean's address.
                String location = suggestionData.address;
                String address = suggestionData.title;
                String adCode = suggestionData.adcode;
                String province = suggestionData.province;
                String city = suggestionData.city;
                String district = suggestionData.district;
                // The bean takes location last, after district, not next to address.
                TXPoiAddressBean items = new TXPoiAddressBean(longitude, latitude, address, adCode, province, city, district, location);
                //填充到ArrayList中
                addressList.add(items);
            }
            //初始化RecyclerView适配器
            TXPoiKeywordSearchAdapter txPoiKeywordSearchAdapter = new TXPoiKeywordSearchAdapter(activity, addressList);
            //给RecyclerView设置适配器
            activity.recyclerView.setAdapter(txPoiKeywordSearchAdapter);
        }
    }

    @Override
    public void onFailure(int statusCode, String responseString, Throwable throwable) {
        // When the network is available, a failure passes without any message.
        if (!CommonUtils.isNetworkAvailable(activity)) {
            Toast.makeText(activity, activity.getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
        }
    }
}
