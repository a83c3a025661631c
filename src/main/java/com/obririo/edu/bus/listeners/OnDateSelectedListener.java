/*
 * Callback that is told which calendar date was selected.
 */
package com.obririo.edu.bus.listeners;

import com.obririo.edu.bus.models.CalendarDate;

public interface OnDateSelectedListener {
    void onDateSelected(CalendarDate date);
}
