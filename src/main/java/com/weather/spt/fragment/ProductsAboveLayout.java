/*
 * A FrameLayout that shows a grid of product tiles and opens an activity or web page when a tile
 * is tapped. The constructor fills the grid with the five-item default list. setAreaCode switches
 * to a three-item list for area codes outside the "44" prefix, and showProvinceProducts swaps in
 * the province list when the code starts with "44" and AppState.provinceProductsEnabled is set.
 * populateGrid rebuilds productItems, which the adapter displays and onItemClick reads by
 * position. The click handler chooses its target by each tile's image resource id, so each image
 * must appear only once within a list.
 */
package com.weather.spt.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import co.xmjfryuk.tf2yfkyf3g.R;

import com.weather.spt.activity.AlmanacActivity;
import com.weather.spt.activity.CommWebViewActivity;
import com.weather.spt.activity.MovieWebViewActivity;
import com.weather.spt.app.AppState;
import com.weather.spt.api.ApiUrls;
import com.weather.spt.service.PostLogService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductsAboveLayout extends FrameLayout implements AdapterView.OnItemClickListener {

    GridView gridView ;

    /**
     * Paired by index with provinceTitles. It matches the default list except that slot three is
     * weather tracking instead of typhoon route. populateGrid loops over the image array's length,
     * so a title array shorter than its image array would throw ArrayIndexOutOfBoundsException.
     */
    int [] provinceImages={R.mipmap.products_huangli,R.mipmap.products_citys,
            R.mipmap.products_zhuizong,R.mipmap.products_video,R.mipmap.products_strategy};
    String [] provinceTitles={"黄历","全省预警","天气追踪","科普视频","使用攻略"};

    // 默认产品列表
    int [] defaultImages={R.mipmap.products_huangli,R.mipmap.products_citys,
            R.mipmap.product_typhoon_road,R.mipmap.products_video,R.mipmap.products_strategy};
    String [] defaultTitles={"黄历","全省预警","台风路径","科普视频","使用攻略"};

    // 非广东用户的产品
    int [] shortImages={R.mipmap.products_huangli,
            R.mipmap.products_video,R.mipmap.products_strategy};
    String [] shortTitles={"黄历","科普视频","使用攻略"};

    /**
     * One list object is reused for every grid contents. populateGrid clears and refills it, so
     * onItemClick always indexes the same data the current adapter shows.
     */
    List<Map<String, Object>> productItems = new ArrayList<>();
    /**
     * Stays null until setAreaCode runs; while it is null, showProvinceProducts leaves the grid
     * unchanged.
     */
    String areaCode;
    private Context context;

    public ProductsAboveLayout(@NonNull Context context) {
        this(context, null);
    }
    public ProductsAboveLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public ProductsAboveLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflateView(LayoutInflater.from(context));
    }

    /**
     * Builds one map per tile, with "img" holding the drawable id and "name" the label.
     * SimpleAdapter binds those two keys to the image and text views of item_product. A new
     * adapter and the click listener are installed on every call.
     */
    private void populateGrid(int images[], String titles[]) {
        productItems.clear();
        for(int i=0;i<images.length;i++){
            Map<String, Object> map1 = new HashMap<>();
            map1.put("img", images[i]);
            map1.put("name", titles[i]);
            productItems.add(map1);
        }

        SimpleAdapter adapter = new SimpleAdapter(context,
                productItems, R.layout.item_product, new String[] { "img",
                "name" },
                new int[] { R.id.item_prodect_img, R.id.item_prodect_name });
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        invalidate();
    }

    public View inflateView(LayoutInflater inflater) {
        // Because the layout is inflated into this view with attachment, the returned view is this
        // layout itself, and the lookups below search its new children.
        View view = inflater.inflate(R.layout.fragment_home_above_products,this);
        gridView = view.findViewById(R.id.gridView);
        // The default list stays on screen until setAreaCode or showProvinceProducts replaces it.
        populateGrid(defaultImages,defaultTitles);
        return view;
    }

    /**
     * Acts only when both checks pass, and otherwise keeps whatever list is shown. Call it after
     * setAreaCode, because before that areaCode is null and nothing changes.
     */
    public void showProvinceProducts() {
        if ((areaCode != null) && areaCode.startsWith("44")) {
            if (AppState.provinceProductsEnabled) {
                populateGrid(provinceImages,provinceTitles);
            }
        }
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
        // Example: "110000" gives "11", so the grid shows the short list; "440100" gives "44" and
        // leaves the current list in place. A null code or one shorter than two characters throws
        // here.
        if (!areaCode.substring(0, 2).equals("44")) {
            populateGrid(shortImages,shortTitles);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view , int position, long id) {
        Map<String, Object> item = productItems.get(position);
        Intent intent = null;
        // The stored Integer is unboxed and matched against drawable ids. This lets one handler
        // serve the default, province and short lists, whose ids overlap. A tile whose image has
        // no case does nothing.
        switch ((int)item.get("img")) {
            case R.mipmap.products_huangli://黄历
                //本地黄历
                PostLogService.postLog(context, HomeWeatherFragment3.createLogBean("h5.moreProductCalendar"));
                intent = new Intent(context, AlmanacActivity.class);
                intent.putExtra("IsUseAlmanac", true);
                break;
            case R.mipmap.products_citys://全省预警
                //展示h5全省预警页面
                PostLogService.postLog(context, HomeWeatherFragment3.createLogBean("h5.moreAlert"));
                intent = new Intent(context, CommWebViewActivity.class);
                intent.putExtra("title", "全省预警");
                intent.putExtra("url", ApiUrls.PROVINCE_ALERT_URL);
                break;
            case R.mipmap.products_video://科普视频
                PostLogService.postLog(context, HomeWeatherFragment3.createLogBean("h5.moreProductSubway"));
                intent = new Intent(context, MovieWebViewActivity.class);
                intent.putExtra("title", "科普视频");
                intent.putExtra("url", ApiUrls.SCIENCE_VIDEO_URL);
                break;
            case R.mipmap.products_strategy://使用攻略
                //使用攻略
                PostLogService.postLog(context, HomeWeatherFragment3.createLogBean("h5.moreProductTravel"));
                intent = new Intent(context, CommWebViewActivity.class);
                intent.putExtra("title", "使用攻略");
                intent.putExtra("url", ApiUrls.GUIDE_URL);
                break;
            case R.mipmap.products_zhuizong://天气追踪
                //展示h5直播页面
                PostLogService.postLog(context, HomeWeatherFragment3.createLogBean("h5.liveFull"));
                intent = new Intent(context, CommWebViewActivity.class);
                intent.putExtra("title", "天气追踪");
                intent.putExtra("url", ApiUrls.WEATHER_TRACKING_URL);
                break;
            // The typhoon tile starts AlmanacActivity here with the action string "12111". It then
            // sets intent to null so the shared start below does not launch it a second time.
            case R.mipmap.product_typhoon_road: // 台风路径
                intent=new Intent();
                // Location extras are added only when a current city is known; otherwise the
                // activity receives only the action.
                if (AppState.currentCity != null) {
                    intent.putExtra("latitude", AppState.currentCity.getLatitude());
                    intent.putExtra("longitude", AppState.currentCity.getLongitude());
                    intent.putExtra("city", AppState.currentCity.getCity());
                }
                intent.setClass(context, AlmanacActivity.class);
                intent.setAction("12111");
                context.startActivity(intent);
                intent = null;
                break;
        }

        // intent is null when no case matched and after the typhoon case, which has already
        // started its own activity.
        if (intent!=null) {
            context.startActivity(intent);
        }
    }
}
