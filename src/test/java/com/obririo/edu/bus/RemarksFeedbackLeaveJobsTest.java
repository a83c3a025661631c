/*
 * Robolectric tests that log in as the parent and drive the remarks, feedback and leave screens
 * through helpers that work by visible text. tap waits for a text and clicks its nearest clickable
 * ancestor, follow returns the screen opened from the one given, and answer steps through a
 * questionnaire one page at a time. Results are checked on screen, through each feedback
 * category's done mark, and in the server's feedbacks and leaveApplications tables. The last test
 * opens three screens directly and checks that the unzip screen unpacks a gallery archive placed
 * in external storage.
 */
package com.obririo.edu.bus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.obririo.edu.bus.activity.BusMapActivity;
import com.obririo.edu.bus.activity.BusRouteActivity;
import com.obririo.edu.bus.activity.PayFeesActivity;
import com.obririo.edu.bus.activity.UnzipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;

import static com.obririo.edu.bus.AppTestSupport.click;
import static com.obririo.edu.bus.AppTestSupport.find;
import static com.obririo.edu.bus.AppTestSupport.follow;
import static com.obririo.edu.bus.AppTestSupport.home;
import static com.obririo.edu.bus.AppTestSupport.server;
import static com.obririo.edu.bus.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A parent's remarks, feedback and leave application; the screens with no logic of their own. */
@RunWith(RobolectricTestRunner.class)
public class RemarksFeedbackLeaveJobsTest {

