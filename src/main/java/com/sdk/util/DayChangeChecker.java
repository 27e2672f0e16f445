/*
 * Tells whether two millisecond timestamps fall on the same calendar day in a given zone by
 * comparing year and day of year; for example, 23:59 and 00:01 differ.
 */
package com.sdk.util;

import java.util.Calendar;
import java.util.TimeZone;

public class DayChangeChecker {

    public static boolean isSameDay(long first, long second, TimeZone timeZone) {
        Calendar firstDay = Calendar.getInstance(timeZone);
        firstDay.setTimeInMillis(first);
        Calendar secondDay = Calendar.getInstance(timeZone);
        secondDay.setTimeInMillis(second);
        return firstDay.get(Calendar.YEAR) == secondDay.get(Calendar.YEAR)
                && firstDay.get(Calendar.DAY_OF_YEAR) == secondDay.get(Calendar.DAY_OF_YEAR);
    }
}
