/*
 * Shows a question that can have more than one right option, using four check boxes. Outside start
 * mode each box is swapped for its mark, with a check on every label found in the correct answer.
 * The saved answer string is then used to re-check the chosen boxes and flag them wrong if the
 * whole answer differs. Clicks are handled by BasicFragment.onClick, which keeps the answer as
 * sorted labels.
 */
package com.obririo.edu.bus.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.models.AssessmentQuestions;
import com.obririo.edu.bus.util.EduAppConstants;

public class MultiTypeFragment extends BasicFragment {
    private CheckBox checkBox1,checkBox2,checkBox3,checkBox4;

    @Override
    void showQuestion() {
        // Result marks are set first so that the wrong marks set below replace the check image on
        // chosen options. For example, correct "AC" and user "A": A shows wrong, and C keeps its
        // check.
        showCheckBoxResult(correctMark1, checkBox1, question);
        showCheckBoxResult(correctMark2, checkBox2, question);
        showCheckBoxResult(correctMark3, checkBox3, question);
        showCheckBoxResult(correctMark4, checkBox4, question);

        // The match is by substring, so a stored "AC" checks both A and C. setChecked does not
        // fire the click listener, so restoring does not append the labels again. An unanswered
        // question (null) starts as "", which the clicks append to.
        if (question.getUserAns() == null) question.setUserAns("");
        // A saved "AC" checks boxes A and C here.
        if (question.getUserAns().contains(checkBox1.getText())) {
            checkBox1.setChecked(true);
            showWrongMark(correctMark1, question);
        }
        if (question.getUserAns().contains(checkBox2.getText())) {
            checkBox2.setChecked(true);
            showWrongMark(correctMark2, question);
        }
        if (question.getUserAns().contains(checkBox3.getText())) {
            checkBox3.setChecked(true);
            showWrongMark(correctMark3, question);
        }
        if (question.getUserAns().contains(checkBox4.getText())) {
            checkBox4.setChecked(true);
            showWrongMark(correctMark4, question);
        }
        // Called last, so images and the solution load after the option state is restored.
        super.showQuestion();
    }

    @Override
    void bindViews(View view) {
        checkBox1 = (CheckBox) view.findViewById(R.id.radioButton1);
        // The listener is BasicFragment.onClick, which appends or removes this box's label in the
        // stored answer.
        checkBox1.setOnClickListener(this);
        checkBox2 = (CheckBox) view.findViewById(R.id.radioButton2);
        checkBox2.setOnClickListener(this);
        checkBox3 = (CheckBox) view.findViewById(R.id.radioButton3);
        checkBox3.setOnClickListener(this);
        checkBox4 = (CheckBox) view.findViewById(R.id.radioButton4);
        checkBox4.setOnClickListener(this);
        super.bindViews(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Same order as the other question types: bind, read arguments, then show.
        View view = inflater.inflate(R.layout.fragment_para_multi_type, container, false);
        bindViews(view);
        Bundle args = getArguments();
        assessmentType = args.getString(EduAppConstants.ASSESSMENT_TYPE);
        question = (AssessmentQuestions) args.getSerializable(EduAppConstants.QUESTION);
        showQuestion();
        return view;
    }
}
