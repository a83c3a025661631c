/*
 * Lists assessments as expandable cards showing name, chapters, total marks, negative marking,
 * question count, duration and start time. Each card has a button that launches the question
 * screen, and in review mode a second button that opens the review list. expandState keeps each
 * position's expanded flag: the constructor seeds it false for every item, and the layout's
 * pre-open and pre-close callbacks update it, so a rebound card restores both its expansion and
 * its arrow rotation. The context used for colours and drawables is captured in
 * onCreateViewHolder, so binding relies on a holder having been created first. Both buttons launch
 * from the application context, passing course and assessment details as extras.
 */
package com.obririo.edu.bus.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.aakira.expandablelayout.ExpandableLayout;
import com.github.aakira.expandablelayout.ExpandableLayoutListenerAdapter;
import com.github.aakira.expandablelayout.ExpandableLinearLayout;
import com.github.aakira.expandablelayout.Utils;
import com.obririo.edu.bus.R;
import com.obririo.edu.bus.activity.AssessmentQuestionActivity;
import com.obririo.edu.bus.activity.AssessmentReviewListActivity;
import com.obririo.edu.bus.applications.App;
import com.obririo.edu.bus.models.AssessmentInfo;
import com.obririo.edu.bus.util.EduAppConstants;

import java.util.List;

public class AssessmentRecyclerViewAdapter extends RecyclerView.Adapter<AssessmentRecyclerViewAdapter.ViewHolder> {

    private Context context;
    /**
     * The list is kept as given. expandState is filled from its size at construction, so items
     * added later have no entry and read as false.
     */
    private final List<AssessmentInfo> data;
    /**
     * These course values are only forwarded unchanged into the launch intents.
     */
    private String courseId, course, assessmentType, testType, imageURL;
    private int colorId;
    /**
     * Maps an adapter position to whether that card is expanded. Missing keys return false from
     * get.
     */
    private SparseBooleanArray expandState = new SparseBooleanArray();

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView courseName;
        private TextView reviewTime, marksObtained;
        private TextView textView, totalMarks, negativeMarking, totalQuestions, testDurations, testStartTime;
        private RelativeLayout buttonLayout;
        private Button startAssessment, viewDetails;
        private ImageView assessmentIcon;
        private LinearLayout mainLayout;
        public ExpandableLinearLayout expandableLayout;

