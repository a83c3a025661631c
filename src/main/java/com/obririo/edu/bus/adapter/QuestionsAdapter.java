/*
 * Shows one multiple-choice question per card in a RecyclerView and writes the user's choice back
 * into the Question objects. onBindViewHolder sets the question number and text and attaches a
 * RadioGroup listener that stores the checked button's id as the answer. It builds one RadioButton
 * per Option the first time a holder is bound. Each position has its own view type, so a holder is
 * never rebound to a different question, and this is what lets the bound flag skip rebuilding the
 * buttons. Callers read the answers back through getDataset.
 */
package com.obririo.edu.bus.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.models.Option;
import com.obririo.edu.bus.models.Question;

import java.util.ArrayList;
import java.util.List;

import org.springframework.util.CollectionUtils;

public class QuestionsAdapter extends RecyclerView.Adapter<QuestionsAdapter.ViewHolder> {

    private List<Question> dataset = new ArrayList<>();
    private Context context;

    public QuestionsAdapter(Context context, List<Question> dataset) {
        this.context = context;
        this.dataset = dataset;
    }

    public List<Question> getDataset() {
        // Returns the same list the adapter binds, so answers set by the radio listener are
        // visible to the caller.
        return dataset;
    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Giving each position its own view type stops RecyclerView from handing a holder built
        // for one question to another.
        return position;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Question question = dataset.get(position);
        // Example: a question with id 5 shows "Question No 5 :".
        holder.questionIdView.setText("Question No "+String.valueOf(question.getId())+" :");
        holder.questionView.setText(question.getQuestions());
        holder.questionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // checkedId is the id of the checked button, which is the option id set below. RadioGroup
                // passes -1 when the selection is cleared.
                question.setAns(checkedId);
            }
        });

        // CollectionUtils.isEmpty is true for null or empty, so a question without options gets no
        // buttons and leaves bound false.
        if (!CollectionUtils.isEmpty(question.getOptions()) && !holder.bound) {
            for (Option option : question.getOptions()) {
                RadioButton radioButton = new RadioButton(context);
                // Using the option id as the view id makes checkedId in the listener equal to the
                // chosen option's id.
                radioButton.setId(option.getId());
                radioButton.setText(option.getDiscription());
                // Restores an earlier answer when the buttons are built: the option whose id
                // equals getAns() starts checked.
                radioButton.setChecked(option.getId() == question.getAns());
                radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                holder.questionGroup.addView(radioButton);
                holder.bound = true;
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.questions_list, parent, false);

        return new ViewHolder(itemView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView questionIdView;
        TextView questionView;
        TextView errorView;
        RadioGroup questionGroup;
        /**
         * Set once buttons have been added to questionGroup; it keeps them from being added again
         * on rebind.
         */
        boolean bound;
        CardView card;

        public ViewHolder(View itemView) {
            super(itemView);
            card = (CardView)itemView.findViewById(R.id.card_view);
            questionIdView = (TextView) itemView
                    .findViewById(R.id.question_id);
            questionView = (TextView) itemView
                    .findViewById(R.id.questions);
            errorView = (TextView) itemView.findViewById(R.id.error);
            questionGroup = (RadioGroup) itemView.findViewById(R.id.questionGroup);
        }

        public TextView getError() {
            return errorView;
        }

        public RadioGroup getQuestionGroup() {
            return questionGroup;
        }
    }
}
