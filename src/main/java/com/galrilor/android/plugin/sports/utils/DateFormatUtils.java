package com.galrilor.android.plugin.sports.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtils {
    /** A time in milliseconds as yyyy-MM-dd HH:mm. */
    public static String timedate(Long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(millis));
    }
}
