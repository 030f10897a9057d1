/*
 * Rebuilds the province, city and district tree on every call, from districts3.xml in the assets
 * root or from districts2.xml when that file is absent. The alert-type list is likewise reparsed
 * from the alert XML resource on each call. Name lookups walk the district tree by id. Alert
 * grouping starts in groupAlertsByCity, which calls expandAreaCodes to split comma lists and
 * city-level codes into district codes, optionally keeps only alerts for watched areas and cached
 * emergency items, then nests the alerts by city and district. expandAreaCodes stores the default
 * province in a static field that expandCityToAreas and groupAlertsByCity read, so it must run
 * before them.
 */
package com.weather.spt.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.XmlResourceParser;
import android.util.Xml;

import co.weather.app.R;

import com.weather.spt.app.AppState;
import com.weather.spt.bean.AlertInfo;
import com.weather.spt.bean.AlertMean;
import com.weather.spt.bean.Area;
import com.weather.spt.bean.City;
import com.weather.spt.bean.Province;
import com.weather.spt.bean.WarningInformationQuery;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses the district hierarchy from an assets XML file and alert type meanings from a compiled
 * XML resource. Each parse uses its own parser (callers run on worker threads and the UI thread at
 * once); the default province is a static field shared by every call.
 */
public class XmlDataParser {
    private static XmlPullParser parser ;
    /**
     * Province with id 440000, reloaded by every expandAreaCodes call and null until the first
     * one.
     */
    private static Province defaultProvince; //默认的广东省

    /**
     * 通过alert_code寻找相应的预警类型信息
     * @param alert_code
     * @return
     */
    public static AlertMean findAlertMean(Context context, String alert_code){
        // Reparses the resource on each call and returns the first entry whose code equals
        // alert_code, or null when none does.
        List<AlertMean> list = loadAlertMeans(context);
        //找到alert_code对应的预警意义对象
        for (int i=0;i<list.size();i++){
            if(list.get(i).getAlertCode().equals(alert_code)){
                return list.get(i);
            }
        }
        //没有找到对应的预警没有信息
        return null;
    }

    /**
     * 通过area_id获取某一区域的名称
     * @param context
     * @param area_id
     */
    public static String getRegionName(Context context, int area_id){
        // Stays empty when no city id or district id matches.
        String areaName="";
        List<Province> provinceList = loadProvinces(context);
        if(provinceList!=null){
            //遍历所有省，找到area_id
            for(int p=0;p<provinceList.size();p++){
                for(int c=0;c<provinceList.get(p).getCityList().size();c++){
                    if(provinceList.get(p).getCityList().get(c).getAreaList()!=null)
                    for(int q=0;q<provinceList.get(p).getCityList().get(c).getAreaList().size();q++){
                        //找到区/县
                        if(provinceList.get(p).getCityList().get(c).getAreaList().get(q).getAreaId()==area_id){
                            // A district named like its city yields just that name; city "A" with
                            // district "B" yields "A-B".
                            if(provinceList.get(p).getCityList().get(c).getCityName().equals(provinceList.get(p).getCityList().get(c).getAreaList().get(q).getAreaName()))
                                areaName= provinceList.get(p).getCityList().get(c).getAreaList().get(q).getAreaName();
                            else
                                areaName= provinceList.get(p).getCityList().get(c).getCityName()+"-"+provinceList.get(p).getCityList().get(c).getAreaList().get(q).getAreaName();
                        }
                    }
                    //找到市
                    // The city-id check follows the district loop, so it also matches a city with
                    // no districts and wins over a district of the same id. A later match
                    // overwrites an earlier one.
                    if(provinceList.get(p).getCityList().get(c).getCityId()==area_id){
                        areaName= provinceList.get(p).getCityList().get(c).getCityName();
                    }
                }
            }
        }
        return areaName;
    }

