/*
 * Binds a list of TermResult objects to rows of term_result_list. Recycled rows are reused through
 * a ViewHolder kept on the row's tag, so each row's five views are looked up only once. Items are
 * read by position from the list given to the constructor, which is kept by reference.
 */
package com.obririo.edu.bus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.applications.App;
import com.obririo.edu.bus.models.TermResult;

import java.util.List;

/**
 * Lists one term exam's results, one subject per row: written, internal and total marks, and grade.
 */
public class TermResultListAdapter extends BaseAdapter {
    /**
     * The application context, read when the adapter is constructed; App.onCreate sets it before
     * any screen exists.
     */
    private Context context = App.getAppContext();
    private List<TermResult> rowItems;

    public TermResultListAdapter(List<TermResult> rowItems) {
        this.rowItems = rowItems;
    }

    @Override
    public int getCount() {
        return rowItems.size();
    }

    @Override
    public Object getItem(int i) {
        return rowItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids change whenever the list changes.
        return i;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View rowView = convertView;
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent drops the layout parameters of the layout's root.
            rowView = mInflater.inflate(R.layout.term_result_list, null);
            holder = new ViewHolder();
            holder.subject = (TextView) rowView.findViewById(R.id.termSubject);
            holder.written = (TextView) rowView.findViewById(R.id.termWritten);
            holder.internal = (TextView) rowView.findViewById(R.id.termInternal);
            holder.total = (TextView) rowView.findViewById(R.id.termTotal);
            holder.grade = (TextView) rowView.findViewById(R.id.termGrade);
            // Because the holder is stored on the row's tag, a recycled convertView brings back
            // its views without any findViewById calls.
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TermResult result = (TermResult) getItem(pos);
        holder.subject.setText(result.getSubject());
        // String.valueOf turns the mark into text, since an int passed straight to setText would
        // be taken as a string resource id.
        holder.written.setText(String.valueOf(result.getWrittenMarks()));
        holder.internal.setText(String.valueOf(result.getInternalMarks()));
        // For example 72 of 100 gives "72/100".
        holder.total.setText(result.getTotalMark() + "/" + result.getOutofMark());
        holder.grade.setText(result.getGrade());
        return rowView;
    }

    private class ViewHolder {
        TextView subject;
        TextView written;
        TextView internal;
        TextView total;
        TextView grade;
    }
}
