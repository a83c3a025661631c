package com.obririo.edu.bus.util;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.applications.App;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateUtils {

    public static String monthToString(int month) {
        String monthName = "";
        switch (month) {
            case 0:
                monthName = App.getAppContext().getString(R.string.january);
                break;
            case 1:
                monthName = App.getAppContext().getString(R.string.february);
                break;
            case 2:
                monthName = App.getAppContext().getString(R.string.march);
                break;
            case 3:
                monthName = App.getAppContext().getString(R.string.april);
                break;
            case 4:
                monthName = App.getAppContext().getString(R.string.may);
                break;
            case 5:
                monthName = App.getAppContext().getString(R.string.june);
                break;
            case 6:
                monthName = App.getAppContext().getString(R.string.july);
                break;
            case 7:
                monthName = App.getAppContext().getString(R.string.august);
                break;
            case 8:
                monthName = App.getAppContext().getString(R.string.september);
                break;
            case 9:
                monthName = App.getAppContext().getString(R.string.october);
                break;
            case 10:
                monthName = App.getAppContext().getString(R.string.november);
                break;
            case 11:
                monthName = App.getAppContext().getString(R.string.december);
                break;
            default:
                break;
        }
        return monthName;
    }

    public static String dayOfWeekToString(int dayOfWeek) {
        String day = "";
        switch (dayOfWeek) {
            case 1:
                day += App.getAppContext().getString(R.string.sunday);
                break;
            case 2:
                day += App.getAppContext().getString(R.string.monday);
                break;
            case 3:
                day += App.getAppContext().getString(R.string.tuesday);
                break;
            case 4:
                day += App.getAppContext().getString(R.string.wednesday);
                break;
            case 5:
                day += App.getAppContext().getString(R.string.thursday);
                break;
            case 6:
                day += App.getAppContext().getString(R.string.friday);
                break;
            case 7:
                day += App.getAppContext().getString(R.string.saturday);
                break;
            default:
                break;
        }

        return day;
    }

    public static String toStringDate(Calendar date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(date.getTime());
    }

}
