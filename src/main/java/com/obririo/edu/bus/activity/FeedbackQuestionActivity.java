/*
 * Shows the questions of one feedback form as horizontal pages, one question at a time, and posts
 * the answers. onCreate reads the feedback, teacher, course and type ids from the intent, sets up
 * the pager and buttons, and loads the questions for the stored student and the feedback type.
 * onResponse reverses the question list so that the highest adapter position holds the first
 * question. Next moves toward position 0 and previous moves back toward the end.
 * changeButtonVisibility keeps the buttons in step with the position. Submit turns the answers
 * into a Feedback, posts it, and onSaveResponse opens FeedbackActivity.
 */
package com.obririo.edu.bus.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.adapter.QuestionsAdapter;
import com.obririo.edu.bus.applications.App;
import com.obririo.edu.bus.helper.AlertDialogHelper;
import com.obririo.edu.bus.helper.ProgressDialogHelper;
import com.obririo.edu.bus.listeners.IServiceListener;
import com.obririo.edu.bus.models.Feedback;
import com.obririo.edu.bus.models.FeedbackQuestion;
import com.obririo.edu.bus.models.Question;
import com.obririo.edu.bus.tasks.GenericListTask;
import com.obririo.edu.bus.tasks.GenericPostObjectTask;
import com.obririo.edu.bus.tasks.IPostServiceListener;
import com.obririo.edu.bus.util.CommonUtils;
import com.obririo.edu.bus.util.EduAppConstants;
import com.obririo.edu.bus.util.PreferenceStorage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FeedbackQuestionActivity extends BaseActivity implements IServiceListener<List<Question>>, IPostServiceListener<Feedback> {

    private static String TAG = FeedbackQuestionActivity.class.getSimpleName();
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private ProgressDialogHelper progressDialogHelper;
    private Button submit, next, previous;
    private List<Question> questionList;
    /**
     * These are filled from the intent extras in initHeader and later copied into the Feedback
     * that is posted.
     */
    private int feedbackId, teacherId, feedbackType, courseId;
    private QuestionsAdapter questionsAdapter;


    /**
     * Positions count on the reversed list, so position size-1 is the first question and position
     * 0 is the last. For example, with 5 questions, position 4 shows only next, positions 3 to 1
     * show next and previous, and position 0 shows previous and submit. With a single question,
     * size-1 equals 0 and the first branch wins.
     */
    private void changeButtonVisibility(int position) {
        if (position == questionList.size() - 1) {
            submit.setVisibility(View.GONE);
            previous.setVisibility(View.GONE);
            next.setVisibility(View.VISIBLE);
        } else if (position == 0) {
            submit.setVisibility(View.VISIBLE);
            next.setVisibility(View.GONE);
            previous.setVisibility(View.VISIBLE);
        } else {
            submit.setVisibility(View.GONE);
            next.setVisibility(View.VISIBLE);
            previous.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each Question becomes one FeedbackQuestion, in the order it is given. The id is copied, the
     * chosen answer goes to option_no and the comments are copied unchanged.
     */
    private List<FeedbackQuestion> convertFeedbackQuestion(List<Question> questionList) {
        List<FeedbackQuestion> feedbackQuestions = new ArrayList<>();
        for (Question question : questionList) {
            FeedbackQuestion feedbackQuestion = new FeedbackQuestion();
            feedbackQuestions.add(feedbackQuestion);
            feedbackQuestion.setId(question.getId());
            feedbackQuestion.setOption_no(question.getAns());
            feedbackQuestion.setComments(question.getComments());
        }
        return feedbackQuestions;
    }


    /**
     * Bundle.getInt returns 0 for a missing key, so absent ids become 0; the course id's default
     * of 0 is explicit. The extras bundle must exist, or the first read throws. The header text
     * comes from the extra whose key is the feedback_level string resource.
     */
    private void initHeader() {
        Bundle bundle = getIntent().getExtras();
        feedbackId = bundle.getInt(EduAppConstants.FEEDBACK_ID);
        teacherId = bundle.getInt(EduAppConstants.TEACHER_ID);
        courseId = bundle.getInt(EduAppConstants.COURSE_ID, 0);
        feedbackType = bundle.getInt(EduAppConstants.FEEDBACK_TYPE);
        LinearLayout layout = (LinearLayout) findViewById(R.id.level);
        TextView textView = (TextView) layout.findViewById(R.id.feedback_text);
        textView.setText(bundle.getString(getString(R.string.feedback_level)));
        textView.setText(bundle.getString(getString(R.string.feedback_level)));

    }

    @SuppressLint("NewApi")
    private void initView() {
        next = (Button) findViewById(R.id.next);
        previous = (Button) findViewById(R.id.back);
        submit = (Button) findViewById(R.id.submit);
        recyclerView = (RecyclerView) findViewById(R.id.give_feedback);
        // The layout is horizontal with reversed layout and stack-from-end. Together with the
        // reversal in onResponse, this makes the first question appear first.
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true);
        linearLayoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        // Returning true while a drag is under way takes the gesture away from the pager, so pages
        // change only through the buttons.
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                return rv.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING;
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one page is visible at a time, so the last visible position is the page
                // being shown. A checked id of 0 or less means no radio button is chosen, and the
                // error label is shown instead of moving on.
                QuestionsAdapter.ViewHolder viewHolder = (QuestionsAdapter.ViewHolder) recyclerView.findViewHolderForLayoutPosition(linearLayoutManager.findLastVisibleItemPosition());
                if (viewHolder.getQuestionGroup().getCheckedRadioButtonId() <= 0) {
                    viewHolder.getError().setVisibility(View.VISIBLE);
                } else {
                    // For example, from position 3, the buttons are set for position 2 and the
                    // pager scrolls to 2.
                    changeButtonVisibility(linearLayoutManager.findLastVisibleItemPosition() - 1);
                    recyclerView.getLayoutManager().scrollToPosition(linearLayoutManager.findLastVisibleItemPosition() - 1);
                    viewHolder.getError().setVisibility(View.GONE);
                }
            }
        });
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Going back clears the current page's error and moves one position higher, toward
                // earlier questions.
                QuestionsAdapter.ViewHolder viewHolder = (QuestionsAdapter.ViewHolder) recyclerView.findViewHolderForLayoutPosition(linearLayoutManager.findLastVisibleItemPosition());
                viewHolder.getError().setVisibility(View.GONE);
                changeButtonVisibility(linearLayoutManager.findLastVisibleItemPosition() + 1);
                recyclerView.getLayoutManager().scrollToPosition(linearLayoutManager.findFirstVisibleItemPosition() + 1);
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionsAdapter.ViewHolder viewHolder = (QuestionsAdapter.ViewHolder) recyclerView.findViewHolderForLayoutPosition(linearLayoutManager.findLastVisibleItemPosition());
                // The final page needs an answer too before anything is sent. The full dataset is
                // only logged here; submit() rebuilds it.
                if (viewHolder.getQuestionGroup().getCheckedRadioButtonId() <= 0) {
                    viewHolder.getError().setVisibility(View.VISIBLE);
                } else {
                    Log.d(TAG, questionsAdapter.getDataset().toString());
                    if (CommonUtils.isNetworkAvailable(App.getAppContext())) {
                        submit();
                    } else {
                        AlertDialogHelper.showSimpleAlertDialog(App.getAppContext(), getString(R.string.no_connectivity));
                    }

                }
            }
        });
    }

    /**
     * Any earlier list is cleared before a new fetch. The URL needs feedbackType, so initHeader
     * must run first.
     */
    private void load() {
        if (questionList != null) {
            questionList.clear();
        }
        if (CommonUtils.isNetworkAvailable(this)) {
            String url = CommonUtils.createUrl(EduAppConstants.FEEDBACK_URI, PreferenceStorage.getStudentId(this), EduAppConstants.QUESTIONS_URI, String.valueOf(feedbackType));
            progressDialogHelper.showProgressDialog(getString(R.string.progress_loading));
            GenericListTask<Question> task = new GenericListTask<>(this, progressDialogHelper, url, Question[].class);
            task.execute();
        } else {
            AlertDialogHelper.showSimpleAlertDialog(this, getString(R.string.no_connectivity));
        }
    }

    private void submit() {
        Feedback feedback = new Feedback();
        feedback.setTeacherId(teacherId);
        feedback.setFeedbackId(feedbackId);
        feedback.setCourseId(courseId);
        // Integer.parseInt throws NumberFormatException if the stored student id is not a number.
        feedback.setStudentId(Integer.parseInt(PreferenceStorage.getStudentId(App.getAppContext())));
        feedback.setQuestions(convertFeedbackQuestion(questionsAdapter.getDataset()));
        String URL = CommonUtils.createUrl(EduAppConstants.FEEDBACK_URI, EduAppConstants.SAVE_URI);
        progressDialogHelper.showProgressDialog(getString(R.string.progress_loading));
        // The answers are posted to FEEDBACK_URI joined with SAVE_URI, and the reply is delivered
        // to onSaveResponse.
        GenericPostObjectTask<Feedback> genericPostObjectTask = new GenericPostObjectTask<>(this, progressDialogHelper, URL, Feedback.class, null);
        genericPostObjectTask.execute(feedback);
    }

    /**
     * The default back handling is not called. With CLEAR_TOP, an existing FeedbackActivity in the
     * task is brought forward and the screens above it are removed. This screen then finishes
     * itself.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, FeedbackActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init(R.layout.activity_feedback_question, R.color.my_attendance, R.string.feedback, R.drawable.feedback);
        progressDialogHelper = new ProgressDialogHelper(this);
        // The order matters: the ids must be read before load() builds the URL, and initView must
        // create the pager before onResponse sets its adapter.
        initHeader();
        initView();
        load();
    }

    @Override
    public void onResponse(List<Question> questionList) {
        this.questionList = questionList;
        // The list is reversed in place, and the same list is stored in the field and given to the
        // adapter.
        Collections.reverse(this.questionList);
        questionsAdapter = new QuestionsAdapter(FeedbackQuestionActivity.this, this.questionList);
        recyclerView.setAdapter(questionsAdapter);
        // The buttons are not reset here, so their first state comes from the layout; only a
        // single-question form shows submit straight away.
        if (questionList.size() == 1) submit.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSaveResponse(Feedback response) {
        // FeedbackActivity is opened without finishing this screen.
        Intent intent = new Intent(this, FeedbackActivity.class);
        startActivity(intent);
    }
}