    /*
     * 获得省信息
     */
    public static List<Province> loadProvinces(Context context) {
        //省集合
        List<Province> provinceList = null;
        //不同类型的实体类
        Province province = null;
        City city = null;
        Area area = null;
        //各级别的实体类集合
        List<City> cityList = null;
        List<Area> areaList = null;
        // Declared outside the try so the finally block can close whichever asset was opened.
        InputStream stream = null;
        try {
            //由安卓编译的XML解析对象
            XmlPullParser parser = Xml.newPullParser();
            // districts3.xml is read when it is listed in the assets root, otherwise
            // districts2.xml.
            AssetManager in = context.getAssets();
            //得到assets目录下文件的输入流
            if(hasAsset(in, "districts3.xml"))
                parser.setInput(stream = in.open("districts3.xml"), "utf-8");
            else
                parser.setInput(stream = in.open("districts2.xml"), "utf-8");
            //获得XML文件的事件
            int eventType = parser.getEventType();
            //事件分支处理
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName is null for non-tag events, but it is only compared in the tag cases.
                String tagName = parser.getName();
                switch (eventType) {
                    // The list exists only once START_DOCUMENT is seen, so a failure before that
                    // point returns null.
                    case XmlPullParser.START_DOCUMENT:
                        //实质就是初始化字段
                        provinceList = new ArrayList<Province>();
                        break;
                    case XmlPullParser.START_TAG:
                        //处理省实体类的信息
                        if (tagName.equals("province")) {
                            province = new Province();
                            cityList = new ArrayList<City>();
                            // Attributes are read by position: the first must be an integer id and
                            // the second is the name. A non-numeric id throws and is caught below.
                            province.setProvinceId(Integer.parseInt(parser.getAttributeValue(0)));
                            province.setProvinceName(parser.getAttributeValue(1));
                        }
                        //处理市实体类的信息
                        if (tagName.equals("city")) {
                            city = new City();
                            areaList = new ArrayList<Area>();
                            city.setCityId(Integer.parseInt(parser.getAttributeValue(0)));
                            city.setCityName(parser.getAttributeValue(1));
                            // Each city attaches to the province opened most recently, and the
                            // same list is set on the province again for each city.
                            cityList.add(city);
                            province.setCityList(cityList);
                        }

                        //处理区/县实体类的信息
                        if (tagName.equals("piecearea")) {
                            area = new Area();
                            area.setAreaId(Integer.parseInt(parser.getAttributeValue(0)));
                            area.setAreaName(parser.getAttributeValue(1));
                            areaList.add(area);
                            // setAreaList is called only when a city has a piecearea child, so a
                            // city without districts keeps no area list; the lookups elsewhere
                            // check for null.
                            city.setAreaList(areaList);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // A province enters the result only at its closing tag, after all its
                        // cities and districts are attached.
                        if (tagName.equals("province") && provinceList != null) {
                            provinceList.add(province);
                            province = null;
                        }
                        break;
                }
                //解析下一个元素
                eventType = parser.next();
            }

        } catch (Exception e) {
            // Any parse or number error is swallowed, and the caller gets the provinces completed
            // before it, or null.
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return provinceList;
    }

    /**
     * 把分段预警的区/县拆开
     * @param context
     * @param arr
     */
    public static List<AlertInfo> expandAreaCodes(Context context, List<AlertInfo> arr){
        // Reparsed on each call; expandCityToAreas and groupAlertsByCity rely on this assignment.
        defaultProvince = findDefaultProvince(context);//默认的省是广东省
        // The size is read on each pass, so entries appended during the loop are visited and
        // expanded in turn. Codes need at least six characters, and characters 4 and 5 equal to
        // "00" mark a city-level code: "440100" is city level, "440103" is not.
        for(int i=0;i<arr.size();i++){
            //分段的在获得对应的区/县代码后，原有部分变为代码串的第一个，并且是字符串数组，现在需要拆开分段区/县代码
            if(arr.get(i).getAreaCode().contains(",")){
                // temp is the list element itself, so setAreaCode changes the entry in place.
                AlertInfo temp = arr.get(i);
                // Only the first code decides the branch; trim strips outer whitespace but not
                // spaces after commas.
                String areas[] = arr.get(i).getAreaCode().trim().split(",");
                //先判断是否是市级预警,XML文件下标是从0开始的
                //如果是市级预警
                if("00".equals(areas[0].substring(4, 6))){
                    // The original entry keeps only the first code and is visited again, so the
                    // single-code branch below puts its districts in its place. Each further code
                    // becomes an appended clone that is expanded the same way when it is reached.
                    temp.setAreaCode(areas[0]);
                    i--;
                    for (int j=1;j<areas.length;j++) {
                        AlertInfo temp2 = null;
                        try {
                            // If cloning fails, the failure is printed and that code is dropped.
                            temp2 = (AlertInfo)temp.clone();
                            temp2.setAreaCode(areas[j]);
                            arr.add(temp2);
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                //如果是区级预警
                else{
                    // A district-level first code is final, so this entry is not revisited, but
                    // appended clones with city-level codes are still expanded when the loop
                    // reaches them. For example, "440103,440100" leaves "440103" here and appends
                    // a clone "440100" that later becomes its districts.
                    temp.setAreaCode(areas[0]);
                    for (int j=1;j<areas.length;j++) {
                        AlertInfo temp2 = null;
                        try {
                            temp2 = (AlertInfo)temp.clone();
                            temp2.setAreaCode(areas[j]);
                            arr.add(temp2);
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
            //非分段的，但是是市级预警,把它拆开
            else if(!arr.get(i).getAreaCode().contains(",")&&"00".equals(arr.get(i).getAreaCode().substring(4, 6))){
                //将市级预警取代换为另一个列表对象
                arr.addAll(i + 1, expandCityToAreas(arr.get(i)));
                //删除市级预警
                arr.remove(i);
            }
            else
                continue;
        }
        // Returns the same list object, changed in place.
        return arr;
    }

    /**
     * 根据市级预警代码拆成区/县预警
     * @param temp
     * @return
     */
    public static List<AlertInfo> expandCityToAreas(AlertInfo temp){
        // Each clone carries the district's name and id. The result is empty when the code matches
        // no city of the default province, or a city with no districts.
        List<AlertInfo> list = new ArrayList<AlertInfo>();
        // Needs defaultProvince to have been set by expandAreaCodes.
        for (int i=0;i<defaultProvince.getCityList().size();i++){
            // The city id is compared as a decimal string, so code "440100" matches id 440100 only
            // when the code has no padding or spaces.
            if(String.valueOf(defaultProvince.getCityList().get(i).getCityId()).equals(temp.getAreaCode())
                    && defaultProvince.getCityList().get(i).getAreaList()!=null) {
                for(int j=0;j<defaultProvince.getCityList().get(i).getAreaList().size();j++){

                    AlertInfo temp2 = null;
                    try {
                        temp2 = (AlertInfo)temp.clone();
                        temp2.setAreaName(defaultProvince.getCityList().get(i).getAreaList().get(j).getAreaName());
                        // The district id becomes the clone's code, so later matching by area code
                        // finds it.
                        temp2.setAreaCode(String.valueOf(defaultProvince.getCityList().get(i).getAreaList().get(j).getAreaId()));
                        list.add(temp2);
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return list;
    }

    /**
     * 收集地区代码为area_code的预警，并把地区名设置给这些预警
     * @param area_code
     * @param city
     * @param all
     * @return
     */
    public static List<AlertInfo> collectAlertsForArea(String area_code, Area city, List<AlertInfo> all){
        // The alerts stay in all; only their references are copied, in list order.
        List<AlertInfo> cityAlert = new ArrayList<AlertInfo>();

        for(int i=0;i<all.size();i++){
            if(area_code.equals(all.get(i).getAreaCode())){
                //设置地区名为XML文件对应的地区名
                all.get(i).setAreaName(city.getAreaName());
                cityAlert.add(all.get(i));
            }
        }
        return cityAlert;
    }

    /**把预警传入来按市级行政关系分组
     * @param context
     * @param alerts
     * @param cityWatchers
     * @return
     */
    public static Map<City,Map<Area,List<AlertInfo>>> groupAlertsByCity(Context context, List<AlertInfo> alerts, List<com.weather.spt.db.Area> cityWatchers){
        // LinkedHashMap keeps cities in XML order, and keeps districts in XML order within each
        // city.
        Map<City,Map<Area,List<AlertInfo>>> map = new LinkedHashMap<City,Map<Area,List<AlertInfo>>>();
        //把分段的预警按照区来分开
        List<AlertInfo> expand_alerts = expandAreaCodes(context, alerts);
        //判断是是否有区/县需要显示在预警界面上
        if(cityWatchers!=null){
            //用于保存返回的城市警报
            List<AlertInfo> cityAlarm  = new ArrayList<AlertInfo>();
            //获得用户选择地区代码集合
            List<String> areaCode = extractAreaCodes(context, cityWatchers);
            // Each matching alert is moved out of expand_alerts, so an alert is taken only once
            // even when watched codes repeat.
            for (String str:areaCode) {
                //获得对应区的预警移除，以便下次省略
                Iterator<AlertInfo> iteratorAlert = expand_alerts.iterator();
                while (iteratorAlert.hasNext()){
                    AlertInfo alert = iteratorAlert.next();
                    if(str.equals(alert.getAreaCode())){
                        cityAlarm.add(alert);
                        iteratorAlert.remove();//移除原有的元素
                    }
                }
            }
            //获得应急中心预警
            if(AppState.alertCache!=null) {
                //每条应急中心预警只取第一条同地区的预警
                for (WarningInformationQuery.ListBean alertItem : AppState.alertCache.getList()) {
                    //获得对应区的预警移除，以便下次省略
                    Iterator<AlertInfo> iteratorAlert = expand_alerts.iterator();
                    // For each cached emergency item, only the first remaining alert with the same
                    // area code is taken; the break then moves on to the next item.
                    while (iteratorAlert.hasNext()) {
                        AlertInfo alert = iteratorAlert.next();
                        if (alertItem.getArea_code().equals(alert.getAreaCode())) {
                            cityAlarm.add(alert);
                            iteratorAlert.remove();//移除原有的元素
                            break;
                        }
                    }
                }
            }
            //只保留选择的地区的预警
            expand_alerts.clear();//清空不必要的预警
            // The clear above empties the caller's alerts list, because that list is the object
            // expandAreaCodes returned; only the watched and cached alerts go on.
            expand_alerts = cityAlarm;//设置原有的预警
        }

        for(int i = 0; i < defaultProvince.getCityList().size(); i++){
            // Stored only when one of the city's districts has an alert, so cities without alerts
            // are absent from the result.
            Map<Area,List<AlertInfo>> cityMap = new LinkedHashMap<Area,List<AlertInfo>>();
            // A city with no districts has no area list and gets no alerts.
            int size=defaultProvince.getCityList().get(i).getAreaList()==null ? 0 : defaultProvince.getCityList().get(i).getAreaList().size();
            for(int j=0;j<size;j++){
                // When several alerts share one district code, each match repeats the put with an
                // equal list, keyed by the district object from the default province. For example,
                // two alerts for district 440103 end up as one entry holding both.
                for(int k=0;k<expand_alerts.size();k++){
                    //找到城市的预警
                    if( String.valueOf(defaultProvince.getCityList().get(i).getAreaList().get(j).getAreaId()).equals(expand_alerts.get(k).getAreaCode())) {
                        //获得区县级别
                        Area area = defaultProvince.getCityList().get(i).getAreaList().get(j);
                        //获得城市级别
                        City city = defaultProvince.getCityList().get(i);
                        //根据地区代码来收集本地区的预警
                        cityMap.put(area,collectAlertsForArea(expand_alerts.get(k).getAreaCode(), area, expand_alerts));
                        //把城市代号和下属区/县放入数据源
                        map.put(city, cityMap);
                    }
                }
            }
        }

        return map;
    }

    /*
     * 通过调用AssetManager的list方法
     * 获得Assets目录下的所有文件，判断某个文件是否存在
     */
    private static boolean hasAsset(AssetManager in, String fileName) throws IOException, XmlPullParserException {
        // Lists only the top level of assets, and names must match exactly.
        String[] fileList = in.list("");
        boolean isExist = false;
        //判断当前的文件目录有没有这个文件
        for(int i=0;i<fileList.length;i++){
            if(fileList[i].equals(fileName)){
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    /**
     * 找到默认的省份
     * @param context
     * @return
     */
    public static Province findDefaultProvince(Context context){
        // Reparses the districts and returns the province with id 440000, or null if the file has
        // none.
        List<Province> list = loadProvinces(context);
        for(int i=0;i<list.size();i++){
            //找到广东省
            if(list.get(i).getProvinceId()==440000)
                return list.get(i);
        }
        return null;
    }

    /**
     * 根据城市id号拿到xml文件中的城市名
     * @param context
     * @param city_id
     * @return
     */
    public static String getCityNameById(Context context, int city_id){
        // A district id yields its parent city's name and a city id yields the city's own name;
        // the result is empty when neither matches.
        String cityName="";
        List<Province> provinceList = loadProvinces(context);
        if(provinceList!=null){
            //遍历所有省，找到city_id对应的cityName
            for(int p=0;p<provinceList.size();p++){
                for(int c=0;c<provinceList.get(p).getCityList().size();c++){
                    if(provinceList.get(p).getCityList().get(c).getAreaList()!=null)
                        for(int q=0;q<provinceList.get(p).getCityList().get(c).getAreaList().size();q++){
                            //找到区/县，取所属市的名称
                            if(provinceList.get(p).getCityList().get(c).getAreaList().get(q).getAreaId()==city_id){
                                cityName= provinceList.get(p).getCityList().get(c).getCityName();
                            }
                        }
                    //找到市
                    // Checked after the district loop, so a city with no districts is found too.
                    if(provinceList.get(p).getCityList().get(c).getCityId()==city_id){
                        cityName= provinceList.get(p).getCityList().get(c).getCityName();
                    }
                }
            }
        }
        return cityName;
    }

    /**
     * A failing entry is printed and skipped, and the codes keep the order of areas.
     */
    private static List<String> extractAreaCodes(Context context, List<com.weather.spt.db.Area> areas){
        List<String> codes = new ArrayList<String>();
        for (com.weather.spt.db.Area area:areas) {
            try {
                codes.add(area.getAreaCode());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return codes;
    }

    public static List<Province> getProvinceList(Context context){
        // Each call parses the file again, so each caller gets its own tree.
        return  loadProvinces(context);
    }

    //获得所有的预警类型
    public static List<AlertMean> loadAlertMeans(Context context){
        //返回的信息集合
        List<AlertMean> alertList = null;
        //实体类
        AlertMean alertMean = null;
        // Reads the compiled XML resource R.xml.alert.
        XmlResourceParser parser = context.getResources().getXml(R.xml.alert);
        try {

            //获得XML文件的事件
            int eventType = parser.getEventType();
            //事件分支处理
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String tagName = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        alertList = new ArrayList<AlertMean>();
                        break;
                    case XmlPullParser.START_TAG:
                        // An alert element opens a new entry, and its mean and help children fill
                        // it from their first attribute, so they must appear inside an alert.
                        if (tagName.equals("alert")) {
                            alertMean = new AlertMean();
                            //getAttributeValue(0)：第一个属性的值
                            alertMean.setAlertCode(parser.getAttributeValue(0));
                        }
                        if (tagName.equals("mean")) {
                            alertMean.setAlertMean(parser.getAttributeValue(0));
                        }
                        if (tagName.equals("help")) {
                            alertMean.setAlertHelp(parser.getAttributeValue(0));
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // The entry joins the list at its closing tag.
                        if (tagName.equals("alert")) {
                            alertList.add(alertMean);
                            alertMean = null;
                        }
                        break;
                }
                //解析下一个元素
                eventType = parser.next();
            }

        } catch (XmlPullParserException e) {
            // Errors are printed and swallowed; the method returns the list built so far, or null
            // if START_DOCUMENT never came.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the resource parser on every path.
            parser.close();
        }

        return alertList;
    }
}