        public ViewHolder(View v) {
            super(v);
            textView              = v.findViewById(R.id.textView);
            courseName            = v.findViewById(R.id.courseName);
            totalMarks            = v.findViewById(R.id.totalMarks);
            negativeMarking       = v.findViewById(R.id.negativeMarking);
            totalQuestions        = v.findViewById(R.id.totalQuestions);
            testDurations         = v.findViewById(R.id.testDurations);
            testStartTime         = v.findViewById(R.id.testStartTime);
            buttonLayout          = v.findViewById(R.id.button);
            startAssessment       = v.findViewById(R.id.startAssessment);
            assessmentIcon        = v.findViewById(R.id.assessmentIcon);
            expandableLayout      = v.findViewById(R.id.expandableLayout);
            viewDetails           = v.findViewById(R.id.viewDetails);
            mainLayout            = v.findViewById(R.id.mainLayout);
        }
    }

    public AssessmentRecyclerViewAdapter(List<AssessmentInfo> data, String courseId, String course, int colorId, String assessmentType, String testType, String imageURL) {
        super();
        this.data            = data;
        this.courseId        = courseId;
        this.course          = course;
        this.colorId         = colorId;
        this.assessmentType  = assessmentType;
        this.testType        = testType;
        this.imageURL        = imageURL;
        // append suits this loop because the keys arrive in ascending order.
        for (int i = 0; i < data.size(); i++) {
            expandState.append(i, false);
        }
    }

    /**
     * Only toggles the layout; the listener set in onBindViewHolder records the new state and
     * rotates the arrow.
     */
    private void onClickButton(final ExpandableLayout expandableLayout) {
        expandableLayout.toggle();
    }

    /**
     * Animates the view's rotation property from one angle to the other over 300 ms. It is used to
     * flip the arrow layout 180 degrees when a card opens and back when it closes.
     */
    public ObjectAnimator createRotateAnimator(final View target, final float from, final float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", from, to);
        animator.setDuration(300);
        animator.setInterpolator(Utils.createInterpolator(8));
        return animator;
    }

    @Override
    public int getItemCount() {

        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so holders are never shared between positions.
        return position;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final AssessmentInfo info = data.get(position);

        // Date and time are joined with a space. The same string is displayed and passed to the
        // time check further down.
        String assessmentTime = info.getAssessmentDate() + " " + info.getAssessmentTime();

        // Keeps this holder out of the recycled pool, so the listeners and visibility changes made
        // below stay with this row.
        holder.setIsRecyclable(false);
        holder.textView.setText(info.getAssessmentName());
        holder.courseName.setText(info.getChapters());
        holder.totalMarks.setText(String.valueOf(info.getTotalMarks()));
        // For example, a negative marking of 25 shows as "25%".
        holder.negativeMarking.setText(String.valueOf(info.getNegativeMarking()) + "%");
        holder.totalQuestions.setText(String.valueOf(info.getTotalQuestions()));
        holder.testDurations.setText(com.obririo.edu.bus.util.Utils.convertMillisToHMmSs(info.getTestDuration()));
        holder.testStartTime.setText(assessmentTime);
        // Hidden by default; only the review branch makes it visible again.
        holder.viewDetails.setVisibility(View.GONE);

        holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.material_light_blue_500));
        holder.expandableLayout.setInRecyclerView(true);
        holder.expandableLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        holder.expandableLayout.setInterpolator(Utils.createInterpolator(6));
        // Restores the saved state on each bind, for example a card opened before scrolling comes
        // back opened.
        holder.expandableLayout.setExpanded(expandState.get(position));
        // The callbacks capture this bind's position, so the state is written under the position
        // the card was bound at.
        holder.expandableLayout.setListener(new ExpandableLayoutListenerAdapter() {
            @Override
            public void onPreOpen() {
                createRotateAnimator(holder.buttonLayout, 0f, 180f).start();
                // The state is stored as opening begins, not after the animation ends.
                expandState.put(position, true);
            }

            @Override
            public void onPreClose() {
                createRotateAnimator(holder.buttonLayout, 180f, 0f).start();
                expandState.put(position, false);
            }
        });

        // Review mode swaps the icon and the button's label and background, shows the details
        // button, and hides the question count and the main layout.
        if (EduAppConstants.REVIEW_ASSESSMENT.equals(assessmentType)) {

            holder.assessmentIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.reviewassessment));
            holder.assessmentIcon.setVisibility(View.VISIBLE);
            holder.startAssessment.setBackground(ContextCompat.getDrawable(context, R.drawable.btn_red));
            holder.startAssessment.setText("Review Assessment");
            holder.testStartTime.setText(assessmentTime);
            holder.testStartTime.setVisibility(View.VISIBLE);
            holder.viewDetails.setVisibility(View.VISIBLE);
            holder.totalQuestions.setVisibility(View.GONE);
            holder.mainLayout.setVisibility(View.GONE);
        }

        // Sets the arrow's angle directly with no animation to match the saved state: 180 when
        // expanded, 0 when collapsed.
        holder.buttonLayout.setRotation(expandState.get(position) ? 180f : 0f);
        holder.buttonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickButton(holder.expandableLayout);
            }
        });

        // The start button is made visible only when this check passes for the combined date and
        // time string. Otherwise it keeps whatever visibility the layout gave it.
        if (com.obririo.edu.bus.util.Utils.isLessGreaterThanCurrentTime(assessmentTime)) {
            holder.startAssessment.setVisibility(View.VISIBLE);
        }

        holder.startAssessment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Starting an activity from the application context, which is not an Activity,
                // needs FLAG_ACTIVITY_NEW_TASK, set on the next line.
                Intent intent = new Intent(App.getAppContext(), AssessmentQuestionActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The test duration is passed under the TIMER key.
                intent.putExtra(EduAppConstants.TIMER,            info.getTestDuration());
                intent.putExtra(EduAppConstants.COURSE_ID,          courseId);
                intent.putExtra(EduAppConstants.COURSE_NAME,        course);
                intent.putExtra(EduAppConstants.COURSE_COLOR,       colorId);
                intent.putExtra(EduAppConstants.COURSE_IMAGE,       imageURL);
                intent.putExtra(EduAppConstants.ASSESSMENT_ID,     info.getId());
                intent.putExtra(EduAppConstants.ASSESSMENT_TYPE,   assessmentType);
                intent.putExtra(EduAppConstants.TEST_TYPE,         testType);
                App.getAppContext().startActivity(intent);
            }
        });

        holder.viewDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The review list gets the totals, and receives the chapters text under the
                // ASSESSMENT_NAME key.
                Intent intent = new Intent(App.getAppContext(), AssessmentReviewListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(EduAppConstants.COURSE_ID,            courseId);
                intent.putExtra(EduAppConstants.COURSE_NAME,          course);
                intent.putExtra(EduAppConstants.COURSE_COLOR,         colorId);
                intent.putExtra(EduAppConstants.ASSESSMENT_ID,       info.getId());
                intent.putExtra(EduAppConstants.ASSESSMENT_TOTAL_MARKS,         info.getTotalMarks());
                intent.putExtra(EduAppConstants.ASSESSMENT_TOTAL_QUESTION,      info.getTotalQuestions());
                intent.putExtra(EduAppConstants.ASSESSMENT_NAME,     info.getChapters());
                App.getAppContext().startActivity(intent);
            }
        });
    }

    @Override
    public AssessmentRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored for onBindViewHolder, which reads colours and drawables from it.
        context = parent.getContext();
        View v = LayoutInflater.from(context)
                .inflate(R.layout.recycler_view_list_row, parent, false);
        // Return a new holder instance
        return new AssessmentRecyclerViewAdapter.ViewHolder(v);
    }
}
