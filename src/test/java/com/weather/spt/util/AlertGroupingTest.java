/*
 * Each test builds AlertInfo objects from area codes and categories and passes them to
 * XmlDataParser.groupAlertsByCity. It then checks the city-to-district map that comes back,
 * including the order of its keys. AppState.alertCache is static state shared by all tests, so
 * setUp clears it and only the last test sets it, to a list with one subscribed area code.
 */
package com.weather.spt.util;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.weather.spt.app.AppState;
import com.weather.spt.bean.AlertInfo;
import com.weather.spt.bean.Area;
import com.weather.spt.bean.City;
import com.weather.spt.bean.WarningInformationQuery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** How the active-alert screen groups the server's alerts: by city, then by district. */
@RunWith(RobolectricTestRunner.class)
public class AlertGroupingTest {

    @Before
    public void setUp() {
        // Clearing the static cache keeps a value set by one test from reaching the next, whatever
        // order JUnit runs them in.
        AppState.alertCache = null;
    }

    /**
     * Every test alert has type "3"; only the area code and category differ.
     */
    private static AlertInfo alert(String areaCode, String category) {
        AlertInfo alert = new AlertInfo();
        alert.setAreaCode(areaCode);
        alert.setCategory(category);
        alert.setAlertType("3");
        return alert;
    }

    /**
     * Names come out in the map's iteration order, so comparing against a list also asserts that
     * order.
     */
    private static List<String> names(Map<Area, List<AlertInfo>> areas) {
        List<String> names = new ArrayList<>();
        for (Area area : areas.keySet()) names.add(area.getAreaName());
        return names;
    }

    @Test
    public void aCityAlertReachesEachOfItsDistrictsAndACodeListIsSplit() {
        // The first alert carries one city code; the second carries a comma-separated list of two
        // district codes that must be split.
        List<AlertInfo> alerts = new ArrayList<>(Arrays.asList(alert("440400", "11B01"), alert("440303,440304", "11B17")));
        Map<City, Map<Area, List<AlertInfo>>> map = XmlDataParser.groupAlertsByCity(RuntimeEnvironment.getApplication(), alerts, null);

        List<City> cities = new ArrayList<>(map.keySet());
        // Expected: the two district codes land under 深圳市 as 罗湖区 then 福田区, and the city code
        // 440400 reaches 珠海市 itself plus three districts, with 深圳市 ordered before 珠海市.
        assertEquals("深圳市", cities.get(0).getCityName());
        assertEquals(Arrays.asList("罗湖区", "福田区"), names(map.get(cities.get(0))));
        assertEquals("珠海市", cities.get(1).getCityName());
        assertEquals(Arrays.asList("珠海市", "香洲区", "斗门区", "金湾区"), names(map.get(cities.get(1))));
    }

    @Test
    public void aListOfCityCodesReachesEachDistrictOnce() {
        // One alert names two cities; the checks expect two cities in the map and exactly one
        // alert in every district list, so no district receives it twice.
        List<AlertInfo> alerts = new ArrayList<>(Arrays.asList(alert("440400,440500", "11B01")));
        Map<City, Map<Area, List<AlertInfo>>> map = XmlDataParser.groupAlertsByCity(RuntimeEnvironment.getApplication(), alerts, null);

        assertEquals(2, map.size());
        for (Map<Area, List<AlertInfo>> areas : map.values()) {
            for (List<AlertInfo> areaAlerts : areas.values()) assertEquals(1, areaAlerts.size());
        }
    }

    @Test
    public void onlyFollowedAreasAndOneAlertPerSubscribedAreaAreKept() {
        // This is the db Area, not the bean Area imported above. It marks 440106 as a followed
        // area.
        com.weather.spt.db.Area followed = new com.weather.spt.db.Area();
        followed.setAreaCode("440106");
        // The cache names 440103 as subscribed. The alerts are one for the city code 440100 and
        // one each for 440106 and 440103.
        AppState.alertCache = new Gson().fromJson("{\"list\":[{\"area_code\":\"440103\"}]}", WarningInformationQuery.class);
        List<AlertInfo> alerts = new ArrayList<>(Arrays.asList(alert("440100", "11B01"), alert("440106", "11B03"),
                alert("440103", "11B03")));

        Map<City, Map<Area, List<AlertInfo>>> map = XmlDataParser.groupAlertsByCity(RuntimeEnvironment.getApplication(),
                alerts, Arrays.asList(followed));

        // Expected: a single city whose districts are 荔湾区 then 天河区. The first holds one alert and
        // the second holds two; 天河区 is 440106 in XmlDataParserTest, so its two are the city-wide
        // alert and its own.
        assertEquals(1, map.size());
        Map<Area, List<AlertInfo>> guangzhou = map.values().iterator().next();
        assertEquals(Arrays.asList("荔湾区", "天河区"), names(guangzhou));
        assertEquals(1, guangzhou.get(new ArrayList<>(guangzhou.keySet()).get(0)).size());
        assertEquals(2, guangzhou.get(new ArrayList<>(guangzhou.keySet()).get(1)).size());
    }
}
