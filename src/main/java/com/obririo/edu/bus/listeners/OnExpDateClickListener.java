/*
 * Marks the clicked date cell as chosen and restores the previously clicked cell. The restored
 * cell gets today's style if its date is the current date, and the normal style otherwise.
 */
package com.obririo.edu.bus.listeners;

import android.view.View;

import com.obririo.edu.bus.util.CurrentCalendar;
import com.obririo.edu.bus.views.DefaultCellView;
import com.obririo.edu.bus.vo.DateData;

public class OnExpDateClickListener extends OnDateClickListener{

    private DateData lastClickedDate;
    private View lastClickedView;

    public OnExpDateClickListener() {
        lastClickedDate = CurrentCalendar.getCurrentDateData();
    }

    @Override
    public void onDateClick(View clickedView, DateData clickedDate) {
        // Clicks on any other view type are ignored and leave the remembered selection unchanged.
        if (!(clickedView instanceof DefaultCellView)) {
            return;
        }

        if (lastClickedView != null) {
            // Clicking the already-chosen cell again changes nothing.
            if(lastClickedView == clickedView){
                return;
            }if (lastClickedDate.equals(CurrentCalendar.getCurrentDateData())) {
                ((DefaultCellView) lastClickedView).setDateToday();
            } else {
                ((DefaultCellView) lastClickedView).setDateNormal();
            }
        }
        ((DefaultCellView) clickedView).setDateChoose();

        lastClickedView = clickedView;
        // lastClickedDate starts as today, but it is only read once a cell has been clicked.
        lastClickedDate = clickedDate;
    }
}
