/*
 * Shows one labelled progress bar for each entry of the parallel values and labels arrays. getView
 * reuses a row's cached ProgressBar and TextView through the ViewHolder tag and sets the bar on a
 * 0 to 100 scale. It writes the value as a percentage followed by the label, and picks the text
 * colour from textColors by position.
 */
package com.obririo.edu.bus.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obririo.edu.bus.R;

public class ProgressBarAdapter extends BaseAdapter {

    /**
     * Parallel to values: getCount uses values.length, so labels needs at least that many entries.
     */
    String[] labels;
    int [] values;

    /**
     * ARGB colour ints with full alpha in the top byte.
     */
    public static final int ORANGE = 0xFFFD5C00;
    public static final int YELLOW = 0xFFFDAA20;
    public static final int LIGHTGREEN = 0xFFDCDD00;
    public static final int BLUE = 0xFF0096BF;
    public static final int GREEN = 0xFFB1D748;
    public static final int RED = 0xFFFE0001;
    public static final int DARKRED = 0xFFD52E04;


    /**
     * Indexed by row position, so with seven entries a list longer than seven rows throws
     * ArrayIndexOutOfBoundsException in getView.
     */
    int[] textColors = {
            ORANGE,
            YELLOW,
            BLUE,
            GREEN,
            RED,
            Color.MAGENTA,
            Color.BLUE,
    };

    private Context context;

    public ProgressBarAdapter(Context context,int[] values,String[] labels){
        this.context = context;
        this.labels = labels;
        this.values = values;
    }

    public int getCount() {
        return values.length;
    }

    @Override
    public Object getItem(int position) {
        return values[position];
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    public class ViewHolder {
        public LinearLayout linearLayout;
        ProgressBar progressBar;
        TextView progressTextView;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.progress_adapter, null);
            holder = new ViewHolder();

            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.subject_progressbar);
            holder.progressTextView = (TextView)convertView.findViewById(R.id.pgbAwardProgressText);

            convertView.setTag(holder);
        }
        else
            holder = (ViewHolder) convertView.getTag();

        // Values are read as percentages: values[2] = 45 with labels[2] = "Physics" fills the bar
        // 45 of 100 and shows the text "45% Physics" in BLUE.
        holder.progressBar.setMax(100);
        holder.progressBar.setProgress(values[position]);
        holder.progressTextView.setVisibility(View.VISIBLE);
        holder.progressTextView.setText(values[position] + "% " + labels[position]);
        holder.progressTextView.setTextColor(textColors[position]);


        return convertView;
    }
}
