/*
 * Lists teachers for feedback, each row showing the teacher and course name and a start button
 * that opens FeedbackQuestionActivity for that teacher. onBindViewHolder hides the button and
 * shows a check image when the teacher's status is true. It also sets a click listener that packs
 * the feedback id, teacher id, course id and teacher-level display extras into the intent. The
 * feedbackId given to the constructor is the same for every row.
 */
package com.obririo.edu.bus.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.activity.FeedbackQuestionActivity;
import com.obririo.edu.bus.models.TeacherFeedback;
import com.obririo.edu.bus.util.EduAppConstants;

import java.util.ArrayList;
import java.util.List;

public class TeachersAdapter extends RecyclerView.Adapter<TeachersAdapter.ViewHolder> {

    private List<TeacherFeedback> dataset = new ArrayList<>();
    private Context context;
    private int feedbackId;

    public TeachersAdapter(Context context, List<TeacherFeedback> dataset, int feedbackId) {
        this.context = context;
        this.dataset = dataset;
        this.feedbackId = feedbackId;
    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView keeps a separate holder per teacher
        // instead of sharing holders across rows.
        return position;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final TeacherFeedback teacher =  dataset.get(position);

        // Example: teacher A for course Math shows "A [ Math ]".
        holder.teacherNameView.setText(teacher.getTeacherName() + " [ " + teacher.getCourseName() + " ]");

        // A finished feedback swaps the start button for the check image; the listener below is
        // still set, but the button is gone.
        if(teacher.isStatus()){
            holder.startButton.setVisibility(View.GONE);
            holder.checkImage.setVisibility(View.VISIBLE);
        }
        holder.startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FeedbackQuestionActivity.class);
                intent.putExtra(
                        context.getString(R.string.feedback_level), context.getString(R.string.teacher));
                // Resource ids go in as int extras, and the keys come from string resources, so
                // the receiving activity must read them with the same strings.
                intent.putExtra(context.getString(R.string.feedbackColor), R.color.teacher_level);
                intent.putExtra(context.getString(R.string.feedbackIcon), R.drawable.girl);
                intent.putExtra(EduAppConstants.FEEDBACK_ID,feedbackId);
                intent.putExtra(EduAppConstants.TEACHER_ID, teacher.getId());
                intent.putExtra(EduAppConstants.COURSE_ID, teacher.getCourseId());
                intent.putExtra(EduAppConstants.FEEDBACK_TYPE,EduAppConstants.TEACHER_TYPE);
                // Starting an activity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK, and the adapter does not know which kind of context it
                // was given.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.teachers_list, parent, false);

        return new ViewHolder(itemView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView teacherNameView;
        ImageView checkImage;
        Button startButton;

        public ViewHolder(View itemView) {
            super(itemView);

            teacherNameView = (TextView) itemView
                    .findViewById(R.id.teacher_name);
            checkImage = (ImageView) itemView
                    .findViewById(R.id.check);
            startButton = (Button) itemView
                    .findViewById(R.id.start_button);

        }
    }
}
