/*
 * ViewPager page-change adapter for a month calendar. It converts each selected page position into
 * a year and a month through CalendarUtil and reports them to onMonthChange; scroll and state
 * events are ignored.
 */
package com.obririo.edu.bus.listeners;

import android.support.v4.view.ViewPager;

import com.obririo.edu.bus.util.CalendarUtil;

public abstract class OnMonthChangeListener implements ViewPager.OnPageChangeListener {

    public abstract void onMonthChange(int year, int month);

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        onMonthChange(CalendarUtil.position2Year(position), CalendarUtil.position2Month(position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
