/*
 * Stand-in for the Tencent LBS search SDK (com.tencent.lbssearch), whose search calls a server that
 * can't be had here: only the members the app calls. suggestion() searches a small list of places in
 * Guangdong for those in the query's city whose name or address holds the keyword, and answers on the
 * main thread through the listener, as the SDK does.
 */
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.SuggestionParam;
import com.tencent.lbssearch.object.result.SuggestionResultObject;

import java.util.ArrayList;

public class TencentSearch {

    /** title, address, province, city, district, adcode, lat, lng */
    private static final String[][] PLACES = {
            {"广州塔", "广州市海珠区阅江西路222号", "广东省", "广州市", "海珠区", "440105", "23.1066", "113.3245"},
            {"天河体育中心", "广州市天河区天河路299号", "广东省", "广州市", "天河区", "440106", "23.1375", "113.3241"},
            {"中山大学(南校区)", "广州市海珠区新港西路135号", "广东省", "广州市", "海珠区", "440105", "23.0960", "113.2985"},
            {"广州白云国际机场", "广州市白云区机场路", "广东省", "广州市", "白云区", "440111", "23.3924", "113.2988"},
            {"华阳小学", "广州市天河区天河北路", "广东省", "广州市", "天河区", "440106", "23.1427", "113.3300"},
            {"深圳湾公园", "深圳市南山区滨海大道", "广东省", "深圳市", "南山区", "440305", "22.5087", "113.9446"},
            {"华强北", "深圳市福田区华强北路", "广东省", "深圳市", "福田区", "440304", "22.5445", "114.0855"},
            {"深圳北站", "深圳市龙华区致远中路", "广东省", "深圳市", "龙华区", "440309", "22.6094", "114.0295"},
            {"佛山祖庙", "佛山市禅城区祖庙路21号", "广东省", "佛山市", "禅城区", "440604", "23.0357", "113.1082"},
            {"珠海长隆海洋王国", "珠海市香洲区横琴长隆", "广东省", "珠海市", "香洲区", "440402", "22.1015", "113.5317"},
            {"可园", "东莞市莞城区可园路32号", "广东省", "东莞市", "东莞市", "441900", "23.0440", "113.7469"},
    };

    private final Handler handler = new Handler(Looper.getMainLooper());

    public TencentSearch(Context context) {
    }

    public void suggestion(SuggestionParam param, final HttpResponseListener listener) {
        final SuggestionResultObject result = new SuggestionResultObject();
        result.data = new ArrayList<>();
        String keyword = param.keyword == null ? "" : param.keyword.trim();
        for (String[] place : PLACES) {
            if (!keyword.isEmpty() && place[3].equals(param.region)
                    && (place[0].contains(keyword) || place[1].contains(keyword))) {
                SuggestionResultObject.SuggestionData data = new SuggestionResultObject.SuggestionData();
                data.title = place[0];
                data.address = place[1];
                data.province = place[2];
                data.city = place[3];
                data.district = place[4];
                data.adcode = place[5];
                data.location = new Location(Double.parseDouble(place[6]), Double.parseDouble(place[7]));
                result.data.add(data);
            }
        }
        result.count = result.data.size();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(200, result);
            }
        });
    }
}
