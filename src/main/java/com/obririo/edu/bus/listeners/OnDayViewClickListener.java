/*
 * Callback that is told which calendar day view was clicked.
 */
package com.obririo.edu.bus.listeners;

import com.obririo.edu.bus.views.CalendarDayView;

public interface OnDayViewClickListener {
    void onDayViewClick(CalendarDayView dayView);
}
