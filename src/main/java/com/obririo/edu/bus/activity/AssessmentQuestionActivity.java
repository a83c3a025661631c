/*
 * Runs one sitting of an assessment: questions are shown one per page in a horizontal,
 * reverse-laid-out RecyclerView, with a timer, review marks, clearing, section jumps and a summary
 * screen. Questions come from intent extras, from the server (a plain list, or sections that are
 * flattened into one list), or from the cache in PreferenceStorage when offline. Server or cached
 * questions first go through downloadImages, whose tasks report back to handleMessage; onDownload
 * then binds the adapter and starts BroadcastTimerService, whose broadcasts update the countdown.
 * Submitting, by confirmation or when the time runs out, caches the answers, queues their key for
 * upload and posts them; onSaveResponse clears the queue entry on success.
 */
package com.obririo.edu.bus.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.adapter.AdvanceAssessmentQuestionsAdapter;
import com.obririo.edu.bus.applications.App;
import com.obririo.edu.bus.helper.AlertDialogHelper;
import com.obririo.edu.bus.helper.ProgressDialogHelper;
import com.obririo.edu.bus.listeners.DialogClickListener;
import com.obririo.edu.bus.listeners.DownloadListener;
import com.obririo.edu.bus.listeners.IServiceListener;
import com.obririo.edu.bus.listeners.OnFragmentInteractionListener;
import com.obririo.edu.bus.models.AdvanceAssessment;
import com.obririo.edu.bus.models.AssessmentDetails;
import com.obririo.edu.bus.models.AssessmentQuestions;
import com.obririo.edu.bus.models.OfflineAssessment;
import com.obririo.edu.bus.service.BroadcastTimerService;
import com.obririo.edu.bus.tasks.DownloadThread;
import com.obririo.edu.bus.tasks.GenericListTask;
import com.obririo.edu.bus.tasks.GenericPostObjectTask;
import com.obririo.edu.bus.tasks.IPostServiceListener;
import com.obririo.edu.bus.util.CommonUtils;
import com.obririo.edu.bus.util.EduAppConstants;
import com.obririo.edu.bus.util.PreferenceStorage;
import com.obririo.edu.bus.util.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AssessmentQuestionActivity extends AppCompatActivity implements
        Handler.Callback, DialogClickListener,
        DownloadListener<List<AssessmentQuestions>>, IServiceListener<List>, OnFragmentInteractionListener, IPostServiceListener<AssessmentDetails> {

    /**
     * Request code shared by requestPermissions in onResponse and the match in
     * onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE = 1;
    private static String TAG = AssessmentQuestionActivity.class.getSimpleName();
    /**
     * Set by the first back press and cleared by a delayed runnable 2000 ms later; a second press
     * while it is set leaves for the subject screen.
     */
    boolean exitPending = false;
    private Button review;
    private Button next;
    private Button submit;
    private Button previous;
    private Button clear;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private TextView timer;
    private TextView remainingTime;
    private AdvanceAssessmentQuestionsAdapter questionsAdapter;
    private Intent serviceIntent;
    /**
     * Read from the START_TIMER extra with a default of true; when false, onDownload leaves any
     * running timer service alone.
     */
    private boolean startTimer;
    /**
     * Remaining time in milliseconds, first taken from the TIMER extra, then replaced by each
     * matching timer broadcast; sent as the total time on submit and passed on to the summary
     * screen.
     */
    private long millisLeft = 0;
    /**
     * Same TIMER extra as millisLeft but never updated, so it is the full duration handed to the
     * timer service when it is started.
     */
    private long testDuration = 0;
    /**
     * Index of the current question in the flat list; restored from the POSITION extra, scrolled
     * to in onDownload and kept up to date by changeButtionVisibility.
     */
    private int position = 0;
    private int assessmentId = 0;
    /**
     * Progress counters for downloadImages: curCount grows by one per handled message, totalCount
     * is the question count.
     */
    private int curCount = 0;
    private int totalCount = 0;
    private ProgressDialog progressBar;
    private String courseId;
    private String course;
    private String imageURL;
    private int colorId;
    private String assessmentType;
    private String testType;
    private FloatingActionButton fab;
    private ProgressDialogHelper progressDialogHelper;
    /**
     * Set only on the network path of callService, so questions loaded from the offline cache are
     * not written back to it in onResponse.
     */
    private boolean cacheResponse;
    private List<AssessmentQuestions> questionList;
    private List<AdvanceAssessment> advanceAssessments;
    /**
     * assessmentType + student id + assessmentId, built in onCreate; names the cached
     * AssessmentDetails and the entry in the offline upload queue.
     */
    private String key;
    /**
     * Section name of the current question, kept in step by scrolling and navigation so the
     * instructions button can find the matching section.
     */
    private String section;
    private String assessmentInfoKey;
    private LinearLayout summaryLayout;
    /**
     * Ignores broadcasts for other assessment ids. A zero remaining time, or a missing TIMER
     * extra, which also reads as 0, submits straight away through onAlertPositiveClicked without
     * asking.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getExtras() != null) {
                if (intent.getIntExtra(EduAppConstants.ASSESSMENT_ID, 0) == assessmentId) {
                    millisLeft = intent.getLongExtra(EduAppConstants.TIMER, 0);
                    if (millisLeft == 0) {
                        timer.setText(R.string.warning_time_complete);
                        onAlertPositiveClicked(1);
                    } else {
                        timer.setText(Utils.convertMillisToHMmSs(millisLeft));
                    }
                }
            }

        }
    };

    /**
     * Flattens the sections into one question list. Each section records the flat index of its
     * first question, which later serves as its menu item id. Example: sections A with 3 questions
     * and B with 2 give A index 0 with numbers 1 to 3, and B index 3 with numbers 4 and 5. The
     * list must not be empty, because of get(0); onResponse guarantees this.
     */
    private void buildAdvanceAssessment(List<AdvanceAssessment> advanceAssessments) {

        List<AssessmentQuestions> questions = new ArrayList<>();
        int count = 1;
        for (AdvanceAssessment advanceAssessment : advanceAssessments) {
            advanceAssessment.setQuestionNumber(questions.size());
            for (AssessmentQuestions question : advanceAssessment.getJeeAssQueList()) {
                question.setNumber(count);
                question.setSection(advanceAssessment.getName());
                questions.add(question);
                count++;
            }
        }

        section = advanceAssessments.get(0).getName();
        this.questionList = questions;
        this.advanceAssessments = advanceAssessments;

    }

    /**
     * Wires up the navigation controls. Throughout, the current question is the one at
     * findLastVisibleItemPosition, since each page shows one question.
     */
    private void buttonListener() {
        // Each scroll callback charges elapsed time to the question now shown, updates the current
        // section and updates the previous and next buttons for that index.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                AssessmentQuestions question = questionsAdapter.getDataSet().get(linearLayoutManager.findLastVisibleItemPosition());
                question.calculateTimeSpent();
                section = question.getSection();
                changeButtionVisibility(linearLayoutManager.findLastVisibleItemPosition());
            }
        });

        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Intercept touches while the list is being dragged
                return rv.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING;
            }
        });

        review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AssessmentQuestions question = questionsAdapter.getDataSet().get(linearLayoutManager.findLastVisibleItemPosition());
                boolean res = !question.isReviewMark();
                question.setReviewMark(res);
                Toast.makeText(App.getAppContext(), "Question " + (res ? "Marked" : "Unmarked") + " for Review", Toast.LENGTH_SHORT).show();
            }
        });

        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AssessmentQuestions question = questionsAdapter.getDataSet().get(linearLayoutManager.findLastVisibleItemPosition());
                question.setUserAns("");
                questionsAdapter.notifyDataSetChanged();
            }
        });

        // The review button's background must be a shape drawable in the layout, or this cast
        // throws ClassCastException.
        GradientDrawable gradientDrawable = (GradientDrawable) review.getBackground();
        gradientDrawable.setColor(ContextCompat.getColor(this, R.color.blue));

        // Charges time to the current question before moving to index - 1. Both uses of
        // findLastVisibleItemPosition read the same value, because scrollToPosition has not yet
        // laid out the new page.
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AssessmentQuestions question = questionsAdapter.getDataSet().get(linearLayoutManager.findLastVisibleItemPosition());
                question.calculateTimeSpent();
                section = question.getSection();
                changeButtionVisibility(linearLayoutManager.findLastVisibleItemPosition() - 1);
                recyclerView.getLayoutManager().scrollToPosition(linearLayoutManager.findLastVisibleItemPosition() - 1);
                questionsAdapter.notifyDataSetChanged();
            }
        });

        // Mirror of previous: records time, then moves to index + 1; the button is hidden on the
        // last question, so the index stays in range through the UI.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AssessmentQuestions question = questionsAdapter.getDataSet().get(linearLayoutManager.findLastVisibleItemPosition());
                question.calculateTimeSpent();
                section = question.getSection();
                changeButtionVisibility(linearLayoutManager.findLastVisibleItemPosition() + 1);
                recyclerView.getLayoutManager().scrollToPosition(linearLayoutManager.findLastVisibleItemPosition() + 1);
                questionsAdapter.notifyDataSetChanged();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submit();

            }
        });

        // Hands the full session state to the summary screen, including the remaining time and the
        // current index. The casts require the runtime lists to be Serializable.
        summaryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AssessmentQuestionActivity.this, QuestionSummaryActivity.class);
                intent.putExtra(EduAppConstants.TIMER, millisLeft);
                intent.putExtra(EduAppConstants.QUESTIONS_LIST, (Serializable) questionList);
                intent.putExtra(EduAppConstants.ADVANCE_QUESTIONS_LIST, (Serializable) advanceAssessments);
                intent.putExtra(EduAppConstants.COURSE_ID, courseId);
                intent.putExtra(EduAppConstants.COURSE_NAME, course);
                intent.putExtra(EduAppConstants.COURSE_COLOR, colorId);
                intent.putExtra(EduAppConstants.COURSE_IMAGE, imageURL);
                intent.putExtra(EduAppConstants.POSITION, position);
                intent.putExtra(EduAppConstants.ASSESSMENT_TYPE, assessmentType);
                intent.putExtra(EduAppConstants.TEST_TYPE, testType);
                intent.putExtra(EduAppConstants.ASSESSMENT_ID, assessmentId);
                startActivity(intent);
            }
        });

        // Acts only for sectioned assessments. If no section matches the current name, the dialog
        // shows an empty list.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (section != null && advanceAssessments != null) {
                    List<String> instructions = new ArrayList<>();
                    for (AdvanceAssessment advanceAssessment : advanceAssessments) {
                        if (section.equals(advanceAssessment.getName())) {
                            instructions = advanceAssessment.getInstructionList();
                            break;
                        }
                    }

                    Dialog dialog = new Dialog(AssessmentQuestionActivity.this);
                    dialog.setContentView(R.layout.instructions);
                    dialog.setTitle("Instructions");
                    ListView lv = (ListView) dialog.findViewById(R.id.listView);
                    ArrayAdapter arrayAdapter = new ArrayAdapter(AssessmentQuestionActivity.this, android.R.layout.simple_list_item_1, instructions);
                    lv.setAdapter(arrayAdapter);
                    dialog.setCancelable(true);

                    dialog.show();
                }

            }
        });

    }

    /**
     * Online, the test type picks the base URI, and a review assessment switches to the
     * review-details URI, which also carries the student id; this activity receives the result as
     * the listener. Offline, it reads the cached details under the same key pattern as the key
     * field. A completed start assessment is refused, and anything else goes straight to
     * onResponse with cacheResponse still false.
     */
    private void callService() {
        String url;
        String studentId = PreferenceStorage.getStudentId(this);
        if (CommonUtils.isNetworkAvailable(this)) {
            String method = EduAppConstants.DEFAULT_TEST_TYPE.equals(testType) ? EduAppConstants.ASSESSMENT_URI : EduAppConstants.ADVANCE_ASSESSMENT_URI;
            url = CommonUtils.createUrl(method, EduAppConstants.ASSESSMENT_QUESTIONS_URI, "" + assessmentId);
            if (EduAppConstants.REVIEW_ASSESSMENT.equals(assessmentType)) {
                url = CommonUtils.createUrl(method, EduAppConstants.ASSESSMENT_REVIEW_DETAILS_URI, studentId, "" + assessmentId);
            }
            progressDialogHelper.showProgressDialog(getString(R.string.progress_loading));
            cacheResponse = true;
            if (EduAppConstants.DEFAULT_TEST_TYPE.equals(testType)) {
                new GenericListTask<>(this, progressDialogHelper, url, AssessmentQuestions[].class).execute();
            } else {
                new GenericListTask<>(this, progressDialogHelper, url, AdvanceAssessment[].class).execute();
            }
        } else {
            // Cached details hold the flattened question list, so onResponse treats them as plain
            // questions and leaves advanceAssessments as it was.
            AssessmentDetails assessmentDetails = PreferenceStorage.getAssessmentQuestions(this, assessmentType + studentId + assessmentId);
            if (assessmentDetails == null || assessmentDetails.getAssessmentQuestions() == null) {
                AlertDialogHelper.showSimpleAlertDialog(this, getString(R.string.no_connectivity));
            } else {
                if (assessmentDetails.isCompleted() && EduAppConstants.START_ASSESSMENT.equals(assessmentType)) {
                    AlertDialogHelper.showSimpleAlertDialog(this, getString(R.string.completed_assessment));
                } else {
                    onResponse(assessmentDetails.getAssessmentQuestions());
                }
            }
        }
    }

    /**
     * Stores the index and shows or hides the arrows. With 5 questions, index 4 hides next and
     * index 0 hides previous. The last-index check runs first, so a single question shows previous
     * and hides next.
     */
    private void changeButtionVisibility(int position) {
        this.position = position;
        if (position == questionList.size() - 1) {
            next.setVisibility(View.GONE);
            previous.setVisibility(View.VISIBLE);
        } else if (position == 0) {
            previous.setVisibility(View.GONE);
            next.setVisibility(View.VISIBLE);
        } else {
            previous.setVisibility(View.VISIBLE);
            next.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs after onCreate has read testType and assessmentType, which decide the visibility of the
     * instructions button and of the review-mode controls. Every view, including fab, must be
     * found before buttonListener attaches its listeners.
     */
    @SuppressLint("NewApi")
    private void initView() {
        review = (Button) findViewById(R.id.review);
        next = (Button) findViewById(R.id.next);
        submit = (Button) findViewById(R.id.buttonSubmit);
        previous = (Button) findViewById(R.id.previous);
        clear = (Button) findViewById(R.id.clear);
        timer = (TextView) findViewById(R.id.timer);
        remainingTime = (TextView) findViewById(R.id.remainingTime);
        summaryLayout = (LinearLayout) findViewById(R.id.summaryLayout);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            millisLeft = bundle.getLong(EduAppConstants.TIMER);
            testDuration = bundle.getLong(EduAppConstants.TIMER);
            startTimer = bundle.getBoolean(EduAppConstants.START_TIMER, true);
        }

        recyclerView = (RecyclerView) findViewById(R.id.start_assignment);
        // reverseLayout is true, so index 0 sits at the end side and the next question lies toward
        // the start.
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true);
        serviceIntent = new Intent(this, BroadcastTimerService.class);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        fab = (FloatingActionButton) findViewById(R.id.fab);

        buttonListener();

        if (EduAppConstants.ADVANCE_TEST_TYPE.equals(testType) && EduAppConstants.START_ASSESSMENT.equals(assessmentType)) {
            fab.setVisibility(View.VISIBLE);
        }

        if (EduAppConstants.REVIEW_ASSESSMENT.equals(assessmentType)) {
            submit.setVisibility(View.GONE);
            review.setVisibility(View.GONE);
            timer.setVisibility(View.GONE);
            clear.setVisibility(View.GONE);
            remainingTime.setVisibility(View.GONE);
        }
    }

    /**
     * A zero length in the question, any of the four options or the paragraph image of any one
     * question fails the whole set.
     */
    private boolean isDownloadFail(List<AssessmentQuestions> questionList) {
        for (AssessmentQuestions question : questionList) {
            if (question.getQuestionLength() == 0 || question.getOption1Length() == 0 ||
                    question.getOption2Length() == 0 || question.getOption3Length() == 0 ||
                    question.getOption4Length() == 0 || question.getParaImgLength() == 0) {
                Log.d(TAG, "Download fail for question id:" + question.getQuestionId());
                return true;
            }
        }
        return false;
    }

    /**
     * Lists passed in the extras skip both the service call and the downloads and go straight to
     * onDownload; otherwise the questions are fetched or read from the cache.
     */
    private void loadData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            this.questionList = (List<AssessmentQuestions>) bundle.getSerializable(EduAppConstants.QUESTIONS_LIST);
            this.advanceAssessments = (List<AdvanceAssessment>) bundle.getSerializable(EduAppConstants.ADVANCE_QUESTIONS_LIST);
        }
        if (questionList == null) {
            callService();
        } else {
            onDownload(questionList);
        }
    }

    private void returnToSubjectActivity() {
        Intent intent = new Intent(this, AssessementSubjectActivity.class);
        intent.putExtra(EduAppConstants.COURSE_ID, courseId);
        intent.putExtra(EduAppConstants.COURSE_NAME, course);
        intent.putExtra(EduAppConstants.COURSE_COLOR, colorId);
        intent.putExtra(EduAppConstants.COURSE_IMAGE, imageURL);
        intent.putExtra(EduAppConstants.TEST_TYPE, testType);
        startActivity(intent);
    }

    private void submit() {
        AlertDialogHelper.showCompoundAlertDialog(this, "Submit Assessment", "Do you want to submit the Assessment?", "Yes", "No", 1);
    }

    /**
     * Runs one DownloadThread per question on a fixed pool of twice the core count, with an
     * unbounded queue. Each thread gets a Handler with this activity as its Callback, created on
     * the calling thread, so results reach handleMessage there. shutdown lets queued tasks finish
     * but accepts no new ones.
     */
    public void downloadImages() {
        int numCores = Runtime.getRuntime().availableProcessors();
        ThreadPoolExecutor executorPool = new ThreadPoolExecutor(numCores * 2, numCores * 2, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(false);
        progressBar.setCanceledOnTouchOutside(false);
        progressBar.setMessage("Assessment Downloading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.setProgress(0);
        progressBar.setMax(100);
        progressBar.show();
        if (questionList != null) {
            totalCount = questionList.size();
            for (final AssessmentQuestions question : questionList) {
                executorPool.execute(new DownloadThread(question, new Handler(this)));
            }
        }
        executorPool.shutdown();
    }

    /**
     * Counts each message as one finished question. Example: 3 of 8 gives 37.5, so the progress is
     * 37 and the text reads [3/8]. Only when the count reaches totalCount, at 100, is the dialog
     * dismissed and onDownload called, so one message per question is needed.
     */
    @Override
    public boolean handleMessage(Message message) {
        curCount++;
        float percent = curCount * 100f / totalCount;
        progressBar.setProgress((int) percent);
        if (percent < 100) {
            progressBar.setMessage("Downloading Assessment [" + curCount + "/" + totalCount + "]");
        } else {
            progressBar.setMessage("Assessment Downloaded.");
            progressBar.dismiss();
            onDownload(questionList);
        }
        return true;
    }

    @Override
    public void onAlertNegativeClicked(int requestCode) {

    }

    /**
     * Shared by the submit confirmation and the timer expiry; requestCode is not read. The >= 0
     * guard skips time tracking when no page is laid out, since the layout manager then returns
     * -1. The student id must parse as an int.
     */
    @Override
    public void onAlertPositiveClicked(int requestCode) {
        progressDialogHelper.showProgressDialog(getString(R.string.submit_assessement));
        if (linearLayoutManager.findLastVisibleItemPosition() >= 0) {
            AssessmentQuestions question = questionsAdapter.getDataSet().get(linearLayoutManager.findLastVisibleItemPosition());
            question.calculateTimeSpent();
        }
        String studentId = PreferenceStorage.getStudentId(this);
        AssessmentDetails assessmentDetails = new AssessmentDetails();
        assessmentDetails.setAssessmentId(assessmentId);
        assessmentDetails.setUserId(Integer.parseInt(studentId));
        assessmentDetails.setTotalTime(millisLeft);
        assessmentDetails.setAssessmentQuestions(questionList);
        assessmentDetails.setCompleted(true);
        assessmentDetails.setTestType(testType);

        // Answers are cached and their key is queued before any network attempt, so they remain
        // stored whether the post fails or there is no connection.
        OfflineAssessment offlineAssessment = PreferenceStorage.getOfflineAssessment(this, EduAppConstants.OFFLINE_ASSESSMENT);
        offlineAssessment.getKeys().add(key);
        PreferenceStorage.saveAssessmentQuestions(this, assessmentDetails, key);
        PreferenceStorage.removeAssessmentInfo(this, assessmentInfoKey, assessmentId);
        PreferenceStorage.saveOfflineAssessment(this, offlineAssessment, EduAppConstants.OFFLINE_ASSESSMENT);

        if (CommonUtils.isNetworkAvailable(this)) {
            String url = CommonUtils.createUrl(EduAppConstants.ASSESSMENT_URI, EduAppConstants.SAVE_URI);
            progressDialogHelper.showProgressDialog(getString(R.string.progress_loading));

            // The result arrives in onSaveResponse, which settles the queue entry.
            new GenericPostObjectTask<>(this, progressDialogHelper, url, AssessmentDetails.class, null).execute(assessmentDetails);
        } else {
            AlertDialogHelper.showSimpleAlertDialog(this, getString(R.string.no_connectivity));
            startActivity(new Intent(this, AssessmentActivity.class).putExtra(EduAppConstants.TEST_TYPE, testType));
            progressDialogHelper.cancelProgressDialog();
        }
    }

    /**
     * Pops fragments first; with none left, leaving needs two presses within two seconds.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            if (!this.exitPending) {
                this.exitPending = true;
                Toast.makeText(this, getString(R.string.exit_meesage), Toast.LENGTH_SHORT).show();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        AssessmentQuestionActivity.this.exitPending = false;
                    }
                }, 2000L);
            } else {
                returnToSubjectActivity();
            }

        }
    }

    /**
     * Extras are read before initView, which depends on the test and assessment types.
     * progressDialogHelper and the keys must exist before loadData, because callService and the
     * submit path use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assessment_question);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            courseId = bundle.getString(EduAppConstants.COURSE_ID);
            course = bundle.getString(EduAppConstants.COURSE_NAME);
            imageURL = bundle.getString(EduAppConstants.COURSE_IMAGE);
            assessmentType = bundle.getString(EduAppConstants.ASSESSMENT_TYPE);
            testType = bundle.getString(EduAppConstants.TEST_TYPE, EduAppConstants.DEFAULT_TEST_TYPE);
            colorId = bundle.getInt(EduAppConstants.COURSE_COLOR);
            position = bundle.getInt(EduAppConstants.POSITION);
            assessmentId = bundle.getInt(EduAppConstants.ASSESSMENT_ID);
        }
        initView();

        progressDialogHelper = new ProgressDialogHelper(this);

        String userId = PreferenceStorage.getStudentId(this);
        key = assessmentType + userId + assessmentId;
        assessmentInfoKey = assessmentType + userId + courseId;

        loadData();
    }

    /**
     * Adds one item per section, with the item id set to the flat index of the section's first
     * question. invalidateOptionsMenu in onDownload rebuilds the menu once the sections are known.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (advanceAssessments != null) {
            for (AdvanceAssessment advanceAssessment : advanceAssessments) {
                menu.add(0, advanceAssessment.getQuestionNumber(), 0, advanceAssessment.getName());
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Only start assessments run the timer service, so only they stop it here.
     */
    @Override
    public void onDestroy() {
        if (EduAppConstants.START_ASSESSMENT.equals(assessmentType)) {
            stopService(new Intent(this, BroadcastTimerService.class));
        }
        Log.i(TAG, "Stopped service");
        super.onDestroy();
    }

    /**
     * Rejects a null, empty or incomplete set and leaves for the subject screen. For a timed
     * start, the service is stopped before it is restarted, so the countdown begins again from
     * testDuration under this assessment id.
     */
    @Override
    public void onDownload(List<AssessmentQuestions> response) {
        if (response == null || response.isEmpty() || isDownloadFail(response)) {
            onDownloadFail(getString(R.string.download_fail));
            return;
        }
        invalidateOptionsMenu();
        questionsAdapter = new AdvanceAssessmentQuestionsAdapter(this, response, assessmentType);
        recyclerView.setAdapter(questionsAdapter);
        linearLayoutManager.scrollToPosition(position);

        if (startTimer && EduAppConstants.START_ASSESSMENT.equals(assessmentType)) {
            stopService(new Intent(this, BroadcastTimerService.class));
            serviceIntent.putExtra(EduAppConstants.TIMER, testDuration);
            serviceIntent.putExtra(EduAppConstants.ASSESSMENT_ID, assessmentId);
            startService(serviceIntent);
        }
    }

    @Override
    public void onDownloadFail(String error) {
        Log.d(TAG, error);
        Toast.makeText(this, getString(R.string.download_fail), Toast.LENGTH_SHORT).show();
        returnToSubjectActivity();
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * Any item that reaches here is treated as a section jump: its id is used as the question
     * index, after charging time to the current question.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        AssessmentQuestions question = questionsAdapter.getDataSet().get(linearLayoutManager.findLastVisibleItemPosition());
        question.calculateTimeSpent();
        changeButtionVisibility(item.getItemId());
        recyclerView.getLayoutManager().scrollToPosition(item.getItemId());
        questionsAdapter.notifyDataSetChanged();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Paired with registration in onResume; only start assessments register the receiver.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (EduAppConstants.START_ASSESSMENT.equals(assessmentType)) {
            unregisterReceiver(broadcastReceiver);
        }
    }

    /**
     * Only the first result, for write access, is checked. If it is denied, the questions are
     * never downloaded and only a toast is shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    downloadImages();
                } else {
                    Toast.makeText(this,
                            "Permission denied to write your External storage", Toast.LENGTH_SHORT)
                            .show();
                }
                return;
            }
        }
    }

    /**
     * The element type of the raw list decides the path: plain questions are used as they are, and
     * sections are flattened first. An empty list changes nothing.
     */
    @Override
    public void onResponse(List response) {
        if (!response.isEmpty()) {
            if (response.get(0) instanceof AssessmentQuestions) {
                this.questionList = response;
            } else if (response.get(0) instanceof AdvanceAssessment) {
                buildAdvanceAssessment((List<AdvanceAssessment>) response);
            }

            // Network results are cached without the completed flag, so a start assessment can
            // still be resumed offline.
            if (cacheResponse) {
                String studentId = PreferenceStorage.getStudentId(this);
                AssessmentDetails assessmentDetails = new AssessmentDetails();
                assessmentDetails.setAssessmentId(assessmentId);
                assessmentDetails.setUserId(Integer.parseInt(studentId));
                assessmentDetails.setTotalTime(millisLeft);
                assessmentDetails.setAssessmentQuestions(questionList);
                assessmentDetails.setTestType(testType);
                String key = assessmentType + studentId + assessmentId;
                PreferenceStorage.saveAssessmentQuestions(this, assessmentDetails, key);
            }

            // On API 16 and above without write permission, the download waits for
            // onRequestPermissionsResult; otherwise it starts now.
            if ((ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE);
            } else {
                downloadImages();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (EduAppConstants.START_ASSESSMENT.equals(assessmentType)) {
            registerReceiver(broadcastReceiver, new IntentFilter(BroadcastTimerService.COUNTDOWN_BR));
        }
    }

    @Override
    public void onSaveResponse(AssessmentDetails assessmentDetails) {
        // A failed post (null) keeps the answers queued for the next upload.
        if (assessmentDetails != null) {
            OfflineAssessment offlineAssessment = PreferenceStorage.getOfflineAssessment(this, EduAppConstants.OFFLINE_ASSESSMENT);
            offlineAssessment.getKeys().remove(key);
            PreferenceStorage.saveOfflineAssessment(this, offlineAssessment, EduAppConstants.OFFLINE_ASSESSMENT);
            PreferenceStorage.removeAssessmentQuestions(this, key);
        }
        // Both outcomes return to the assessment list.
        startActivity(new Intent(this, AssessmentActivity.class).putExtra(EduAppConstants.TEST_TYPE, testType));

    }

    /**
     * onPause has normally unregistered the receiver already, so this call throws
     * IllegalArgumentException, which the catch absorbs.
     */
    @Override
    public void onStop() {
        try {
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {

        }
        super.onStop();

    }
}
