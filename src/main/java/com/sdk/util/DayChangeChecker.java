package com.sdk.util;

import java.util.Calendar;
import java.util.TimeZone;

public class DayChangeChecker {

    public static boolean isSameDay(long first, long second, TimeZone timeZone) {
        Calendar a = Calendar.getInstance(timeZone);
        a.setTimeInMillis(first);
        Calendar b = Calendar.getInstance(timeZone);
        b.setTimeInMillis(second);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
