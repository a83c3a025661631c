/*
 * Base screen for one assessment question. Each subclass inflates its own layout and calls
 * bindViews, which binds its own controls and then the shared ones here. It then reads
 * assessmentType and question from the fragment arguments and calls showQuestion. showQuestion
 * shows the subclass's option marks and then calls this showQuestion, which sets the number, the
 * radio listener and the images. The user's choice is written back into the shared question object
 * through setUserAns, either by the radio group listener or by onClick for check boxes. bindViews
 * must run before showQuestion, because showQuestion reads the bound view fields.
 */
package com.obririo.edu.bus.fragment;

import android.app.Fragment;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obririo.edu.bus.R;
import com.obririo.edu.bus.listeners.OnFragmentInteractionListener;
import com.obririo.edu.bus.models.AssessmentQuestions;
import com.obririo.edu.bus.util.CommonUtils;
import com.obririo.edu.bus.util.EduAppConstants;
import com.obririo.edu.bus.util.Utils;

import java.io.File;
import java.util.Arrays;

import worker8.com.github.radiogroupplus.RadioGroupPlus;

public class BasicFragment extends Fragment implements View.OnClickListener {

    /**
     * defines the listener contract between this fragment and the
     * activity that owns it.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * One result mark per option, in option order; package-private so subclasses can pass them to
     * the show*Result and showWrongMark helpers.
     */
    ImageView correctMark1,correctMark2,correctMark3,correctMark4;
    /**
     * Compared with START_ASSESSMENT to decide whether results are shown, and with
     * REVIEW_ASSESSMENT to decide whether the solution image is shown.
     */
    String assessmentType;
    /**
     * Mutated in place: every answer the user gives is stored on this object with setUserAns.
     */
    AssessmentQuestions question;
    private TextView number;
    private SimpleDraweeView answer,paragraph;
    private SimpleDraweeView imageView1, imageView2, imageView3, imageView4;
    private SimpleDraweeView questionImage;
    private RadioGroupPlus questionGroup;
    private LinearLayout ansLayout;

    /**
     * Loads a locally cached file, not the URL itself: the name is questionId put in front of
     * whatever getFileNameFromUrl returns, so the same URL in two questions maps to two cache
     * files. A null path leaves the view unchanged.
     */
    private void loadImage(SimpleDraweeView imageView, String path, int questionId) {
        if (path != null) {
            File f = Utils.getImageCacheDir(getActivity());
            File img = new File(f, questionId + CommonUtils.getFileNameFromUrl(path));
            imageView.setImageURI(Uri.fromFile(img));
        }
    }

