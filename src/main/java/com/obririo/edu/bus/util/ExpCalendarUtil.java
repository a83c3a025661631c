package com.obririo.edu.bus.util;

import android.graphics.Color;

import com.obririo.edu.bus.vo.DateData;
import com.obririo.edu.bus.vo.DayData;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Page 500 is the current month (or week); page 500 + n is n months (or weeks) later.
 */
public class ExpCalendarUtil {

    public static DateData position2Month(int position) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.add(Calendar.MONTH, position - 500);
        return new DateData(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, 1);
    }

    public static DateData position2Week(int position) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.WEEK_OF_YEAR, position - 500);
        return new DateData(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * The cells of a month (1..12) in Sunday-first weeks. Days of the neighbouring months that fill the
     * first and last week are grey.
     */
    public static ArrayList<DayData> monthDays(int year, int month) {
        ArrayList<DayData> days = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1, 1);
        cal.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - cal.get(Calendar.DAY_OF_WEEK));
        do {
            for (int i = 0; i < 7; i++) {
                int m = cal.get(Calendar.MONTH) + 1;
                days.add(new DayData(new DateData(cal.get(Calendar.YEAR), m, cal.get(Calendar.DAY_OF_MONTH)),
                        m == month ? Color.BLACK : Color.LTGRAY));
                cal.add(Calendar.DAY_OF_MONTH, 1);
            }
        } while (cal.get(Calendar.MONTH) + 1 == month);
        return days;
    }
}
