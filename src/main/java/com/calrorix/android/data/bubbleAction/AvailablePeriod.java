/*
 * Parses a validity window from two dotted dates joined by a dash, and tells whether the current
 * time lies outside it. from returns null on empty, dash-less or unparsable input.
 */
package com.calrorix.android.data.bubbleAction;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import unnamed.UpdateLog;

public class AvailablePeriod {
    private static final String TAG = AvailablePeriod.class.getSimpleName();

    private String strValue;
    private long startDate;
    private long endDate;

    public boolean isExpired() {
        long now = System.currentTimeMillis();

        // The start instant itself counts as expired, while the whole last day stays valid.
        if (startDate >= now || now > endDate) {
            return true;
        }

        return false;
    }

    @Override
    public String toString() {
        return strValue;
    }

    public static AvailablePeriod from(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }

        // Expects "yyyy.MM.dd-yyyy.MM.dd"; input with no dash is treated as malformed
        // and yields null.
        String[] splits = str.split("-");
        if (splits.length < 2) {
            return null;
        }

        try {
            long start = parse(splits[0]);
            // For example, an end day parsed to midnight T gives endDate T + 86,400,000 ms, so
            // times up to the next midnight pass isExpired.
            long end = parse(splits[1]) + (24 * 60 * 60 * 1000); // add 24h

            AvailablePeriod period = new AvailablePeriod();
            period.strValue = str;
            period.startDate = start;
            period.endDate = end;
            return period;
        } catch (ParseException e) {
            UpdateLog.error(TAG, "Parse date from string to long failed. e: " + e);
            return null;
        }
    }

    private static long parse(String data) throws ParseException {
        // The pattern is fixed, ROOT will NOT impact.
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd", Locale.ROOT);
        return format.parse(data).getTime();
    }
}
