package com.calrorix.sdk.location;

import android.content.Context;
import android.util.Pair;

/**
 * Locates a phone number: a mainland number with its area code by AreaCodeLocation, else an
 * Indian number by its prefix through IndianHomeLocation.
 */
public class Location {

    public static void init(Context context) {
        IndianHomeLocation.init(context);
    }

    /**
     * @return (province, city) or (state, city), or null when the number can't be located
     */
    public static Pair<String, String> getLocation(String number) {
        Pair<String, String> location = AreaCodeLocation.locatePhoneNumber(number);
        return location != null ? location : IndianHomeLocation.getStateCity(number);
    }
}