    /**
     * Searches the whole window from the decor view down; waiting for a result other than null is
     * how the tests wait for text to appear.
     */
    private static View view(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text);
    }

    /** Waits for the text to show, then clicks it or the nearest parent that takes clicks. */
    private static void tap(final Activity a, final String text) throws Exception {
        waitUntil(() -> view(a, text) != null);
        // Walks up from the text view to the first clickable ancestor, so rows whose label does
        // not take clicks are clicked as a whole.
        View v = view(a, text);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
    }

    /** The row that shows the text (the text's parent). */
    private static View row(Activity a, String text) {
        // Correct only while the text view is a direct child of its row.
        return (View) view(a, text).getParent();
    }

    private static Activity feedbackHome(Activity from) throws Exception {
        final Activity feedback = follow(from);
        // Process Feedback appearing shows that the category list has loaded before callers read
        // its rows.
        waitUntil(() -> view(feedback, "Process Feedback") != null);
        return feedback;
    }

    private static boolean done(Activity feedback, String category) {
        // A category counts as done when the levelCheck mark in its row is visible.
        return row(feedback, category).findViewById(R.id.levelCheck).getVisibility() == View.VISIBLE;
    }

    /** Answers each question, one page at a time, with the option of that text, then submits. */
    private static Activity answer(Activity from, String... options) throws Exception {
        final Activity questions = follow(from);
        for (int i = 0; i < options.length; i++) {
            tap(questions, options[i]);
            // Exactly one question card is shown on each page.
            assertEquals(1, ((RecyclerView) questions.findViewById(R.id.give_feedback)).getChildCount());
            // With two options, Next is clicked after the first and Submit after the second, so
            // Submit must be shown only when i equals 1.
            assertEquals("Submit shows on the last question only", i == options.length - 1, questions.findViewById(R.id.submit).isShown());
            click(questions, i == options.length - 1 ? R.id.submit : R.id.next);
        }
        // Submitting leads back to the feedback home, whose list is awaited before it is returned.
        return feedbackHome(questions);
    }

    private static int feedbacks(int student) throws Exception {
        int n = 0;
        // A row without studentId reads as 0 through path and asInt, so it never counts for a real
        // student id.
        for (JsonNode f : server().table("feedbacks")) n += f.path("studentId").asInt() == student ? 1 : 0;
        return n;
    }

    @Test
    public void remarksShowWhatTeachersSentAboutTheChild() throws Exception {
        Activity home = home("parent@school.test", "parent123", 0);
        tap(home, "Remarks");
        Activity remarks = follow(home);
        waitUntil(() -> view(remarks, "Good progress") != null);
        assertNotNull(view(remarks, "Asha solved every algebra problem in class."));
    }

    @Test
    public void feedbackOnEachTeacherThenAnotherCategory() throws Exception {
        // Index 1 logs in for the child whose feedback rows carry studentId 102; the tests that
        // pass 0 check rows for 101.
        Activity home = home("parent@school.test", "parent123", 1);
        tap(home, "Feedback");
        Activity feedback = feedbackHome(home);
        assertTrue(!done(feedback, "Teacher Feedback") && !done(feedback, "Process Feedback"));
        int before = feedbacks(102);

        // The same teacher is rated for both courses; after the first, that row shows its check
        // and hides Start, but the category is not done until both rows are rated.
        for (String course : new String[]{"Mathematics", "Physics"}) {
            tap(feedback, "Teacher Feedback");
            final Activity teachers = follow(feedback);
            final String name = "Meera Nair [ " + course + " ]";
            waitUntil(() -> view(teachers, name) != null);
            if (course.equals("Physics")) {
                View maths = row(teachers, "Meera Nair [ Mathematics ]");
                assertEquals(View.VISIBLE, maths.findViewById(R.id.check).getVisibility());
                assertEquals(View.GONE, maths.findViewById(R.id.start_button).getVisibility());
                assertTrue(!done(feedback, "Teacher Feedback"));
            }
            row(teachers, name).findViewById(R.id.start_button).performClick();
            // answer returns a fresh feedback home, which replaces the variable for the next round
            // and for the checks after the loop.
            feedback = answer(teachers, "Always", "No");
        }
        assertEquals(before + 2, feedbacks(102));
        // The newest row is last in the table, from the Physics round.
        JsonNode last = server().table("feedbacks").get(server().table("feedbacks").size() - 1);
        assertEquals(7, last.path("teacherId").asInt());
        assertEquals(12, last.path("courseId").asInt());
        assertEquals(201, last.path("feedbackId").asInt());
        // The whole questions array is compared as JSON text, so field order, option numbers and
        // null comments must all match.
        assertEquals("[{\"id\":2,\"option_no\":22,\"comments\":null},{\"id\":1,\"option_no\":11,\"comments\":null}]",
                last.path("questions").toString());
        assertTrue(done(feedback, "Teacher Feedback"));
        assertTrue(!done(feedback, "Process Feedback"));

        tap(feedback, "Process Feedback");
        feedback = answer(feedback, "Yes");
        assertTrue(done(feedback, "Process Feedback"));
        assertTrue(!done(feedback, "Institute Feedback"));
    }

    @Test
    public void aQuestionLeftUnansweredIsNotSentAndADoneCategoryOpensNothing() throws Exception {
        Activity home = home("parent@school.test", "parent123", 0);
        tap(home, "Feedback");
        Activity feedback = feedbackHome(home);
        int before = feedbacks(101);
        tap(feedback, "Institute Feedback");
        final Activity questions = follow(feedback);
        waitUntil(() -> view(questions, "Good") != null);
        // Submitting with no option chosen must show the error view and store nothing.
        click(questions, R.id.submit);
        assertEquals(View.VISIBLE, questions.findViewById(R.id.error).getVisibility());
        assertEquals(before, feedbacks(101));

        tap(questions, "Poor");
        click(questions, R.id.submit);
        feedback = feedbackHome(questions);
        assertEquals(before + 1, feedbacks(101));
        assertTrue(done(feedback, "Institute Feedback"));
        row(feedback, "Institute Feedback").performClick();
        // A done category's row must start no activity, so nextStarted returns null.
        assertNull(AppTestSupport.nextStarted(feedback));
        // Nor does a pending row's view, recycled for the done category.
        View pending = row(feedback, "Process Feedback");
        ListView list = (ListView) pending.getParent();
        // getView is given the Process Feedback row to reuse but at the Institute position, so a
        // reused pending row that is bound to a done category must also open nothing.
        list.getAdapter().getView(list.getPositionForView(row(feedback, "Institute Feedback")), pending, list).performClick();
        assertNull(AppTestSupport.nextStarted(feedback));
    }

    /** Picks a date or time on the dialog that the field opens, as the user does. */
    private static void pick(Activity a, int field, int... value) throws Exception {
        click(a, field);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // value holds a one-based month, made zero-based for the dialog: 3 becomes 2 for March;
        // any other dialog is treated as a time picker, with value holding hour and minute.
        if (dialog instanceof DatePickerDialog) ((DatePickerDialog) dialog).updateDate(value[0], value[1] - 1, value[2]);
        else ((TimePickerDialog) dialog).updateTime(value[0], value[1]);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the dialog to close so the field holds its new value before the next step.
        waitUntil(() -> !dialog.isShowing());
    }

    private static JsonNode leave(String reason) throws Exception {
        for (JsonNode row : server().table("leaveApplications")) {
            // The first row whose reason matches; the tests append System.nanoTime to each reason
            // so rows from earlier runs never match.
            if (row.path("reason").asText().equals(reason)) return row;
        }
        return null;
    }

    private static Activity leaveForm() throws Exception {
        Activity home = home("parent@school.test", "parent123", 0);
        tap(home, "Leave Application");
        return follow(home);
    }

    @Test
    public void halfDayLeaveIsSentAndStored() throws Exception {
        final Activity form = leaveForm();
        ((Spinner) form.findViewById(R.id.category)).setSelection(1);
        // With category 1 and the default leave type, the form is a half day: a start date plus
        // from and to times, with no end date.
        pick(form, R.id.start_date, 2025, 3, 5);
        pick(form, R.id.from_time, 9, 30);
        // 13:05 entered in 24-hour form is stored as 1:05 PM, and 9:30 as 9:30 AM.
        pick(form, R.id.to_time, 13, 5);
        String reason = "Dentist visit " + System.nanoTime();
        AppTestSupport.type(form, R.id.reason, reason);
        click(form, R.id.buttonSubmit);
        waitUntil(() -> "Leave Application Submitted".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("HomeActivity", follow(form).getClass().getSimpleName());

        JsonNode row = leave(reason);
        assertEquals("Half Day", row.path("leaveType").asText());
        assertEquals("Sick Leave", row.path("leaveCategory").asText());
        // fromDate is compared in epoch milliseconds, with the expected value parsed as local
        // midnight in the default time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2025-03-05").getTime(), row.path("fromDate").asLong());
        // A half day sends no end date, so toDate is JSON null.
        assertTrue(row.path("toDate").isNull());
        assertEquals("9:30 AM", row.path("fromTime").asText());
        assertEquals("1:05 PM", row.path("toTime").asText());
        assertEquals(101, row.path("studentId").asInt());
    }

    @Test
    public void aPartlyFilledLeaveFormIsRefused() throws Exception {
        final Activity form = leaveForm();
        ((Spinner) form.findViewById(R.id.leave_type)).setSelection(1);
        // Leave type 1 is a full day and needs an end date; with only a start date the form shows
        // the fill-all toast and stores nothing.
        pick(form, R.id.start_date, 2025, 4, 1);
        String reason = "Family wedding " + System.nanoTime();
        AppTestSupport.type(form, R.id.reason, reason);
        click(form, R.id.buttonSubmit);
        waitUntil(() -> "Fill all values !!".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(leave(reason));

        // Adding the end date completes the form, and the stored row uses it as toDate.
        pick(form, R.id.end_date, 2025, 4, 3);
        click(form, R.id.buttonSubmit);
        waitUntil(() -> leave(reason) != null);
        assertEquals("Full Day", leave(reason).path("leaveType").asText());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2025-04-03").getTime(), leave(reason).path("toDate").asLong());
    }

    @Test
    public void busRoutePayFeesAndBusMapOpenAndUnzipUnpacksTheGallery() throws Exception {
        home("parent@school.test", "parent123", 0);
        // Each pair is a screen class and the title it must show; BusMapActivity is expected to
        // show the bus route title.
        Object[][] screens = {{BusRouteActivity.class, R.string.bus_route}, {PayFeesActivity.class, R.string.pay_fees},
                {BusMapActivity.class, R.string.bus_route}};
        for (Object[] s : screens) {
            @SuppressWarnings("unchecked")
            Activity a = AppTestSupport.start((Class<Activity>) s[0]);
            // Each screen must put exactly one child into its dynamic_layout.
            assertEquals(1, ((ViewGroup) a.findViewById(R.id.dynamic_layout)).getChildCount());
            assertEquals(a.getString((Integer) s[1]), ((TextView) a.findViewById(R.id.tv_toolbar_title)).getText().toString());
        }

        File storage = Environment.getExternalStorageDirectory();
        byte[] zip = server().file("gallery/annual_day.zip");
        // The archive is written to the external storage root as gallery.zip before the unzip
        // screen starts, and its three photos must appear in the file folder there.
        Files.write(new File(storage, "gallery.zip").toPath(), zip);
        AppTestSupport.start(UnzipActivity.class);
        for (String photo : new String[]{"photo1.png", "photo2.png", "photo3.png"}) {
            // The photo name is the failure message, so a missing entry is named in the report.
            assertTrue(photo, new File(storage, "file/" + photo).isFile());
        }
    }
}
