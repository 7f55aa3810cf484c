/*
 * Converts pixels to dp, rounding to the nearest by adding 0.5, and formats numbers to two
 * decimals with US digits.
 */
package com.galrilor.android.plugin.sports.common;

import android.content.Context;

import java.util.Locale;

public class DataUtil {
    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String keepDecimalsSize(float value) {
        return String.format(Locale.US, "%.2f", value);
    }
}
