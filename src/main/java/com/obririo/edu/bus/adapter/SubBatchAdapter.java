/*
 * Lists SubBatch entries with a serial number, the name in parentheses and a checkbox that marks
 * the sub-batch selected. ArrayAdapter gets the list passed in, while getView reads a copy made in
 * the constructor. The checkbox listener is set once per inflated row and finds its SubBatch
 * through the checkbox tag, which is updated on each bind.
 */
package com.obririo.edu.bus.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.models.SubBatch;

import java.util.ArrayList;
import java.util.List;

public class SubBatchAdapter extends ArrayAdapter<SubBatch> {

    private Context context;
    private List<SubBatch> subBatches;

    public SubBatchAdapter(Context context, int textViewResourceId,
                         List<SubBatch> subBatches) {
        super(context, textViewResourceId, subBatches);
        this.context = context;
        this.subBatches = new ArrayList<SubBatch>();
        // Copies references only, so setSelected on an item is visible in the caller's list, while
        // later changes to that list are not reflected here.
        this.subBatches.addAll(subBatches);
    }

    private class ViewHolder {
        TextView srNumberView;
        TextView subBatchView;
        CheckBox batchCheckBox;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        Log.v("ConvertView", String.valueOf(position));

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.sub_batch_list, null);
            holder = new ViewHolder();
            holder.subBatchView = (TextView) convertView
                    .findViewById(R.id.subBatch);
            holder.srNumberView = (TextView) convertView
                    .findViewById(R.id.srNumber);
            holder.batchCheckBox = (CheckBox) convertView.findViewById(R.id.batchCheckBox);
            convertView.setTag(holder);

            holder.batchCheckBox.setOnClickListener( new View.OnClickListener() {
                public void onClick(View v) {
                    CheckBox cb = (CheckBox) v;
                    // Reads the tag rather than a captured variable, since the row may have been
                    // reused for another sub-batch after this listener was made.
                    SubBatch subBatch = (SubBatch) cb.getTag();
                    Toast.makeText(context, "Clicked on Checkbox: " + cb.getText() + " is " + cb.isChecked(), Toast.LENGTH_LONG).show();
                    subBatch.setSelected(cb.isChecked());
                }
            });
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        SubBatch subBatch = subBatches.get(position);
        holder.srNumberView.setText(String.valueOf(position));
        // For a sub-batch named A the text reads " (A)", and the checkbox label below shows A.
        holder.subBatchView.setText(" (" + subBatch.getName() +")");
        holder.batchCheckBox.setText(subBatch.getName());
        // Restores the stored selection, since a reused checkbox still shows the state of its
        // previous item.
        holder.batchCheckBox.setChecked(subBatch.isSelected());
        holder.batchCheckBox.setTag(subBatch);

        return convertView;
    }

}
