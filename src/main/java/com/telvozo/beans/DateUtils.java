/*
 * Gives the start of the current day in the default time zone by clearing the time fields of the
 * current instant.
 */
package com.telvozo.beans;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    private DateUtils() {
    }

    /**
     * @return today at 00:00
     */
    public static Date getToday() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        // Milliseconds must be cleared too, or two calls on the same day return different values.
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }
}
