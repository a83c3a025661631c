/*
 * Feeds a Spinner from a list of BaseInfo values and shows each value's name in black 15-size
 * text. getView builds the closed spinner's text with an arrow drawable at its end.
 * getDropDownView builds each entry of the open list with wider padding and a background. Both
 * methods create a new TextView on every call instead of reusing convertView.
 */
package com.obririo.edu.bus.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.models.BaseInfo;

import java.util.List;

public class CustomSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

    private List<? extends BaseInfo> values;
    private final Context context;

    public CustomSpinnerAdapter(Context context, List<? extends BaseInfo> values) {
        this.values = values;
        this.context = context;
    }

    public int getCount() {
        return values.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView txt = new TextView(context);
        txt.setPadding(20, 20, 20, 20);
        txt.setTextSize(15);
        txt.setGravity(Gravity.START);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // setBackground exists only from Jelly Bean on, so on older versions the dropdown
            // entries keep the default background.
            txt.setBackground(context.getResources().getDrawable(R.drawable.spinner_background));
        }
        txt.setText(values.get(position).getName());
        txt.setTextColor(Color.BLACK);
        return txt;
    }

    public Object getItem(int i) {
        return values.get(i);
    }

    public long getItemId(int i) {
        // The id is just the position, so position 3 gives id 3 whatever the value there is.
        return (long) i;
    }

    public View getView(int i, View view, ViewGroup group) {
        TextView txt = new TextView(context);
        txt.setGravity(Gravity.BOTTOM);
        txt.setPadding(10, 10, 10, 10);
        txt.setTextSize(15);
        txt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.spinner_arrow, 0);
        txt.setText(values.get(i).getName());
        txt.setTextColor(Color.BLACK);
        return txt;
    }

}
