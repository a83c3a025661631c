/*
 * Lists exam timetables, each row showing a heading and details with two buttons that act on the
 * timetable's attachment. One button starts a download through FileUtility, and the other shows
 * the attachment as a PDF through PDFTools. getView reuses a recycled row and its ViewHolder tag
 * when it is given one; otherwise it inflates the exam_time_table_list layout and looks the views
 * up once.
 */
package com.obririo.edu.bus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.applications.App;
import com.obririo.edu.bus.helper.ProgressDialogHelper;
import com.obririo.edu.bus.models.ExamTimeTable;
import com.obririo.edu.bus.util.FileUtility;
import com.obririo.edu.bus.util.PDFTools;

import java.util.List;

public class ExamtimeTableListAdapter extends BaseAdapter {
    private Context context = App.getAppContext();
    private List<ExamTimeTable> rowItems;
    /**
     * Must not be null, because the view button's handler calls getContext on it when tapped.
     */
    private ProgressDialogHelper progressDialogHelper;

    public ExamtimeTableListAdapter(List<ExamTimeTable> rowItems, ProgressDialogHelper progressDialogHelper) {
        this.rowItems = rowItems;
        this.progressDialogHelper = progressDialogHelper;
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
        return rowItems.indexOf(getItem(i));
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;
        View rowView = convertView;


        if (convertView == null) {
            rowView = mInflater.inflate(R.layout.exam_time_table_list, null);
            holder = new ViewHolder();
            holder.heading = (TextView) rowView.findViewById(R.id.examTTText);
            holder.details = (TextView) rowView.findViewById(R.id.examTTDesc);
            holder.downloadButton = (Button) rowView.findViewById(R.id.downloadButton);
            holder.viewButton = (Button) rowView.findViewById(R.id.viewButton);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Final so that both click listeners can capture this row's timetable; each bind creates
        // new listeners tied to the current timetable.
        final ExamTimeTable examTimeTable = (ExamTimeTable) getItem(pos);
        holder.heading.setText(examTimeTable.getHeading());
        holder.details.setText(examTimeTable.getDetails());
        View.OnClickListener downloadClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The attachment value is passed straight to FileUtility.downloadFile, and that
                // utility decides how the file is fetched and where it is saved.
                FileUtility.downloadFile(examTimeTable.getAttachment());
                // After one tap the button is disabled, so this button does not request the same
                // file again until the row is bound again.
                v.setEnabled(false);
            }
        };
        // Listeners are replaced, and the download button enabled, on every bind so that a recycled
        // row acts on the timetable it currently shows.
        holder.downloadButton.setOnClickListener(downloadClick);
        // Without this reset, a recycled row whose button was tapped for an earlier timetable
        // would stay disabled.
        holder.downloadButton.setEnabled(true);

        View.OnClickListener viewClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the progress dialog helper passed to the constructor, and its screen, together
                // with the timetable's attachment.
                PDFTools.showPDFUrl(progressDialogHelper, progressDialogHelper.getContext(),
                        examTimeTable.getAttachment());
            }
        };
        // The view button is never disabled, so each tap calls showPDFUrl again.
        holder.viewButton.setOnClickListener(viewClick);

        return rowView;
    }

    private class ViewHolder {
        TextView heading;
        TextView details;
        Button downloadButton;
        Button viewButton;
    }

}
