package com.calrorix.sdk.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Pair;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    @Test
    public void locatesChineseFixedLinesAndIndianMobiles() {
        Location.init(RuntimeEnvironment.getApplication());
        assertEquals(Pair.create("河南", "郑州/开封"), Location.getLocation("037167891234"));
        assertEquals(Pair.create("北京", "北京"), Location.getLocation("01062345678"));
        assertEquals(Pair.create("Maharashtra", "Mumbai"), Location.getLocation("+91 98200 12345"));
        assertEquals("Karnataka", IndianHomeLocation.get("09845012345"));
        // too short, a local number, an unknown code, an unknown prefix
        assertNull(Location.getLocation("123"));
        assertNull(Location.getLocation("98200123"));
        assertNull(Location.getLocation("03001234567"));
        assertNull(Location.getLocation("9100012345"));
    }

    @Test
    public void areaCodesOfCityProvincesAndProvinceOnlyEntries() {
        // the four city provinces ignore the city
        assertEquals("010", AreaCodeLocation.getAreaCode("北京市", null));
        assertEquals("021", AreaCodeLocation.getAreaCode("上海", ""));
        assertEquals("022", AreaCodeLocation.getAreaCode("天津市", "和平"));
        assertEquals("023", AreaCodeLocation.getAreaCode("重庆", "万州"));
        assertEquals(Pair.create("重庆", "重庆/万州/涪陵/黔江"), Location.getLocation("02312345678"));
        assertEquals("0371", AreaCodeLocation.getAreaCode("河南省", "郑州市"));
        assertEquals("0479", AreaCodeLocation.getAreaCode("内蒙古", "锡林郭勒盟"));
        // a city unknown in its province falls back to the province's own entry, where it has one
        assertEquals("0710", AreaCodeLocation.getAreaCode("湖北", "襄阳"));
        assertEquals(Pair.create("湖北", "襄樊"), Location.getLocation("07101234567"));
        assertNull(AreaCodeLocation.getAreaCode("河南", "襄阳"));
        assertNull(AreaCodeLocation.getAreaCode("火星", "郑州"));
    }
}
