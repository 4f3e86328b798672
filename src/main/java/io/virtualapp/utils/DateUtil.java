/*
 * Date helpers: the current date, whole days between two dates, and today formatted as text.
 */
package io.virtualapp.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static Date getCurDate() {
        return new Date();
    }

    public static int getGapCount(Date startDate, Date endDate) {
        // Whole days between the dates, truncated toward zero. Dates 36 hours apart give 1, and an
        // end before the start gives a negative count.
        return (int) ((endDate.getTime() - startDate.getTime()) / (24L * 60 * 60 * 1000));
    }

    public static String getDateStr() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }
}
