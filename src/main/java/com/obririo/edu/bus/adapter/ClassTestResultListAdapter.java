/*
 * Binds a list of class test results to rows, each showing an exam name, a course name and a score
 * as marks over maximum. getView reuses a recycled row when it is given one, taking its text views
 * from the ViewHolder stored as the row's tag, so findViewById runs only when a row is first
 * inflated. Count, items and ids all come from the list given to the constructor.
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
import com.obririo.edu.bus.models.ClassExamBean;

import java.util.List;

public class ClassTestResultListAdapter extends BaseAdapter {
    private Context context = App.getAppContext();
    private List<ClassExamBean> rowItems;
    private int colorIndex = 0;

    public ClassTestResultListAdapter(List<ClassExamBean> rowItems) {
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
        // indexOf finds the first element equal to the one at i, so the id equals i unless an
        // equal element appears earlier in the list.
        return rowItems.indexOf(getItem(i));
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;
        View rowView = convertView;

        if (convertView == null) {
            rowView = mInflater.inflate(R.layout.class_test_list, null);
            holder = new ViewHolder();
            holder.examName = (TextView) rowView.findViewById(R.id.classTestName);
            holder.courseName = (TextView) rowView.findViewById(R.id.classTestName2);
            holder.marks = (TextView) rowView.findViewById(R.id.classTestMarks);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ClassExamBean classExamBean = (ClassExamBean) getItem(pos);
        holder.examName.setText(classExamBean.getExamName());
        holder.courseName.setText(classExamBean.getCourseName());
        // The int casts drop any fractional part before the two values are joined with a slash, so
        // 17.5 out of 20.0 would show as 17/20.
        holder.marks.setText((int) classExamBean.getMarks() + "/" + (int) classExamBean.getOutOfMarks());
        return rowView;
    }

    private class ViewHolder {
        TextView examName;
        TextView courseName;
        TextView marks;
    }

}
