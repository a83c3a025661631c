/*
 * Shows attendance records in a list, one row per record with "subject - type" and the status,
 * colouring the status red for absences. Rows are reused through a ViewHolder kept in each view's
 * tag. Inflation and colours use the application context taken when the adapter is constructed.
 */
package com.obririo.edu.bus.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.applications.App;
import com.obririo.edu.bus.models.Attendance;
import com.obririo.edu.bus.util.EduAppConstants;

import java.util.List;

public class AttendanceListAdapter extends BaseAdapter {

    private List<Attendance> rowItems;
    /**
     * Field initialisers run during construction, so the application context must already be
     * available when the adapter is created.
     */
    private Context context          = App.getAppContext();

    public AttendanceListAdapter(List<Attendance> items) {
        this.rowItems                = items;
    }

    @Override
    public int getCount() {
        return rowItems.size();
    }

    @Override
    public Object getItem(int position) {
        return rowItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // indexOf compares with equals, so when records repeat the id is the first equal record's
        // index, for example equal records at 2 and 5 both give id 2.
        return rowItems.indexOf(getItem(position));
    }

    /* private view holder class */
    private class ViewHolder {
        TextView subjectView;
        TextView statusView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A row is inflated and its views looked up only when none is offered for reuse. Later
        // calls read the cached holder from the tag.
        if (convertView == null) {
            // The row is inflated with a null parent, so its root layout parameters are not
            // resolved against the list.
            convertView = mInflater.inflate(R.layout.attendance_sub_list, null);
            viewHolder               = new ViewHolder();
            viewHolder.subjectView   = convertView.findViewById(R.id.attendance_subject);
            viewHolder.statusView    = convertView.findViewById(R.id.attendance_status);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();

        Attendance attendance = (Attendance) getItem(position);
        // For example, subject "Maths" and type "Theory" show as "Maths - Theory".
        viewHolder.subjectView.setText(attendance.getSubject() + " - " + attendance.getType());
        viewHolder.statusView.setText(attendance.getStatus());

        // The match ignores case. "Absent" is red; other rows get the subject's colour back, as a
        // recycled row may have been red.
        if (EduAppConstants.ABSENT.equalsIgnoreCase(attendance.getStatus())) {
            viewHolder.statusView.setTextColor(ContextCompat.getColor(context, R.color.red));
        } else {
            viewHolder.statusView.setTextColor(viewHolder.subjectView.getTextColors());
        }

        return convertView;
    }
}
