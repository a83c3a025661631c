/*
 * Shows a grid summary of the current assessment's questions while the assessment countdown keeps
 * running, then hands everything back to AssessmentQuestionActivity. State arrives in the
 * launching intent's extras and is kept in fields. redirectToQuestion sends the same values back,
 * with the remaining time, the chosen position and START_TIMER set to false. A grid tap, a tap on
 * the summary layout, the back key, and the countdown reaching five seconds or finishing all lead
 * to that redirect, which first cancels the countdown.
 */
package com.obririo.edu.bus.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.adapter.SummaryAdapter;
import com.obririo.edu.bus.models.AdvanceAssessment;
import com.obririo.edu.bus.models.AssessmentQuestions;
import com.obririo.edu.bus.util.EduAppConstants;
import com.obririo.edu.bus.util.Utils;

import java.io.Serializable;
import java.util.List;

public class QuestionSummaryActivity extends BaseActivity {

	private SummaryAdapter summaryAdapter;

	private TextView timer, remainingTime;

	private Button submit;

	private LinearLayout summaryLayout;
	private int colorId;
	private String assessmentType, course, courseId, testType, imageURL;
	private List<AssessmentQuestions> questionList;

	private List<AdvanceAssessment> advanceAssessments;

	private GridView gridView;
	private CountDownTimer countDownTimer;
	/**
	 * Remaining time in ms, refreshed on each tick so a redirect passes on the current value.
	 */
	private long millisLeft = 0;
	/**
	 * position starts as the question index passed in and is replaced by a grid tap.
	 */
	private int position = 0, assessmentId = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		init(R.layout.activity_question_summary, R.color.my_assignment, R.string.my_assignment, R.drawable.myassessments);
		// The launching intent must carry extras, since the bundle is used directly without a null
		// check.
		Bundle extras = getIntent().getExtras();
		courseId = extras.getString(EduAppConstants.COURSE_ID);
		course = extras.getString(EduAppConstants.COURSE_NAME);
		imageURL = extras.getString(EduAppConstants.COURSE_IMAGE);
		assessmentType = extras.getString(EduAppConstants.ASSESSMENT_TYPE);
		// TEST_TYPE falls back to the default constant when absent; the int and long keys read
		// here fall back to 0.
		testType = extras.getString(EduAppConstants.TEST_TYPE,EduAppConstants.DEFAULT_TEST_TYPE);
		colorId = extras.getInt(EduAppConstants.COURSE_COLOR);
		position = extras.getInt(EduAppConstants.POSITION);
		assessmentId = extras.getInt(EduAppConstants.ASSESSMENT_ID);
		summaryLayout = (LinearLayout) findViewById(R.id.summaryLayout);
		timer = (TextView) findViewById(R.id.timer);
		remainingTime = (TextView) findViewById(R.id.remainingTime);

		submit = (Button) findViewById(R.id.buttonSubmit);
		// Submit is hidden on this screen in every case; the review check below hides it again.
		submit.setVisibility(View.GONE);

		questionList = (List<AssessmentQuestions>) extras.getSerializable(EduAppConstants.QUESTIONS_LIST);
		advanceAssessments = (List<AdvanceAssessment>) extras.getSerializable(EduAppConstants.ADVANCE_QUESTIONS_LIST);

		millisLeft = extras.getLong(EduAppConstants.TIMER);

		// Ticks every second from the time handed over. For example, with 65000 ms left the label
		// counts down, and the redirect fires on the first tick at or below 5000 ms, passing that
		// tick's value.
		countDownTimer = new CountDownTimer(millisLeft , 1000L) {
			@Override
			public void onTick(long millisUntilFinished) {
				timer.setText(Utils.convertMillisToHMmSs(millisUntilFinished));
				millisLeft = millisUntilFinished;
				// Go back to the question shortly before the time runs out
				if(millisLeft<=5000)
				{
					redirectToQuestion();

				}
			}

			@Override
			public void onFinish() {
				timer.setText("Time Up!");
				// onFinish hands over 1000 ms rather than the last tick's value.
				millisLeft = 1000;
				redirectToQuestion();
			}
		};

		countDownTimer.start();
		gridView = (GridView) findViewById(R.id.gridSummary);
		summaryAdapter = new SummaryAdapter(this, questionList,assessmentType);
		gridView.setAdapter(summaryAdapter);
		gridView.setBackgroundColor(Color.TRANSPARENT);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				AssessmentQuestions item = (AssessmentQuestions) summaryAdapter.getItem(position);
				// The tapped index replaces the stored position, so that index is what goes out as
				// POSITION.
				QuestionSummaryActivity.this.position = position;
				redirectToQuestion();
			}
		});

		summaryLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				redirectToQuestion();
			}
		});
		// In review mode the timer labels are hidden, though the countdown started above keeps
		// running and can still redirect.
		if(EduAppConstants.REVIEW_ASSESSMENT.equals(assessmentType)){
			submit.setVisibility(View.GONE);
			timer.setVisibility(View.GONE);
			remainingTime.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cancelling here stops ticks from redirecting once the screen is no longer visible.
		countDownTimer.cancel();
	}

	private void redirectToQuestion() {
		// Only one redirect: later ticks and onFinish would each open another question screen.
		countDownTimer.cancel();
		Intent intent = new Intent(QuestionSummaryActivity.this, AssessmentQuestionActivity.class);

		intent.putExtra(EduAppConstants.TIMER, millisLeft);
		intent.putExtra(EduAppConstants.START_TIMER, false);
		// The lists are passed back as Serializable, the same way they arrived in the extras.
		intent.putExtra(EduAppConstants.QUESTIONS_LIST, (Serializable) questionList);
		intent.putExtra(EduAppConstants.ADVANCE_QUESTIONS_LIST, (Serializable) advanceAssessments);
		intent.putExtra(EduAppConstants.COURSE_ID, courseId);
		intent.putExtra(EduAppConstants.COURSE_NAME, course);
		intent.putExtra(EduAppConstants.COURSE_COLOR, colorId);
		intent.putExtra(EduAppConstants.COURSE_IMAGE, imageURL);
		intent.putExtra(EduAppConstants.POSITION, position);
		intent.putExtra(EduAppConstants.ASSESSMENT_TYPE, assessmentType);
		intent.putExtra(EduAppConstants.ASSESSMENT_ID, assessmentId);
		intent.putExtra(EduAppConstants.TEST_TYPE,testType);

		startActivity(intent);
	}
	
	@Override
	public void onBackPressed() {
		// Back runs the default handling and then still starts the question screen with the
		// current time and position.
		super.onBackPressed();
		redirectToQuestion();	
	
		
	}

}
