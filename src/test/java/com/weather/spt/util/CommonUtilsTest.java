package com.weather.spt.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    @Test
    public void alertSettingsShownAsNamesTravelAsCodes() {
        assertEquals("11B20", CommonUtils.getWeatherTypeCode("雷雨大风"));
        assertEquals("3", CommonUtils.getWeatherLevelCode("黄色预警"));
        assertEquals("雷雨大风", CommonUtils.getWeatherTypeName("11B20"));
        assertEquals("黄色预警", CommonUtils.getWeatherLevelName("3"));
    }

    @Test
    public void quickSettingsPairsTravelAsCodes() {
        assertEquals("11B01", CommonUtils.toServerWeatherType("1"));
        assertEquals("21", CommonUtils.toLocalWeatherType("11B21"));
    }

    @Test
    public void mobileNumbersAreElevenDigitsFrom13() {
        assertTrue(CommonUtils.isMobileNumber("13800138000"));
        assertFalse(CommonUtils.isMobileNumber("12800138000"));
        assertFalse(CommonUtils.isMobileNumber("1380013800"));
    }

    @Test
    public void schoolPagesFollowTheHomePages() {
        assertEquals(2, CommonUtils.computeIndex(1, 2));
        assertEquals(2, CommonUtils.computeIndex(0, 3));
    }

    @Test
    public void md5IsLowerCaseHex() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.md5("abc"));
    }
}
