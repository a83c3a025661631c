/*
 * Binds term exam headers to rows that show the exam name, and makes each row open
 * MyTermResultActivity with that exam's id.
 */
package com.obririo.edu.bus.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.activity.MyTermResultActivity;
import com.obririo.edu.bus.applications.App;
import com.obririo.edu.bus.models.TermResultMaster;
import com.obririo.edu.bus.util.EduAppConstants;

import java.util.List;

/**
 * Lists the term exams by name. A tap on a row opens that exam's results.
 */
public class TermResultMasterListAdapter extends BaseAdapter {
    private Context context = App.getAppContext();
    private List<TermResultMaster> rowItems;

    public TermResultMasterListAdapter(List<TermResultMaster> rowItems) {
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
        // Ids are positions.
        return i;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        // A given convertView is reused, but with no holder the name view is looked up again on
        // every bind.
        View rowView = convertView;
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = mInflater.inflate(R.layout.term_result_master_list, null);
        }
        // Final so that the click listener below captures the exam bound now.
        final TermResultMaster exam = (TermResultMaster) getItem(pos);
        TextView examName = (TextView) rowView.findViewById(R.id.termExamName);
        examName.setText(exam.getExamName());
        // Each bind sets a new listener in place of the old one, so a recycled row opens the exam
        // it shows now rather than the one it was first made for.
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyTermResultActivity.class);
                intent.putExtra(EduAppConstants.EXAM_ID, exam.getExamId());
                // Started from the application context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        return rowView;
    }
}