    void showQuestion() {
        number.setText("Question No " + question.getNumber() + " :");
        // The text of the checked button becomes the user answer, so an option's label is also its
        // stored answer value.
        questionGroup.setOnCheckedChangeListener(new RadioGroupPlus.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroupPlus group, @IdRes int checkedId) {
                //get selected radio button from radioGroup
                RadioButton selectedButton = (RadioButton) questionGroup.findViewById(checkedId);
                question.setUserAns(String.valueOf(selectedButton.getText()));
            }
        });

        loadImage(imageView1, question.getOption1(), question.getQuestionId());
        loadImage(imageView2, question.getOption2(), question.getQuestionId());
        loadImage(imageView3, question.getOption3(), question.getQuestionId());
        loadImage(imageView4, question.getOption4(), question.getQuestionId());
        loadImage(questionImage, question.getQuestion(), question.getQuestionId());
        // findViewById returns null when the inflated layout has no paragraph view, so this check
        // keeps layouts without one working.
        if (paragraph != null) {
            loadImage(paragraph, question.getParaImg(), question.getQuestionId());
        }

        // The constant is on the left, so a null assessmentType simply fails the test; the
        // solution image and layout are shown only in review mode with a non-null answer.
        if(EduAppConstants.REVIEW_ASSESSMENT.equals(assessmentType)&&question.getAns()!=null){
            loadImage(answer, question.getAns(), question.getQuestionId());
            ansLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Subclasses override this, bind their own controls first, then call it to bind the shared
     * views; any id missing from a layout leaves its field null.
     */
    void bindViews(View view) {
        number = (TextView) view.findViewById(R.id.questionId);
        correctMark1 = (ImageView) view.findViewById(R.id.correctInCorrect1);
        correctMark2 = (ImageView) view.findViewById(R.id.correctInCorrect2);
        correctMark3 = (ImageView) view.findViewById(R.id.correctInCorrect3);
        correctMark4 = (ImageView) view.findViewById(R.id.correctInCorrect4);

        imageView1 = (SimpleDraweeView) view.findViewById(R.id.imageView1);
        imageView2 = (SimpleDraweeView) view.findViewById(R.id.imageView2);
        imageView3 = (SimpleDraweeView) view.findViewById(R.id.imageView3);
        imageView4 = (SimpleDraweeView) view.findViewById(R.id.imageView4);
        answer = (SimpleDraweeView) view.findViewById(R.id.answere);
        paragraph = (SimpleDraweeView) view.findViewById(R.id.paragraph);
        questionImage = (SimpleDraweeView) view.findViewById(R.id.question);
        ansLayout = (LinearLayout) view.findViewById(R.id.solutionLayout);
        questionGroup = (RadioGroupPlus) view.findViewById(R.id.radio_group_plus);
    }

    /**
     * Outside "start" mode, the box is hidden and its mark shown. The check image is set when the
     * label is part of the correct answer, so each right option of a multiple answer gets it.
     */
    void showCheckBoxResult(ImageView correctMark, CheckBox inputBox, AssessmentQuestions question) {
        if (!EduAppConstants.START_ASSESSMENT.equals(assessmentType)) {
            inputBox.setVisibility(View.GONE);
            correctMark.setVisibility(View.VISIBLE);
            if (("" + question.getCorrectAns()).contains(inputBox.getText())) {
                correctMark.setImageResource(R.drawable.check);
            }
        }
    }

    /**
     * A single-answer option gets the check image only when its label equals the whole correct
     * answer; the "" + prefix turns correctAns into a String whatever its type.
     */
    void showRadioButtonResult(ImageView correctMark, RadioButton inputBox, AssessmentQuestions question) {
        if (!EduAppConstants.START_ASSESSMENT.equals(assessmentType)) {
            inputBox.setVisibility(View.GONE);
            correctMark.setVisibility(View.VISIBLE);
            if (inputBox.getText().equals("" + question.getCorrectAns())) {
                correctMark.setImageResource(R.drawable.check);
            }
        }
    }

    /**
     * The mark gets the wrong image whenever the full user answer differs from the correct answer.
     * Subclasses call this after the show*Result methods and only for options the user chose, so
     * it can replace a check image set earlier.
     */
    void showWrongMark(ImageView correctMark, AssessmentQuestions question) {
        if (!EduAppConstants.START_ASSESSMENT.equals(assessmentType)) {
            if (!("" + question.getCorrectAns()).equals(question.getUserAns())) {
                correctMark.setImageResource(R.drawable.wrong);
                correctMark.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws when the host does not implement the listener, so a fragment attached this way
        // always has mListener set until onDetach.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    public void onButtonPressed(Uri uri) {
        // mListener is null after onDetach, so calls made then are dropped.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * The multi-answer is the checked labels in label order, so checking "C" then "A" gives "AC",
     * as correctAns is written. Unchecking removes that label's text from the string.
     */
    @Override
    public void onClick(View v) {
        // MultiTypeFragment registers this as the click listener of its four check boxes, so v is
        // a CheckBox there.
        CheckBox checkbox = (CheckBox) v;
        if (checkbox.isChecked()) {
            // getUserAns must not be null here; MultiTypeFragment.showQuestion turns a null answer
            // into "" before any click.
            question.setUserAns(question.getUserAns() + checkbox.getText());
        } else {
            // Unchecking "A" with a stored "AC" leaves "C".
            question.setUserAns((question.getUserAns()).replace(checkbox.getText(), ""));
        }
        char[] labels = question.getUserAns().toCharArray();
        Arrays.sort(labels);
        question.setUserAns(new String(labels));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
}
