/*
 * The same cell display as DateCellView, built on BaseMarkView instead of BaseCellView.
 */
package com.obririo.edu.bus.models;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.views.BaseMarkView;
import com.obririo.edu.bus.vo.DayData;

public class MarkCellView extends BaseMarkView {

	public MarkCellView(Context context) {
		super(context);
	}

	public MarkCellView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Needs a child TextView with id_cell_text; without one the lookup yields null and setText
	 * throws.
	 */
	@Override
	public void setDisplayText(DayData data) {
		TextView textView = (TextView) findViewById(R.id.id_cell_text);
		textView.setText(data.getText());
	}
}
