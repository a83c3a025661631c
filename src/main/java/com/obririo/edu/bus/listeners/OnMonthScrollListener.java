/*
 * ViewPager page-change adapter that forwards each scroll offset to onMonthScroll. When a page is
 * selected, it stores that page as CellConfig's middle position and reports the page's year and
 * month.
 */
package com.obririo.edu.bus.listeners;

import android.support.v4.view.ViewPager;

import com.obririo.edu.bus.util.ExpCalendarUtil;
import com.obririo.edu.bus.vo.CellConfig;
import com.obririo.edu.bus.vo.DateData;

public abstract class OnMonthScrollListener implements ViewPager.OnPageChangeListener {

    public abstract void onMonthChange(int year, int month);

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        onMonthScroll(positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        CellConfig.middlePosition = position;
        DateData date;
        // The same position means a month in month mode and a week in week mode, so the shared
        // CellConfig.ifMonth flag picks the converter; in week mode the month reported is that of
        // the week's date.
        if (CellConfig.ifMonth) {
            date = ExpCalendarUtil.position2Month(position);
        } else {
            date = ExpCalendarUtil.position2Week(position);
        }

        onMonthChange(date.getYear(), date.getMonth());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public abstract void onMonthScroll(float positionOffset);
}
