/*
 * Shows Student rows with a serial number, a full name and a checkbox whose checked state is
 * written back to the student's status. The constructor hands the list to ArrayAdapter and also
 * keeps its own copy; getView reads that copy by position while the count comes from ArrayAdapter.
 * The checkbox listener is attached once at inflation and finds its student through the checkbox
 * tag, which every bind resets.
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
import com.obririo.edu.bus.models.Student;

import java.util.ArrayList;
import java.util.List;

public class StudentAdapter extends ArrayAdapter<Student> {

    private Context context;
    private List<Student> students;

    public StudentAdapter(Context context, int textViewResourceId,
                                 List<Student> students) {
        super(context, textViewResourceId, students);
        this.context = context;
        // A new list holding the same Student references, so setStatus changes are seen through
        // the caller's objects, while items added to or removed from the caller's list after
        // construction do not reach this copy.
        this.students = new ArrayList<Student>();
        this.students.addAll(students);
    }

    private class ViewHolder {
        TextView srNumberView;
        TextView nameView;
        CheckBox checkBox;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        Log.v("ConvertView", String.valueOf(position));

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.student_list, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.name);
            holder.srNumberView = (TextView) convertView
                    .findViewById(R.id.srNumber);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
            convertView.setTag(holder);

            holder.checkBox.setOnClickListener( new View.OnClickListener() {
                public void onClick(View v) {
                    CheckBox cb = (CheckBox) v;
                    // The tag holds the student bound most recently, so a reused row updates its
                    // current student, not the one it was inflated for.
                    Student student = (Student) cb.getTag();
                    Toast.makeText(context, "Clicked on Checkbox: " + cb.getText() + " is " + cb.isChecked(), Toast.LENGTH_LONG).show();
                    student.setStatus(cb.isChecked());
                }
            });
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        Student student = students.get(position);
        String fullName = student.getFirstName()+" "+student.getLastName();
        // Zero-based: the first row shows 0.
        holder.srNumberView.setText(String.valueOf(position));
        holder.nameView.setText(fullName);
        holder.checkBox.setText(String.valueOf(student.getStudentId()));
        holder.checkBox.setChecked(student.isStatus());
        holder.checkBox.setTag(student);

        return convertView;
    }
}
