/*
 * Shows one row per assessment question and fills each row with an answer fragment picked by the
 * question's type code. When a row is bound, the adapter records the question's start time. It
 * then builds a fragment carrying the question and the assessment type, and swaps it into the
 * row's container through the Activity's fragment manager, so the context given to the constructor
 * must be an Activity. In review mode, rows whose user answer is null or empty also show the
 * attempt text. getDataSet returns the list passed to the constructor.
 */
package com.obririo.edu.bus.adapter;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.fragment.IntegerTypeFragment;
import com.obririo.edu.bus.fragment.MultiTypeFragment;
import com.obririo.edu.bus.fragment.OptionTypeFragment;
import com.obririo.edu.bus.models.AssessmentQuestions;
import com.obririo.edu.bus.util.EduAppConstants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AdvanceAssessmentQuestionsAdapter extends RecyclerView.Adapter<AdvanceAssessmentQuestionsAdapter.ViewHolder> {

    private Context context;
    /**
     * Handed to every fragment as an argument, and compared with REVIEW_ASSESSMENT to decide
     * whether unanswered rows reveal the attempt text.
     */
    private String assessmentType;

    private List<AssessmentQuestions> dataSet = new ArrayList<>();

    public AdvanceAssessmentQuestionsAdapter(Context context, List<AssessmentQuestions> dataSet, String assessmentType) {
        this.context = context;
        this.dataSet = dataSet;
        this.assessmentType = assessmentType;
    }

    public List<AssessmentQuestions> getDataSet() {
        return dataSet;
    }

    @Override
    public int getItemCount() {

        return dataSet.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder (and the container id generated for it)
        // is only ever reused for the same position.
        return position;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onBindViewHolder(final ViewHolder holder, int position) {

        AssessmentQuestions question = dataSet.get(position);
        // This is set on every bind, so scrolling a row away and back stamps a new start time.
        question.setStartTime(Calendar.getInstance().getTimeInMillis());

        // The cast throws ClassCastException if the adapter was built with a non-Activity context.
        FragmentTransaction fragmentTransaction = ((Activity) context).getFragmentManager().beginTransaction();
        Fragment fragment = null;

        // Pick the answer fragment by question type code
        switch (question.getQuestionType()) {

            case 0:
            case 1:
            case 3:
            case 5:
            case 6:
            case 7:
                fragment = new OptionTypeFragment();
                break;

            case 2:
            case 8:
                fragment = new MultiTypeFragment();
                break;

            case 4:
                fragment = new IntegerTypeFragment();
                break;

            // Any other code leaves fragment null, so the arguments below are not attached to
            // anything.
            default:
                break;
        }

        Bundle arguments = new Bundle();
        arguments.putSerializable(EduAppConstants.QUESTION, question);
        arguments.putString(EduAppConstants.ASSESSMENT_TYPE, assessmentType);
        if (fragment != null) {
            fragment.setArguments(arguments);
        }

        // commit() only schedules the replacement; the fragment appears once the fragment manager
        // runs the transaction.
        fragmentTransaction.replace(holder.container.getId(), fragment).commit();

        // For example, in review mode a question whose userAns is "" shows the attempt text, while
        // one with an answer leaves it as the layout inflated it.
        if (EduAppConstants.REVIEW_ASSESSMENT.equals(assessmentType) && (question.getUserAns() == null || question.getUserAns().isEmpty())) {
            holder.attemptText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.advance_assessment_list, parent, false);
        // Return a new holder instance
        return new ViewHolder(v);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView attemptText;
        View container;

        public ViewHolder(View view) {
            super(view);
            attemptText   = view.findViewById(R.id.attempt);
            // Each row's container gets its own id, so the activity finds this row's container.
            container = view.findViewById(R.id.questionFragment);
            container.setId(View.generateViewId());
        }
    }
}
