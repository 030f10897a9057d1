/*
 * Checks the bundled region data through XmlDataParser. The default province should be 广东省 with 21
 * cities, each city's area list should start with the city itself, and codes should resolve to
 * "city-district" or to the city alone. Beijing's province code 110000 should hold a single city
 * with that same code.
 */
package com.weather.spt.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.weather.spt.bean.City;
import com.weather.spt.bean.Province;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XmlDataParserTest {

    @Test
    public void shippedDataHoldsGuangdongCitiesDistrictsAndMunicipalities() {
        Context context = RuntimeEnvironment.getApplication();
        Province guangdong = XmlDataParser.findDefaultProvince(context);
        assertEquals("广东省", guangdong.getProvinceName());
        // The loop reads getAreaList().get(0), so a city with an empty area list fails with
        // IndexOutOfBoundsException rather than an assertion message.
        assertEquals(21, guangdong.getCityList().size());
        for (City city : guangdong.getCityList()) {
            // every city lists itself first, then its districts
            assertEquals(city.getCityId(), city.getAreaList().get(0).getAreaId());
        }
        // A district code yields "city-district", a city code yields the bare city name, and
        // getCityNameById maps district 440106 to its city.
        assertEquals("广州市-天河区", XmlDataParser.getRegionName(context, 440106));
        assertEquals("深圳市", XmlDataParser.getRegionName(context, 440300));
        assertEquals("广州市", XmlDataParser.getCityNameById(context, 440106));

        List<Province> provinces = XmlDataParser.getProvinceList(context);
        // Without this flag, a missing 110000 province would skip the inner asserts and still
        // pass.
        boolean beijing = false;
        for (Province province : provinces) {
            if (province.getProvinceId() == 110000) {
                beijing = true;
                // a municipality is one city under the province's own code
                assertEquals(1, province.getCityList().size());
                assertEquals(110000, province.getCityList().get(0).getCityId());
                assertEquals("北京市-海淀区", XmlDataParser.getRegionName(context, 110108));
            }
        }
        assertTrue(beijing);
    }
}
