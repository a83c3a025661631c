/*
 * A BaseCellView that shows a DayData's text in its child TextView.
 */
package com.obririo.edu.bus.models;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.views.BaseCellView;
import com.obririo.edu.bus.vo.DayData;

public class DateCellView extends BaseCellView {

    public DateCellView(Context context) {
        super(context);
    }

    public DateCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Looks the TextView up by id_cell_text on each call. If the view holds no child with that id,
     * findViewById returns null and setText throws.
     */
    @Override
    public void setDisplayText(DayData data) {
        TextView textView = (TextView) findViewById(R.id.id_cell_text);
        textView.setText(data.getText());
    }
}
