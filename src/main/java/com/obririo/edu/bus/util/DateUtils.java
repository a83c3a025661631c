/*
 * Turns Calendar month and weekday constants into names from the app's string resources, and
 * formats a Calendar as a yyyy-MM-dd string. Every lookup goes through App.getAppContext(), so the
 * application context must be set first.
 */
package com.obririo.edu.bus.util;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.applications.App;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateUtils {

    /**
     * Expects Calendar's 0-based months (JANUARY is 0), not DateData's 1-based ones, so 1 gives
     * February and 12 falls to the default; any value outside 0 to 11 returns an empty string.
     */
    public static String monthToString(int month) {
        String monthName = "";
        switch (month) {
            case Calendar.JANUARY:
                monthName = App.getAppContext().getString(R.string.january);
                break;
            case Calendar.FEBRUARY:
                monthName = App.getAppContext().getString(R.string.february);
                break;
            case Calendar.MARCH:
                monthName = App.getAppContext().getString(R.string.march);
                break;
            case Calendar.APRIL:
                monthName = App.getAppContext().getString(R.string.april);
                break;
            case Calendar.MAY:
                monthName = App.getAppContext().getString(R.string.may);
                break;
            case Calendar.JUNE:
                monthName = App.getAppContext().getString(R.string.june);
                break;
            case Calendar.JULY:
                monthName = App.getAppContext().getString(R.string.july);
                break;
            case Calendar.AUGUST:
                monthName = App.getAppContext().getString(R.string.august);
                break;
            case Calendar.SEPTEMBER:
                monthName = App.getAppContext().getString(R.string.september);
                break;
            case Calendar.OCTOBER:
                monthName = App.getAppContext().getString(R.string.october);
                break;
            case Calendar.NOVEMBER:
                monthName = App.getAppContext().getString(R.string.november);
                break;
            case Calendar.DECEMBER:
                monthName = App.getAppContext().getString(R.string.december);
                break;
            default:
                break;
        }
        return monthName;
    }

    /**
     * Expects Calendar.SUNDAY (1) through Calendar.SATURDAY (7); any other value returns an empty
     * string, and appending to the empty start equals assigning.
     */
    public static String dayOfWeekToString(int dayOfWeek) {
        String day = "";
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                day += App.getAppContext().getString(R.string.sunday);
                break;
            case Calendar.MONDAY:
                day += App.getAppContext().getString(R.string.monday);
                break;
            case Calendar.TUESDAY:
                day += App.getAppContext().getString(R.string.tuesday);
                break;
            case Calendar.WEDNESDAY:
                day += App.getAppContext().getString(R.string.wednesday);
                break;
            case Calendar.THURSDAY:
                day += App.getAppContext().getString(R.string.thursday);
                break;
            case Calendar.FRIDAY:
                day += App.getAppContext().getString(R.string.friday);
                break;
            case Calendar.SATURDAY:
                day += App.getAppContext().getString(R.string.saturday);
                break;
            default:
                break;
        }

        return day;
    }

    /**
     * A new formatter per call, using the default locale and time zone, so no SimpleDateFormat
     * instance is shared between threads.
     */
    public static String toStringDate(Calendar date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(date.getTime());
    }

}
