/*
 * Maps an integer position to a month and year, where position 500 is the month of date, captured
 * once at class load, and each step is one month away; getWeekCount gives the rows that month
 * needs.
 */
package com.obririo.edu.bus.util;

import com.obririo.edu.bus.vo.DateData;

import java.util.Calendar;

public class CalendarUtil {

    public static DateData date;

    static {
        date = CurrentCalendar.getCurrentDateData();
    }

    /**
     * Rows for a Sunday-first grid: a month starting on Saturday (6 leading days) with 31 days
     * needs 37 cells, so 5 full rows plus 1.
     */
    public static int getWeekCount(int position) {
        Calendar cal = Calendar.getInstance();

        cal.set(position2Year(position), position2Month(position) - 1, 1);
        int leadingDays = cal.get(Calendar.DAY_OF_WEEK) - 1;
        int daysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

        return (leadingDays + daysInMonth) / 7 + ((leadingDays + daysInMonth) % 7 == 0 ? 0 : 1);
    }

    public static int position2Month(int position) {
        int month = date.getMonth();
        if (position != 500) {
            if (position > 500) {
                // Months are 1-based, and a result of 0 becomes 12 below; month 11 at position 502
                // gives 1, month 1 at position 498 gives -1, then 11.
                month = (month + (position - 500) % 12) % 12;
            } else {
                month = (month - (500 - position) % 12) % 12;

                if (month < 0) {
                    month += 12;
                }
            }
            if (month == 0) {
                month = 12;
            }
        }

        return month;
    }

    public static int position2Year(int position) {
        Calendar cal = Calendar.getInstance();
        int year = date.getYear();
        int month = position2Month(position);
        if (position != 500) {
            if (position > 500) {
                year = year + (cal.get(Calendar.MONTH) + (position - 500)) / 12;
            } else {
                year = year - (500 - position + month - 1) / 12;
            }
        }

        return year;
    }
}
