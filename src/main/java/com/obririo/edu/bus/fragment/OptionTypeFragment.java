/*
 * Shows a single-answer question with four radio buttons. Outside start mode the buttons are
 * replaced by marks, and only the option whose label equals the correct answer gets the check. The
 * saved answer re-checks the matching button, and a wrong mark is shown there if it is not the
 * correct one. The base class then loads the images and solution.
 */
package com.obririo.edu.bus.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.models.AssessmentQuestions;
import com.obririo.edu.bus.util.EduAppConstants;

public class OptionTypeFragment extends BasicFragment {
    private RadioButton radioButton1,radioButton2,radioButton3,radioButton4;

    @Override
    void showQuestion() {
        // Marks are set before the chosen option is found, so a wrong chosen option ends with the
        // wrong image.
        showRadioButtonResult(correctMark1, radioButton1, question);
        showRadioButtonResult(correctMark2, radioButton2, question);
        showRadioButtonResult(correctMark3, radioButton3, question);
        showRadioButtonResult(correctMark4, radioButton4, question);
        // The "" + prefix turns a null answer into "null", so an unanswered question matches no
        // option. For example, correct "B" and user "C": B gets the check, and C is checked with
        // the wrong image.
        if (radioButton1.getText().equals("" + question.getUserAns())) {
            radioButton1.setChecked(true);
            showWrongMark(correctMark1, question);
        }
        if (radioButton2.getText().equals("" + question.getUserAns())) {
            radioButton2.setChecked(true);
            showWrongMark(correctMark2, question);
        }
        if (radioButton3.getText().equals("" + question.getUserAns())) {
            radioButton3.setChecked(true);
            showWrongMark(correctMark3, question);
        }
        if (radioButton4.getText().equals("" + question.getUserAns())) {
            radioButton4.setChecked(true);
            showWrongMark(correctMark4, question);
        }
        // Also attaches the radio group listener that records later selections.
        super.showQuestion();
    }

    @Override
    void bindViews(View view) {
        radioButton1 = (RadioButton) view.findViewById(R.id.radioButton1);
        // These buttons get no click listener here; selection is saved through the radio group
        // listener set in the base showQuestion.
        radioButton2 = (RadioButton) view.findViewById(R.id.radioButton2);
        radioButton3 = (RadioButton) view.findViewById(R.id.radioButton3);
        radioButton4 = (RadioButton) view.findViewById(R.id.radioButton4);
        super.bindViews(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must hold the assessment type and the question before showQuestion runs.
        View view = inflater.inflate(R.layout.fragment_option_type, container, false);
        bindViews(view);
        Bundle args = getArguments();
        assessmentType = args.getString(EduAppConstants.ASSESSMENT_TYPE);
        question = (AssessmentQuestions) args.getSerializable(EduAppConstants.QUESTION);
        showQuestion();
        return view;
    }

}
