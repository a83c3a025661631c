/*
 * End-to-end Robolectric tests of the teacher screens (attendance, remarks, homework, notices). In
 * most tests a teacher signs in, fills a form and submits it, then a parent or student signs in
 * and must find the result on their own screen. Some tests check instead what
 * AppTestSupport.server() stored. Helpers drive the date and time picker dialogs, tick the
 * checkbox cell of table rows, wait for a table to reach an exact row count, and flatten texts
 * with "|" separators. Tests that go offline set the app.probe.port system property and then act
 * on screens opened before or after the switch.
 */
package com.obririo.edu.bus;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.obririo.edu.bus.activity.HomeActivity;
import com.obririo.edu.bus.activity.RemarksActivity;
import com.obririo.edu.bus.activity.SelectStudentActivity;
import com.obririo.edu.bus.activity.TeacherNoticeActivity;
import com.obririo.edu.bus.util.EduAppConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import org.springframework.util.StreamUtils;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.GregorianCalendar;

import static com.obririo.edu.bus.AppTestSupport.click;
import static com.obririo.edu.bus.AppTestSupport.downloads;
import static com.obririo.edu.bus.AppTestSupport.follow;
import static com.obririo.edu.bus.AppTestSupport.home;
import static com.obririo.edu.bus.AppTestSupport.pickDay;
import static com.obririo.edu.bus.AppTestSupport.tile;
import static com.obririo.edu.bus.AppTestSupport.type;
import static com.obririo.edu.bus.AppTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The teacher's attendance, remarks, homework and notices, from the login screen to what the parent or student sees. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp") // a phone's height: the calendars leave room for their lists
public class TeacherJobsTest {

    /**
     * Runs before each test. Granting both storage permissions lets the homework tests read the
     * picked file and enqueue downloads without a permission check failing.
     */
    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void attendanceShowsOnParentsCalendar() throws Exception {
        // The tile helper opens the home screen entry named by the string resource.
        Activity bsa = tile(home("teacher@school.test", "teach123", -1), R.string.teacher_attendance);
        // Waiting for exactly two sub-batch rows is how the test knows the current subject's
        // sub-batches have loaded.
        TableLayout subBatches = rows(bsa, R.id.subBatchTable, 2);
        tick(subBatches, 1); // Ravi's sub-batch: another subject and back, and the tick is gone
        reselect(bsa, subBatches);
        // The month argument counts from zero, as in Calendar.
        pickDate(bsa, R.id.attenDate, 2025, 5, 2);
        pickTime(bsa, R.id.starttime, 14, 5);
        pickTime(bsa, R.id.endtime, 14, 50);
        // After the reselect the rows were rebuilt, so this ticks the first row of the fresh
        // table.
        tick(subBatches, 0);
        click(bsa, R.id.submit);
        Activity taa = follow(bsa);
        // The ticked sub-batch yields a single student row, whose checkbox is ticked before
        // submitting.
        tick(rows(taa, R.id.studentTable, 1), 0);
        assertTrue(texts(taa.findViewById(R.id.studentTable)).contains("Asha Rao"));
        click(taa, R.id.submit);
        waitUntil(() -> "Attendance Sent Successfully!".equals(ShadowToast.getTextOfLatestToast()));

        Activity attendance = tile(home("parent@school.test", "parent123", 0), R.string.attendance);
        pickDay(attendance, R.id.activity_main_view_custom_calendar, new GregorianCalendar(2025, 5, 2));
        // texts joins each TextView with "|", so this substring matches the subject, status and
        // the following empty cell of one list row in sequence.
        waitUntil(() -> texts(attendance.findViewById(R.id.list)).contains("Mathematics - Lecture|Present|"));
    }

