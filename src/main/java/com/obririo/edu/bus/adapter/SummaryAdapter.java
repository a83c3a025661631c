/*
 * Shows one numbered cell per assessment question, coloured by its answer state. During an
 * assessment (assessmentType equals START_ASSESSMENT), cells marked for review are blue,
 * unanswered ones gray and answered ones green. In any other mode, unanswered cells are gray,
 * correct ones green and wrong ones red.
 */
package com.obririo.edu.bus.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.models.AssessmentQuestions;
import com.obririo.edu.bus.util.EduAppConstants;

import java.util.List;

public class SummaryAdapter extends BaseAdapter {

    private List<AssessmentQuestions> summaries;
    private LayoutInflater mInflater;
    private String assessmentType;

    public SummaryAdapter(Context context, List<AssessmentQuestions> summaries, String assessmentType) {
        mInflater = LayoutInflater.from(context);
        this.summaries = summaries;
        this.assessmentType = assessmentType;
    }

    @Override
    public int getCount() {
        return summaries.size();
    }

    @Override
    public Object getItem(int position) {
        return summaries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final AssessmentQuestions question = (AssessmentQuestions) getItem(position);

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.summary_list, null);
            holder = new ViewHolder();
            holder.questionSummaryView = (TextView) convertView
                    .findViewById(R.id.questionSummary);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The cell label is the question's own number, not its position in the list.
        holder.questionSummaryView.setText(String.valueOf(question.getNumber()));
        // The layout background must be a GradientDrawable, otherwise this cast throws. mutate()
        // gives each cell its own colour; the cells share one drawable state otherwise.
        GradientDrawable bgShape = (GradientDrawable)holder.questionSummaryView.getBackground().mutate();

        // The review mark is checked first, so a question marked for review shows blue even when
        // it has an answer.
        if(EduAppConstants.START_ASSESSMENT.equals(assessmentType)){
            if(question.isReviewMark()){
                bgShape.setColor(Color.BLUE);
            } else if((null==question.getUserAns()) || (question.getUserAns().isEmpty()) ||  (question.getUserAns().equals("0"))) {
                bgShape.setColor(Color.GRAY);
            } else {
                bgShape.setColor(Color.GREEN);
            }
        } else {
            // Unanswered again means null, empty or "0"; otherwise the correct answer, turned into
            // a string, is compared with the user's, so 3 against "3" is green and 3 against "2"
            // is red.
            if((null==question.getUserAns()) || (question.getUserAns().isEmpty()) ||  (question.getUserAns().equals("0"))) {
                bgShape.setColor(Color.GRAY);
            }
            else if(("" + question.getCorrectAns()).equals(question.getUserAns()))
                bgShape.setColor(Color.GREEN);
            else
                bgShape.setColor(Color.RED);
        }
        return convertView;
    }

    private class ViewHolder {
        TextView questionSummaryView;
    }
}
