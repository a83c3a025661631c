/*
 * Shows a question whose answer is a typed number. Any saved answer is put back in the edit box,
 * and a wrong mark is shown outside start mode. Each edit is then saved to the question as the
 * user answer. The shared images and solution are handled by the base showQuestion.
 */
package com.obririo.edu.bus.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.models.AssessmentQuestions;
import com.obririo.edu.bus.util.EduAppConstants;

public class IntegerTypeFragment extends BasicFragment {
    private static final String TAG = "IntegerTypeFragment";
    private EditText editText;

    @Override
    void showQuestion() {
        // The text is set before the watcher is added, so restoring a saved answer does not fire
        // afterTextChanged and rewrite it.
        editText.setText(question.getUserAns() == null ? "" : question.getUserAns());
        Log.d(TAG, "Integer Type Value");
        // This layout uses the second mark view as its only result mark.
        showWrongMark(correctMark2, question);
        // The answer is saved on each keystroke.
        editText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                // The raw text is stored, so clearing the box stores "" rather than null.
                question.setUserAns(String.valueOf(text));
                Log.d(TAG, "Integer type entered value is " + text);
            }
        });
        super.showQuestion();
    }

    @Override
    void bindViews(View view) {
        editText = (EditText) view.findViewById(R.id.editText);
        // Shows a numeric keypad without changing the text transformation, as setInputType would.
        editText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        // Called after binding editText, following the base class's bind order.
        super.bindViews(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must carry both the assessment type and the question, and bindViews must run
        // before showQuestion reads the views.
        View view = inflater.inflate(R.layout.fragment_integer_type, container, false);
        bindViews(view);
        Bundle args = getArguments();
        assessmentType = args.getString(EduAppConstants.ASSESSMENT_TYPE);
        question = (AssessmentQuestions) args.getSerializable(EduAppConstants.QUESTION);
        showQuestion();
        return view;
    }

}