    @Test
    public void slotTakenByAnotherTeacherShowsTheirName() throws Exception {
        Activity bsa = tile(home("teacher@school.test", "teach123", -1), R.string.teacher_attendance);
        rows(bsa, R.id.subBatchTable, 2);
        Spinner batch = bsa.findViewById(R.id.batch);
        // The current adapter is kept so the wait below can detect when a new adapter instance
        // replaces it, meaning the Physics batches have arrived.
        SpinnerAdapter mathsBatches = batch.getAdapter();
        ((Spinner) bsa.findViewById(R.id.subject)).setSelection(1); // Physics
        waitUntil(() -> batch.getAdapter() != mathsBatches);
        pickDate(bsa, R.id.attenDate, 2025, 5, 3);
        pickTime(bsa, R.id.starttime, 11, 0);
        pickTime(bsa, R.id.endtime, 11, 45);
        click(bsa, R.id.submit);
        Activity taa = follow(bsa);
        // Waiting for a dialog that has btn_okay tells the slot-taken dialog apart from the
        // loading dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_okay) != null);
        Dialog taken = ShadowDialog.getLatestDialog();
        // The dialog's txt_file_path view carries the name of the teacher who already took the
        // slot.
        assertEquals("Kiran Shah", ((TextView) taken.findViewById(R.id.txt_file_path)).getText().toString());
        TableLayout students = rows(taa, R.id.studentTable, 1); // Kiran took Asha only: Ravi's row
        // Select-all still works while the slot-taken dialog is open, and it ticks the remaining
        // row.
        click(taa, R.id.selectAll);
        assertTrue(checked(students, 0));
        // Confirming the dialog shows the toast and sends the teacher back to the home screen.
        taken.findViewById(R.id.btn_okay).performClick();
        assertEquals("Attendance already submitted by this Teacher!", ShadowToast.getTextOfLatestToast());
        assertEquals(HomeActivity.class.getName(), AppTestSupport.nextStarted(taa).getComponent().getClassName());
    }

    @Test
    public void remarkShowsInParentsRemarks() throws Exception {
        Activity tra = tile(home("teacher@school.test", "teach123", -1), R.string.teacher_remarks);
        // Ticks the second sub-batch row, whose students are then listed on the next screen.
        tick(rows(tra, R.id.subBatchTable, 2), 1);
        click(tra, R.id.submit);
        Activity trs = follow(tra);
        TableLayout students = rows(trs, R.id.studentTable, 1);
        assertTrue(texts(students).contains("Ravi Rao"));
        tick(students, 0);
        type(trs, R.id.titlemsg, "Science fair 2025");
        type(trs, R.id.despmsg, "Ravi built a working motor.");
        click(trs, R.id.submit);
        waitUntil(() -> "Remark Sent Successfully!".equals(ShadowToast.getTextOfLatestToast()));

        // Child 1 is the parent's other child, the one who received the remark.
        Activity remarks = tile(home("parent@school.test", "parent123", 1), R.string.remarks);
        waitUntil(() -> texts(remarks.findViewById(R.id.list)).contains("Science fair 2025|Ravi built a working motor.|"));
    }

