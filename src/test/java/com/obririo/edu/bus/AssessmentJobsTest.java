/*
 * Drives the assessment screens end to end under Robolectric. Each test logs in through the shared
 * support helpers, walks from a dashboard tile or a drawer item to a course, opens the first
 * assessment card and then works the question pager by clicking its controls. Rows are found by
 * their "Question No n :" label in the visible part of the start_assignment RecyclerView. Polling
 * waits go through waitFor, which moves the main looper on 20 ms per round so that layout and
 * posted tasks can run. Results are checked on screen and also against the server's submissions
 * table and its getAssessmentDetails endpoint.
 */
package com.obririo.edu.bus;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obririo.edu.bus.activity.AssessementSubjectActivity;
import com.obririo.edu.bus.activity.AssessmentActivity;
import com.obririo.edu.bus.service.BroadcastTimerService;
import com.obririo.edu.bus.util.PreferenceStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The assessment jobs: take a test, review it, offline answers, advance (JEE) tests. */
@RunWith(RobolectricTestRunner.class)
public class AssessmentJobsTest {

    /**
     * Runs before each test and grants both storage permissions to the application, so no test
     * starts from a denied state.
     */
    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Job 1: Algebra Test 1 answered B, C-then-A, 12, with Clear, review mark, summary and timer, then submitted; no download thread stays. */
    @Test
    public void takeAssessment() throws Exception {
        // course(home, 0, 2, 0) clicks the second tile (activity2Layout) in the first dashboard
        // row and then the first course; following the course list gives the subject screen.
        Activity subject = AppTestSupport.follow(course(AppTestSupport.home("asha@school.test", "student123", -1), 0, 2, 0));
        // Emptying the started-service list here means the next getNextStartedService call returns
        // the intent that the assessment itself starts, not one left over from login.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices(); // the app start's token refresh
        // Baseline count of idle pool threads; the last step waits until the count is back at or
        // below this number.
        long pooled = idleWorkers();
        AppTestSupport.click(subject, R.id.btnstartassessment);
        Activity list = AppTestSupport.follow(subject);
        Activity q = startFirst(list);
        // Robolectric only records startService calls, so the countdown service is built from its
        // recorded intent and started by hand.
        Intent timerIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        BroadcastTimerService timer = Robolectric.buildService(BroadcastTimerService.class, timerIntent).create().get();
        timer.onStartCommand(timerIntent, 0, 1);
        // Moves the main-looper clock 1.5 s so that at least one one-second tick reaches the timer
        // text before it is read.
        settle(1500);
        assertEquals("00:29:59", text(q, R.id.timer));

        View row = row(q, 1);
        row.findViewById(R.id.radioButton1).performClick();
        // Clear must undo the choice on question 1; the row is looked up again because the press
        // can rebind the pager's views.
        press(q, R.id.clear);
        row = row(q, 1);
        assertFalse(((CompoundButton) row.findViewById(R.id.radioButton1)).isChecked());
        // A null next service shows that Clear did not start the timer service a second time.
        assertNull("Clear restarts no countdown", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        row.findViewById(R.id.radioButton2).performClick();
        press(q, R.id.next);
        row = row(q, 2);
        // Clicking C and then A leaves both checked (asserted after Previous), so this question
        // takes several answers; the submission records them as "AC", in letter order rather than
        // click order.
        row.findViewById(R.id.radioButton3).performClick();
        row.findViewById(R.id.radioButton1).performClick();
        // Marks question 2 for review before moving on; the summary then colours its cell blue.
        press(q, R.id.review);
        press(q, R.id.next);
        ((EditText) row(q, 3).findViewById(R.id.editText)).setText("12");
        // Going back to question 2 checks that both choices survive a page change.
        press(q, R.id.previous);
        row = row(q, 2);
        assertTrue(((CompoundButton) row.findViewById(R.id.radioButton1)).isChecked()
                && ((CompoundButton) row.findViewById(R.id.radioButton3)).isChecked());

        // The summary colours each cell: answered green, marked for review blue, giving green,
        // blue, green for these three questions.
        press(q, R.id.summaryLayout);
        Activity summary = AppTestSupport.follow(q);
        settle(100);
        GridView grid = summary.findViewById(R.id.gridSummary);
        assertEquals(Color.GREEN + " " + Color.BLUE + " " + Color.GREEN, cell(grid, 0) + " " + cell(grid, 1) + " " + cell(grid, 2));
        // Tapping the third cell must reopen the questions at question 3; row(q, 3) waits until it
        // is on screen.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        q = AppTestSupport.follow(summary);
        row(q, 3);

        press(q, R.id.buttonSubmit);
        settle(100);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Submit only sends after the confirmation dialog's positive button is pressed.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // next polls until the questions screen has started another activity, which must be the
        // assessment list.
        Intent back = next(q);
        assertEquals(AssessmentActivity.class.getName(), back.getComponent().getClassName());
        // submission(101, 1) is the server row for user 101 and assessment 1; the expected answers
        // are "B", "AC" and "12".
        JsonNode sub = submission(101, 1);
        assertEquals("B AC 12", sub.at("/assessmentQuestions/0/userAns").asText() + " "
                + sub.at("/assessmentQuestions/1/userAns").asText() + " " + sub.at("/assessmentQuestions/2/userAns").asText());
        // The server's report must count all 3 answers as correct.
        assertEquals("the server scores it as the app does", 3, report(101, 1).get("correct").asInt());
        // After a successful send the offline store under "offlineAssessment" has no keys left.
        assertTrue("a sent test leaves the offline queue", PreferenceStorage.getOfflineAssessment(q, "offlineAssessment").getKeys().isEmpty());
        waitFor(() -> idleWorkers() <= pooled); // the image downloads' threads end
    }

    /** Job 2: the parent reviews Ravi's Algebra Test 1 (B right, A against AC, 12 unanswered), then its report. */
    @Test
    public void reviewAssessment() throws Exception {
        // The parent login opens course 0 behind the first tile of the second dashboard row.
        Activity subject = AppTestSupport.follow(course(AppTestSupport.home("parent@school.test", "parent123", 1), 1, 1, 0));
        // A parent can only review, so the Start button is GONE.
        assertEquals(View.GONE, subject.findViewById(R.id.btnstartassessment).getVisibility());
        AppTestSupport.click(subject, R.id.button_reviewassessment);
        Activity list = AppTestSupport.follow(subject);
        Activity q = startFirst(list);
        View row = row(q, 1);
        // In review, question 1 shows the check icon on choice 2 together with its solution panel.
        assertTrue(mark(row, R.id.correctInCorrect2, R.drawable.check) && row.findViewById(R.id.solutionLayout).isShown());
        press(q, R.id.next);
        // Question 2 shows the wrong icon on choice 1.
        assertTrue(mark(row(q, 2), R.id.correctInCorrect1, R.drawable.wrong));
        press(q, R.id.next);
        // The unanswered question 3 shows its attempt view instead of a mark.
        assertTrue(row(q, 3).findViewById(R.id.attempt).isShown());
        press(q, R.id.summaryLayout);
        GridView grid = AppTestSupport.follow(q).findViewById(R.id.gridSummary);
        settle(100);
        // The review summary colours cells green for right, red for wrong and gray for unanswered.
        assertEquals(Color.GREEN + " " + Color.RED + " " + Color.GRAY, cell(grid, 0) + " " + cell(grid, 1) + " " + cell(grid, 2));

        ((RecyclerView) list.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.viewDetails).performClick();
        // The report loads in the background, so the test waits until the Marks text is filled in.
        final Activity report = AppTestSupport.follow(list);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(report, R.id.Marks).length() > 0;
            }
        });
        // Rank and percentile come from the server's report; the other fields are fixed: 3.0 of 12
        // marks, 2 of 3 attempted, 1 correct, 1 incorrect, 1 unvisited, 0 skipped, 6 questions per
        // hour.
        JsonNode server = report(102, 1);
        assertEquals("3.0/12 2/3 1 1 1 0 6 Q/hr " + server.get("rank").asInt() + " " + server.get("percentile").asText() + " %",
                text(report, R.id.Marks) + " " + text(report, R.id.attempted) + " " + text(report, R.id.correct) + " "
                        + text(report, R.id.inCorrect) + " " + text(report, R.id.unVisited) + " " + text(report, R.id.skipped) + " "
                        + text(report, R.id.speed) + " " + text(report, R.id.rank) + " " + text(report, R.id.percentile));
        // Back must finish the list and start the subject screen with FLAG_ACTIVITY_CLEAR_TOP.
        list.onBackPressed();
        Intent back = AppTestSupport.nextStarted(list);
        assertTrue("Back leaves the list for the subject under it", list.isFinishing() && (back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // Starting that intent checks that the subject screen can be built from what Back sent.
        AppTestSupport.start(AssessementSubjectActivity.class, back);
    }

    /** Job 3: Motion Quiz answered D while the server is down is kept, also through a failed upload, and the next Start sends it. */
    @Test
    public void offlineAnswersSentLater() throws Exception {
        // The second course behind the second tile of the first row, whose first assessment has
        // one question.
        Activity subject = AppTestSupport.follow(course(AppTestSupport.home("asha@school.test", "student123", -1), 0, 2, 1));
        AppTestSupport.click(subject, R.id.btnstartassessment);
        Activity q = startFirst(AppTestSupport.follow(subject));
        // radioButton4 is answer D.
        row(q, 1).findViewById(R.id.radioButton4).performClick();
        // The API base property is saved so that the finally block restores it even when a step
        // fails.
        String api = System.getProperty("app.api.base");
        try {
            // Loopback port 1, where no server is expected to listen, makes every request fail
            // until the property is restored.
            System.setProperty("app.api.base", "http://127.0.0.1:1/api/");
            press(q, R.id.buttonSubmit);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Confirming the submit leads back to the course list, and the same course is picked
            // again.
            subject = AppTestSupport.follow(pickCourse(AppTestSupport.follow(q), 1));
            // Start first tries to upload the queued answers; because this fails too, the answers
            // must stay queued.
            AppTestSupport.click(subject, R.id.btnstartassessment); // this upload fails too
            AppTestSupport.follow(subject);
        } finally {
            System.setProperty("app.api.base", api);
        }
        // While the base pointed elsewhere, nothing reached the server.
        assertNull(submission(101, 2));
        // With the address restored, the next Start uploads the queued answer.
        AppTestSupport.click(subject, R.id.btnstartassessment);
        AppTestSupport.follow(subject);
        assertEquals("D", submission(101, 2).at("/assessmentQuestions/0/userAns").asText());
    }

    /** Job 4: JEE Mock 1 from the drawer's JEE Assessments: sections in the menu, their instructions, rows side by side, Back twice. */
    @Test
    public void advanceAssessment() throws Exception {
        Activity subject = advanceSubject();
        AppTestSupport.click(subject, R.id.btnstartassessment);
        AppCompatActivity q = (AppCompatActivity) startFirst(AppTestSupport.follow(subject));
        // A RoboMenu passed to onCreateOptionsMenu lets the test read and select the section items
        // without a toolbar.
        RoboMenu menu = new RoboMenu(q);
        q.onCreateOptionsMenu(menu);
        assertEquals("Section A Section B", menu.getItem(0).getTitle() + " " + menu.getItem(1).getTitle());
        // Selecting the second item jumps to Section B, whose first question is number 4.
        q.onOptionsItemSelected(menu.getItem(1));
        row(q, 4);
        // The floating button opens a dialog whose list holds the section's instructions.
        press(q, R.id.fab);
        ListView instructions = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        assertEquals("Question 306 may have more than one correct answer.", instructions.getAdapter().getItem(0));

        RecyclerView rows = q.findViewById(R.id.start_assignment);
        // Scrolling back by half the pager's width leaves two rows partly on screen; each row's
        // label must equal its adapter position plus one.
        rows.scrollBy(-rows.getWidth() / 2, 0);
        settle(200);
        assertEquals(2, rows.getChildCount());
        for (int i = 0; i < 2; i++) {
            View child = rows.getChildAt(i);
            assertEquals("Question No " + (rows.getChildAdapterPosition(child) + 1) + " :",
                    String.valueOf(((TextView) child.findViewById(R.id.questionId)).getText()));
        }
        // After Clear the menu is built again and must still hold both sections.
        press(q, R.id.clear);
        menu = new RoboMenu(q);
        q.onCreateOptionsMenu(menu);
        assertEquals("Clear keeps the sections", 2, menu.size());
        // The two Backs leave the questions and then the list; the screen started from the
        // questions must be the subject screen.
        q.onBackPressed();
        q.onBackPressed();
        assertEquals("JEE Physics", text(AppTestSupport.follow(q), R.id.tv_subjectTitle));
    }

    /** Job 4 on: JEE Mock 1 answered B and D on Q306 (correct BD) and sent; back on the advance list, its review marks B and D right. */
    @Test
    public void advanceAssessmentSentThenReviewed() throws Exception {
        Activity subject = advanceSubject();
        AppTestSupport.click(subject, R.id.btnstartassessment);
        AppCompatActivity q = (AppCompatActivity) startFirst(AppTestSupport.follow(subject));
        // sectionB(q, 6) goes to question 6 in Section B; radioButton2 and radioButton4 are B and
        // D.
        View row = sectionB(q, 6);
        row.findViewById(R.id.radioButton2).performClick();
        row.findViewById(R.id.radioButton4).performClick();
        press(q, R.id.buttonSubmit);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent back = next(q);
        // The returning intent carries testType "advance", so the list that reopens is the advance
        // list.
        assertEquals("advance", back.getStringExtra("testType"));
        // Question 6 is index 5 of the submitted assessmentQuestions array.
        assertEquals("BD", submission(101, 3).findValue("assessmentQuestions").get(5).path("userAns").asText());

        // The returning intent is started by hand, and the first course is picked again to reach
        // the review.
        subject = AppTestSupport.follow(pickCourse(AppTestSupport.start(AssessmentActivity.class, back), 0));
        AppTestSupport.click(subject, R.id.button_reviewassessment);
        row = sectionB((AppCompatActivity) startFirst(AppTestSupport.follow(subject)), 6);
        // Both chosen answers are right, so choices 2 and 4 show the check icon and choice 1 has
        // no drawable.
        assertTrue(mark(row, R.id.correctInCorrect2, R.drawable.check) && mark(row, R.id.correctInCorrect4, R.drawable.check));
        assertNull(((ImageView) row.findViewById(R.id.correctInCorrect1)).getDrawable());
    }

    // ---- helpers

    /** Logs the student in and opens JEE Physics through the drawer's JEE Assessments. */
    private static Activity advanceSubject() throws Exception {
        // Reuses DashboardDrawerTest.drawer to click the "JEE Assessments" item, then picks the
        // first course.
        Activity courses = DashboardDrawerTest.drawer(AppTestSupport.home("asha@school.test", "student123", -1), "JEE Assessments");
        return AppTestSupport.follow(pickCourse(courses, 0));
    }

    /** Selects Section B in the questions' menu and returns the row of question n. */
    private static View sectionB(AppCompatActivity q, int n) throws Exception {
        RoboMenu menu = new RoboMenu(q);
        q.onCreateOptionsMenu(menu);
        q.onOptionsItemSelected(menu.getItem(1));
        // Section B starts at question 4; each round waits for question i and presses Next. For n
        // = 6 it waits for 4, presses Next, waits for 5, presses Next and returns the row of 6.
        for (int i = 4; i < n; i++) {
            row(q, i);
            press(q, R.id.next);
        }
        return row(q, n);
    }

    /** Clicks the dashboard's assessments tile (row, tile 1 or 2), waits for the courses and taps one. */
    private static Activity course(Activity home, int row, int tile, int course) throws Exception {
        ListView tiles = home.findViewById(R.id.list);
        // tile 1 selects activity1Layout and any other value selects activity2Layout.
        tiles.getChildAt(row).findViewById(tile == 1 ? R.id.activity1Layout : R.id.activity2Layout).performClick();
        return pickCourse(AppTestSupport.follow(home), course);
    }

    /**
     * Waits until the course list has rows, clicks the one at position course and returns the
     * courses screen, so callers follow it themselves.
     */
    private static Activity pickCourse(Activity courses, int course) throws Exception {
        final ListView list = courses.findViewById(R.id.list);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildCount() > 0;
            }
        });
        list.performItemClick(list.getChildAt(course), course, course);
        return courses;
    }

    /** Waits for the assessment cards, opens the first and presses its Start/Review button. */
    private static Activity startFirst(Activity list) throws Exception {
        final RecyclerView cards = list.findViewById(R.id.recyclerView);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return cards.getChildCount() > 0;
            }
        });
        // Both clicks act on the first card: its button view first, then startAssessment, which
        // starts the questions screen.
        cards.getChildAt(0).findViewById(R.id.button).performClick();
        cards.getChildAt(0).findViewById(R.id.startAssessment).performClick();
        Activity q = AppTestSupport.follow(list);
        // Waiting for question 1 hands callers a screen that is already laid out.
        row(q, 1);
        return q;
    }

    /** The row on screen once it shows question number n. */
    private static View row(Activity q, final int n) throws Exception {
        final RecyclerView rows = q.findViewById(R.id.start_assignment);
        final View[] row = new View[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (int i = 0; i < rows.getChildCount(); i++) {
                    View child = rows.getChildAt(i);
                    // Only a child whose left edge lies in [0, width) counts, so pages scrolled
                    // off either side are ignored; the label must match exactly, e.g. n = 3 needs
                    // "Question No 3 :".
                    if (child.getLeft() >= 0 && child.getLeft() < rows.getWidth() && child.findViewById(R.id.questionId) != null
                            && String.valueOf(((TextView) child.findViewById(R.id.questionId)).getText()).equals("Question No " + n + " :")) {
                        row[0] = child;
                        return true;
                    }
                }
                return false;
            }
        });
        return row[0];
    }

    /** Live threads waiting for work in a thread pool's LinkedBlockingQueue. */
    private static long idleWorkers() {
        // Counts every live thread in the JVM whose stack contains LinkedBlockingQueue.take, that
        // is pool workers blocked waiting for work, not only the app's threads.
        return Thread.getAllStackTraces().values().stream().filter(s -> Arrays.toString(s).contains("LinkedBlockingQueue.take")).count();
    }

    private static boolean mark(View row, int id, int drawable) {
        ImageView mark = row.findViewById(id);
        // The mark must be visible, and drawables loaded from the same resource share a constant
        // state, so comparing the states by identity tells which icon is shown.
        return mark.isShown() && mark.getDrawable().getConstantState() == row.getContext().getDrawable(drawable).getConstantState();
    }

    private static int cell(GridView grid, int i) {
        // A summary cell's colour is the fill colour of its GradientDrawable background, compared
        // with the Color constants.
        return ((GradientDrawable) grid.getChildAt(i).findViewById(R.id.questionSummary).getBackground()).getColor().getDefaultColor();
    }

    private static void press(Activity activity, int id) {
        AppTestSupport.click(activity, id);
        // After each click, 200 ms of looper time lets the click's posted work run before the next
        // step.
        settle(200);
    }

    private static String text(Activity activity, int id) {
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }

    private static Intent next(final Activity from) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Polls nextStarted until the screen has started something; the intent found is
                // returned.
                next[0] = AppTestSupport.nextStarted(from);
                return next[0] != null;
            }
        });
        return next[0];
    }

    private static JsonNode report(int student, int assessment) throws Exception {
        // GETs assessment/{student}/{assessment}/getAssessmentDetails/ under the server's API base
        // and parses the body as a JSON tree.
        return new ObjectMapper().readTree(new URL(AppTestSupport.server().apiBase() + "assessment/" + student + "/" + assessment + "/getAssessmentDetails/"));
    }

    private static JsonNode submission(int student, int assessment) throws Exception {
        // A linear scan that returns the first row matching both ids, or null when none does; the
        // offline test relies on that null.
        for (JsonNode sub : AppTestSupport.server().table("submissions")) {
            if (sub.path("userId").asInt() == student && sub.path("assessmentId").asInt() == assessment) return sub;
        }
        return null;
    }

    /** Lets the screens lay out and the app's tasks finish, moving the clock on a little each round. */
    private static void waitFor(final Callable<Boolean> condition) throws Exception {
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Each poll settles 20 ms before checking the condition, so the clock keeps moving
                // while the test waits.
                settle(20);
                return condition.call();
            }
        });
    }

    private static void settle(long millis) {
        // idleFor runs every main-looper task that falls due within the window and moves the clock
        // forward by it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
