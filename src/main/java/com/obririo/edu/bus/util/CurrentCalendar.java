/*
 * Builds a DateData for today, adding one to Calendar's 0-based month so January is 1.
 */
package com.obririo.edu.bus.util;

import com.obririo.edu.bus.vo.DateData;

import java.util.Calendar;

public class CurrentCalendar {

    public static DateData getCurrentDateData() {
        Calendar cal = Calendar.getInstance();
        return new DateData(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
    }
}