    @Test
    public void homeworkWithAttachmentReachesStudent() throws Exception {
        Activity thw = tile(home("teacher@school.test", "teach123", -1), R.string.teacher_homework);
        rows(thw, R.id.subBatchTable, 2);
        pickDate(thw, R.id.givenDate, 2025, 5, 4);
        Calendar today = Calendar.getInstance();
        // The due date is today's date from the device clock.
        pickDate(thw, R.id.attenDate, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        type(thw, R.id.msg, "Solve the worksheet on quadratic equations.");
        choose(thw, "content://com.example.cloud/item/7"); // a provider that names no file on the device
        assertEquals("The file could not be read.", ShadowToast.getTextOfLatestToast());
        // The picked file, as the Downloads provider hands it over.
        File sheet = new File(Environment.getExternalStorageDirectory(), "Download/worksheet.pdf");
        // Creates the Download folder under external storage so the write below has somewhere to
        // go.
        sheet.getParentFile().mkdirs();
        byte[] content = "%PDF-1.4 worksheet".getBytes("UTF-8");
        Files.write(sheet.toPath(), content);
        // A Downloads document URI with "raw:" followed by an absolute path, which the screen must
        // turn back into a readable file.
        choose(thw, "content://com.android.providers.downloads.documents/document/raw:" + sheet.getPath());
        // The file-name field shows the upload path, ending in the picked file's own name.
        assertEquals("Homework_attachments/academyId_1/X-A/Mathematics/worksheet.pdf",
                ((TextView) thw.findViewById(R.id.fileName)).getText().toString());
        click(thw, R.id.submit);
        waitUntil(() -> "HomeWork Uploaded Successfully!".equals(ShadowToast.getTextOfLatestToast()));

        Activity choice = tile(home("asha@school.test", "student123", -1), R.string.my_homework);
        // Tapping the given-date option leads to the calendar screen that lists homework by the
        // date it was given.
        click(choice, R.id.givenDate);
        Activity homework = follow(choice);
        pickDay(homework, R.id.activity_main_view_custom_calendar, new GregorianCalendar(2025, 5, 4));
        ListView list = homework.findViewById(R.id.list);
        waitUntil(() -> texts(list).contains("Mathematics|"));
        assertTrue(texts(list).contains("Solve the worksheet on quadratic equations."));
        // The first row's download button enqueues a request with the download manager.
        list.getChildAt(0).findViewById(R.id.downloadButton).performClick();
        String url = shadowOf(downloads().getRequest(0)).getUri().toString();
        // The download URL is EduAppConstants.FILE_URI followed by a host and the same path the
        // teacher screen showed.
        assertEquals(EduAppConstants.FILE_URI + "homework-files.example/Homework_attachments/academyId_1/X-A/Mathematics/worksheet.pdf", url);
        // The download manager's part: fetch what the request names.
        try (InputStream in = new URL(url).openStream()) {
            // The bytes fetched must equal the bytes written, so the attachment survived the
            // upload unchanged.
            assertArrayEquals(content, StreamUtils.copyToByteArray(in));
        }
    }

    @Test
    public void noticeShowsInParentsNotices() throws Exception {
        Activity snt = tile(home("teacher@school.test", "teach123", -1), R.string.teacher_notice);
        TableLayout subBatches = rows(snt, R.id.subBatchTable, 2);
        // Ticks row 1, then reselects the subject so the rows are rebuilt, then ticks row 0 of the
        // new table. Only that later tick should count.
        tick(subBatches, 1);
        reselect(snt, subBatches);
        tick(subBatches, 0);
        pickDate(snt, R.id.attenDate, 2025, 5, 5);
        click(snt, R.id.submit);
        Activity notice = follow(snt);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing()); // the sub-batch's students are loaded
        type(notice, R.id.noticeHeading, "Sports day 2025");
        type(notice, R.id.noticeDetails, "Wear the house colours on Friday.");
        click(notice, R.id.submit);
        waitUntil(() -> "Notice Sent Successfully!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[101]", sentTo("Sports day 2025")); // the ticked sub-batch's student

        Activity notices = tile(home("parent@school.test", "parent123", 0), R.string.my_notice);
        waitUntil(() -> texts(notices.findViewById(R.id.list)).contains("Sports day 2025|Wear the house colours on Friday.|"));
    }

    /** The students of the sub-batch passed in; a notice goes to the ticked ones. */
    @Test
    public void selectStudentListsAndPassesOn() throws Exception {
        // Signs the teacher in. SelectStudentActivity is then started directly with intent extras
        // instead of through a tile.
        home("teacher@school.test", "teach123", -1);
        Activity next = null;
        // The same sub-batch is used for both titles. The title alone decides which screen
        // follows: remarks leads to RemarksActivity, any other title to TeacherNoticeActivity.
        for (int title : new int[]{R.string.remarks, R.string.teacher_notice}) {
            Activity select = selectStudent(title, "1002");
            TableLayout students = rows(select, R.id.studentTable, 1);
            assertTrue(texts(students).contains("Ravi Rao"));
            tick(students, 0);
            click(select, R.id.submit);
            next = follow(select);
            assertEquals(title == R.string.remarks ? RemarksActivity.class : TeacherNoticeActivity.class, next.getClass());
        }
        // next is the notice screen from the loop's last pass.
        type(next, R.id.noticeHeading, "Lab coats");
        type(next, R.id.noticeDetails, "Bring a lab coat on Monday.");
        click(next, R.id.submit);
        waitUntil(() -> "Notice Sent Successfully!".equals(ShadowToast.getTextOfLatestToast()));
        // The stored students field is a JSON array holding just the one ticked student's id.
        assertEquals("[102]", sentTo("Lab coats"));
    }

