package com.galrilor.android.plugin.sports.common;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DateUtil {
    /** Today and the six days after it, as yyyy-MM-dd. */
    public static List<String> get7date() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar calendar = Calendar.getInstance();
        List<String> dates = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            dates.add(format.format(calendar.getTime()));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dates;
    }

    /** Formats a time in milliseconds given as text; empty text gives empty text. */
    public static String timeStamp2Date(String millis, String pattern) {
        if (millis == null || millis.isEmpty())
            return "";
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(Long.parseLong(millis)));
    }
}