    /** Offline nothing loads: Submit, select-all and Choose on each teacher screen do nothing, and nothing crashes. */
    @Test
    public void offlineScreensStayPut() throws Exception {
        Activity home = home("teacher@school.test", "teach123", -1);
        Activity bsa = tile(home, R.string.teacher_attendance);
        // Both screens load their sub-batch tables while still online, so they have rows to act on
        // after the switch.
        rows(bsa, R.id.subBatchTable, 2);
        Activity tra = tile(home, R.string.teacher_remarks);
        rows(tra, R.id.subBatchTable, 2);
        System.setProperty("app.probe.port", "1"); // the device goes offline
        pickTime(bsa, R.id.starttime, 8, 0);
        pickTime(bsa, R.id.endtime, 8, 45);
        click(bsa, R.id.submit);
        Activity taa = follow(bsa);
        click(taa, R.id.selectAll);
        click(taa, R.id.submit);
        // Submit stays on screen, meaning the attendance screen neither closed nor moved on.
        assertTrue(taa.findViewById(R.id.submit).isShown());
        click(tra, R.id.submit);
        Activity trs = follow(tra);
        type(trs, R.id.titlemsg, "Lab");
        type(trs, R.id.despmsg, "Bring a lab coat.");
        click(trs, R.id.submit);

        // A fresh attendance screen opened while offline has nothing loaded, yet Submit must not
        // crash it.
        bsa = tile(home, R.string.teacher_attendance);
        pickTime(bsa, R.id.starttime, 8, 0);
        pickTime(bsa, R.id.endtime, 8, 45);
        click(bsa, R.id.submit);
        click(tile(home, R.string.teacher_notice), R.id.submit);
        Activity thw = tile(home, R.string.teacher_homework);
        // Choosing a file offline must not crash or start anything.
        choose(thw, "content://com.android.providers.downloads.documents/document/raw:/sdcard/a.pdf");
        pickDate(thw, R.id.attenDate, 2030, 0, 1);
        type(thw, R.id.msg, "Read chapter 4.");
        click(thw, R.id.submit);
        Activity select = selectStudent(R.string.teacher_notice, "1002");
        click(select, R.id.selectAll);
        click(select, R.id.submit);
        // After every tap while offline, AppTestSupport.nextStarted reports no screen waiting to
        // be started.
        assertNull(AppTestSupport.nextStarted(home));
    }

    /** Each form refuses what it lacks and stays put; the remark's select-all ticks everyone after an untick. */
    @Test
    public void formsRefuseMissingFieldsAndSelectAllWorks() throws Exception {
        Activity home = home("teacher@school.test", "teach123", -1);
        Activity bsa = tile(home, R.string.teacher_attendance);
        pickTime(bsa, R.id.starttime, 9, 0);
        // Equal start and end times are refused before anything is sent.
        pickTime(bsa, R.id.endtime, 9, 0);
        click(bsa, R.id.submit);
        assertEquals("Start Time and End Time cannot be same", ShadowToast.getTextOfLatestToast());
        Activity thw = tile(home, R.string.teacher_homework);
        // A message without a due date is refused with the blank-fields toast.
        type(thw, R.id.msg, "Read chapter 4.");
        click(thw, R.id.submit);
        assertEquals("DueDate/message Fields cannot be blank", ShadowToast.getTextOfLatestToast());
        Activity tra = tile(home, R.string.teacher_remarks);
        rows(tra, R.id.subBatchTable, 2);
        click(tra, R.id.submit);
        Activity trs = follow(tra);
        // The remark screen lists two students for this sub-batch.
        TableLayout students = rows(trs, R.id.studentTable, 2);
        tick(students, 0);
        tick(students, 0); // an untick with select-all off leaves select-all working
        click(trs, R.id.selectAll);
        assertTrue(checked(students, 0) && checked(students, 1));
        // A title without a description is refused, and no next screen is started.
        type(trs, R.id.titlemsg, "No description");
        click(trs, R.id.submit);
        assertEquals("Title/Description Fields cannot be blank", ShadowToast.getTextOfLatestToast());
        assertNull(AppTestSupport.nextStarted(trs));
    }

    // ---- helpers

    /** Picks Physics, then Mathematics again: the sub-batch rows come anew each time. */
    private static void reselect(Activity activity, TableLayout subBatches) throws Exception {
        // Uses subject index 1 and then 0. Before each change the first row is remembered, and the
        // wait below compares by identity. Rows rebuilt with the same content still count as new.
        for (int subject : new int[]{1, 0}) {
            View row = subBatches.getChildAt(0);
            ((Spinner) activity.findViewById(R.id.subject)).setSelection(subject);
            waitUntil(() -> subBatches.getChildAt(0) != row);
        }
    }

    /** Taps Choose; the device's file chooser hands back this URI. */
    private static void choose(Activity thw, String uri) {
        // The Choose button must launch a chooser intent. The test then returns RESULT_OK with the
        // URI as the result data, as the picker would.
        click(thw, R.id.choose);
        Intent chooser = shadowOf(thw).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(thw).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse(uri)));
    }

    private static Activity selectStudent(int title, String subBatchId) {
        // Supplies the extras the screen reads: the title resource, background colour, image and
        // the sub-batch id whose students are listed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectStudentActivity.class)
                .putExtra("titleText", title).putExtra("backgroundColor", R.color.my_assignment)
                .putExtra("imageResource", R.drawable.mynotice).putExtra("subBatchId", subBatchId);
        return AppTestSupport.start(SelectStudentActivity.class, intent);
    }

    /** The students that the stand-in server stored for the notice with this heading. */
    private static String sentTo(String heading) throws Exception {
        // Scans the stored notices array. path returns a missing node instead of null, so a row
        // without a heading reads as empty text. The method returns null when no heading matches.
        for (JsonNode row : AppTestSupport.server().data().path("notices")) {
            // toString renders the students field as JSON, so the result reads like "[101]".
            if (row.path("noticeHeading").asText().equals(heading)) return row.path("students").toString();
        }
        return null;
    }

    private static TableLayout rows(Activity activity, int id, int count) throws Exception {
        TableLayout table = activity.findViewById(id);
        // Waits for an exact count. A table that grows past count, or never reaches it, makes the
        // wait time out rather than pass.
        waitUntil(() -> table.getChildCount() == count);
        return table;
    }

    /**
     * The third cell (index 2) of each row is the checkbox. performClick toggles it, so calling
     * tick twice on a row unticks it.
     */
    private static void tick(TableLayout table, int row) {
        ((TableRow) table.getChildAt(row)).getChildAt(2).performClick();
    }

    private static boolean checked(TableLayout table, int row) {
        return ((CheckBox) ((TableRow) table.getChildAt(row)).getChildAt(2)).isChecked();
    }

    /**
     * The click opens the picker, which must be the newest dialog. The date is set and the
     * positive button pressed, then the main looper is idled so the screen's date handling runs
     * before the caller continues.
     */
    private static void pickDate(Activity activity, int id, int year, int month, int day) {
        click(activity, id);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Works like pickDate, but for a TimePickerDialog with an hour and minute.
     */
    private static void pickTime(Activity activity, int id, int hour, int minute) {
        click(activity, id);
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The texts shown under the view, each followed by "|". */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // Hidden views are included here: no visibility check is made before a text is added.
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
