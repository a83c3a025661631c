/*
 * Drives the time-table, event and attendance screens through the running app under Robolectric.
 * Each test signs in with a student or parent account and opens a screen from a home tile. It then
 * waits for the server's answers to fill a list and compares the list's joined text or colours.
 * Lists load asynchronously, so every check that depends on them sits behind waitUntil, which
 * polls until its condition holds. The Config fixes the screen at 360 by 800 dp, so rows and
 * calendar pages are laid out and their child counts can be asserted.
 */
package com.obririo.edu.bus;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obririo.edu.bus.activity.AttendanceActivity;
import com.obririo.edu.bus.activity.EventActivity;
import com.obririo.edu.bus.activity.ExamTimeTableActivity;
import com.obririo.edu.bus.activity.ExpMainActivity;
import com.obririo.edu.bus.activity.RegularTimeTableActivity;
import com.obririo.edu.bus.activity.ShowEventsActivity;
import com.obririo.edu.bus.activity.TimeTableActivity;
import com.obririo.edu.bus.views.DefaultMarkView;
import com.obririo.edu.bus.vo.MarkedDates;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static com.obririo.edu.bus.AppTestSupport.downloads;
import static com.obririo.edu.bus.AppTestSupport.fetch;
import static com.obririo.edu.bus.AppTestSupport.find;
import static com.obririo.edu.bus.AppTestSupport.home;
import static com.obririo.edu.bus.AppTestSupport.pickDay;
import static com.obririo.edu.bus.AppTestSupport.tap;
import static com.obririo.edu.bus.AppTestSupport.texts;
import static com.obririo.edu.bus.AppTestSupport.tile;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Time tables, events and attendance, from the login screen against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class TimetableEventAttendanceJobsTest {

    /**
     * The ARGB colour an Absent status must be drawn in; Present is checked against 0xFF212121
     * inline.
     */
    private static final int RED = 0xFFD32F2F;

    /**
     * Opens Regular from the time-table menu and picks the month's first Monday, which must show
     * two periods. It then steps back to a Sunday, which must empty the list and toast the no-data
     * message.
     */
    @Test
    public void regularTimetableShowsThePeriodsOfThePickedWeekday() throws Exception {
        Activity menu = tile(home("asha@school.test", "student123", -1), R.string.timeTable);
        assertTrue(menu instanceof TimeTableActivity);
        AppTestSupport.click(menu, R.id.btnRegular);
        final RegularTimeTableActivity regular = (RegularTimeTableActivity) AppTestSupport.follow(menu);
        Calendar day = Calendar.getInstance();
        // From the 1st, the loop steps forward until Monday; e.g. if the 1st is a Thursday, it
        // stops on the 5th.
        day.set(Calendar.DAY_OF_MONTH, 1);
        while (day.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) day.add(Calendar.DAY_OF_MONTH, 1);
        pickDay(regular, R.id.activity_main_view_custom_calendar, day);
        final ListView list = (ListView) regular.findViewById(R.id.list);
        // Waiting for exactly two children means the Monday's periods have arrived and been laid
        // out, not just that the adapter exists.
        AppTestSupport.waitUntil(() -> list.getChildCount() == 2);
        assertEquals("Mathematics 09:00 AM - 09:45 AM Physics 10:00 AM - 10:45 AM", texts(list));

        // A Sunday has no periods: the list is cleared and the app says so.
        day.add(Calendar.DAY_OF_MONTH, -1);
        // One day before the month's first Monday is always a Sunday, falling in the previous
        // month when that Monday is the 1st.
        pickDay(regular, R.id.activity_main_view_custom_calendar, day);
        // The toast is awaited before the count is checked, so the zero shows the two Monday rows
        // were removed and not merely left behind.
        AppTestSupport.waitUntil(() -> regular.getString(R.string.no_data_found).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list.getAdapter().getCount());
    }

    /**
     * Checks the first exam row three ways: Download, View with no PDF app, and View with one
     * installed. It then checks that a recycled row has Download enabled again.
     */
    @Test
    public void examTimetablePdfDownloadsAndOpens() throws Exception {
        Activity menu = tile(home("asha@school.test", "student123", -1), R.string.timeTable);
        AppTestSupport.click(menu, R.id.btnExam);
        final ExamTimeTableActivity exam = (ExamTimeTableActivity) AppTestSupport.follow(menu);
        final ListView list = (ListView) exam.findViewById(R.id.list);
        AppTestSupport.waitUntil(() -> list.getChildCount() > 0);
        View row = list.getChildAt(0);
        assertEquals("Term 2 Examination", ((TextView) row.findViewById(R.id.examTTText)).getText().toString());
        // The expected URL and bytes come from the server itself, so the assertions compare
        // against what it really serves.
        String pdf = AppTestSupport.server().filesBase() + "docs/schedule.pdf";
        byte[] bytes = AppTestSupport.server().file("docs/schedule.pdf");

        // Download: the device fetches the request into the Attachment folder.
        row.findViewById(R.id.downloadButton).performClick();
        // Count minus one is the request just enqueued, whatever earlier steps added.
        DownloadManager.Request download = downloads().getRequest(downloads().getRequestCount() - 1);
        assertEquals(pdf, shadowOf(download).getUri().toString());
        // Comparing the fetched bytes with the served file checks the content, not only the URL.
        assertArrayEquals(bytes, fetch(download));
        // Only the tail is matched, so the storage root may differ between runs.
        assertTrue(shadowOf(download).getDestination().getPath().endsWith("/Attachment/schedule.pdf"));

        // View with no PDF app: the screen offers to open it online.
        AppTestSupport.offersOnline(exam, row.findViewById(R.id.viewButton), pdf);

        // View: an installed PDF viewer; the device finishes the download and tells the app.
        ComponentName viewer = new ComponentName("pdf.viewer", "pdf.viewer.View");
        // An implicit ACTION_VIEW intent resolves only to an activity whose filter has the DEFAULT
        // category and the matching MIME type, so all three are needed for the viewer to count as
        // installed.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("application/pdf");
        shadowOf(exam.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(exam.getPackageManager()).addIntentFilterForActivity(viewer, filter);
        row.findViewById(R.id.viewButton).performClick();
        // This value serves both as the request index and as the broadcast's download id, so it
        // must equal the id the app received when it enqueued.
        long id = downloads().getRequestCount() - 1;
        DownloadManager.Request view = downloads().getRequest(id);
        assertEquals(pdf, shadowOf(view).getUri().toString());
        assertArrayEquals(bytes, fetch(view));
        // The status is set before ACTION_DOWNLOAD_COMPLETE is sent, as on a device, so the app
        // sees a finished download when it is told.
        shadowOf(view).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // The one-element array lets the lambda store the started intent, since a lambda can
        // capture only effectively final locals.
        final Intent[] open = new Intent[1];
        AppTestSupport.waitUntil(() -> (open[0] = AppTestSupport.nextStarted(exam)) != null);
        assertEquals(Intent.ACTION_VIEW, open[0].getAction());
        assertEquals("application/pdf", open[0].getType());
        // The file is handed over as the app's file-provider content URI, not as a file path,
        // which another app could not open.
        assertEquals("content://com.obririo.edu.bus.fileprovider/docs/schedule.pdf", open[0].getData().toString());

        // The row's view, its Download tapped, recycled for the next timetable: Download is enabled.
        assertTrue(list.getAdapter().getView(1, row, list).findViewById(R.id.downloadButton).isEnabled());
    }

    /**
     * Pages the event calendar to March 2024, checks which days are marked, and opens the day view
     * from a marked day. That view must list both of the day's events and then switch to the
     * single event of the 25th.
     */
    @Test
    public void eventCalendarMarksEventDaysAndShowsTheEventsOfAPickedDay() throws Exception {
        Activity home = home("parent@school.test", "parent123", 0);
        // Counted before the calendar opens, so the later assertion measures only the observers
        // its pages add.
        int observers = MarkedDates.getInstance().countObservers();
        final ExpMainActivity calendar = (ExpMainActivity) tile(home, R.string.event);
        final ViewPager pager = (ViewPager) calendar.findViewById(R.id.calendarPager);
        // Item 500 is the current month and each lower item is one month earlier; e.g. fourteen
        // months after March 2024, monthsBack gives 12 + 2 = 14 and the item is 486.
        pager.setCurrentItem(500 - monthsBack(2024, Calendar.MARCH), false);
        // Day 8 can be drawn before the marks arrive, so the wait also requires its cell to sit
        // inside a DefaultMarkView.
        AppTestSupport.waitUntil(() -> find(page(pager), "8") != null && find(page(pager), "8").getParent() instanceof DefaultMarkView);
        // Each page the pager still holds must add exactly one observer, so pages dropped while
        // paging must have unregistered.
        assertEquals("only the pages kept observe the marks", observers + pager.getChildCount(), MarkedDates.getInstance().countObservers());
        assertEquals("March 2024", ((TextView) calendar.findViewById(R.id.monthTitle)).getText().toString());
        // The 9th has no event, so its cell stays unmarked.
        assertFalse(find(page(pager), "9").getParent() instanceof DefaultMarkView);
        tap(find(page(pager), "8"));
        final EventActivity events = (EventActivity) AppTestSupport.follow(calendar);

        Calendar day = Calendar.getInstance();
        day.set(2024, Calendar.MARCH, 8);
        pickDay(events, R.id.activity_main_view_custom_calendar1, day);
        final ListView list = (ListView) events.findViewById(R.id.eventlist);
        // The adapter is set only once the day's events arrive, so it is checked for null before
        // it is counted.
        AppTestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("both of the day's events show under the calendar",
                "Science Fair Type: Event Date: Mar 08, 2024 Time: 10:00 AM Projects by classes VIII to X in the main hall."
                + " Parents Meeting Type: Meeting Date: Mar 08, 2024 Time: 2:00 PM Class teachers meet parents in each classroom.",
                texts(list));

        tap(find(events.findViewById(R.id.activity_main_view_custom_calendar1), "25"));
        // The wait also checks the text, so it ends on the 25th's data and not on whatever single
        // row the list held before.
        AppTestSupport.waitUntil(() -> list.getChildCount() == 1 && texts(list).contains("Holi"));
        assertEquals("Holi Type: Holiday Date: Mar 25, 2024 School closed.", texts(list));
    }

    /**
     * All events appear only after the showevents button is pressed. The three rows must fit the
     * 800 dp screen, because RecyclerView lays out only visible children.
     */
    @Test
    public void showEventsListsAllTheInstitutesEvents() throws Exception {
        Activity calendar = tile(home("parent@school.test", "parent123", 0), R.string.event);
        AppTestSupport.click(calendar, R.id.allEvents);
        ShowEventsActivity show = (ShowEventsActivity) AppTestSupport.follow(calendar);
        AppTestSupport.click(show, R.id.showevents);
        final RecyclerView list = (RecyclerView) show.findViewById(R.id.list1);
        AppTestSupport.waitUntil(() -> list.getChildCount() == 3);
        assertEquals("Science Fair Type: Event Date: Mar 08, 2024 Time: 10:00 AM Projects by classes VIII to X in the main hall."
                + " Parents Meeting Type: Meeting Date: Mar 08, 2024 Time: 2:00 PM Class teachers meet parents in each classroom."
                + " Holi Type: Holiday Date: Mar 25, 2024 School closed.", texts(list));
    }

    @Test
    public void attendanceOfAPickedDayShowsAbsentInRed() throws Exception {
        // Picks March 4 on the attendance calendar, checks the colours of Absent and Present, then
        // rebinds the red row's view for the Present row.
        AttendanceActivity attendance = (AttendanceActivity) tile(home("parent@school.test", "parent123", 0), R.string.attendance);
        Calendar day = Calendar.getInstance();
        day.set(2024, Calendar.MARCH, 4);
        pickDay(attendance, R.id.activity_main_view_custom_calendar, day);
        final ListView list = (ListView) attendance.findViewById(R.id.list);
        // Rows that other tests post for this day may show too.
        AppTestSupport.waitUntil(() -> list.getChildCount() >= 2);
        // The whole list text is the failure message, and contains is used instead of equals
        // because other tests may add rows for this day.
        assertTrue(texts(list), texts(list).contains("Mathematics - Lecture Present Physics - Practical Absent"));
        TextView absent = find(list, "Absent");
        TextView present = find(list, "Present");
        assertEquals(RED, absent.getCurrentTextColor());
        assertEquals(0xFF212121, present.getCurrentTextColor());

        // The red row's view, recycled for the Present row, is no longer red.
        View recycled = list.getAdapter().getView(list.getPositionForView(present), (View) absent.getParent(), list);
        assertEquals("Present", ((TextView) recycled.findViewById(R.id.attendance_status)).getText().toString());
        assertEquals(0xFF212121, ((TextView) recycled.findViewById(R.id.attendance_status)).getCurrentTextColor());
    }

    // ---- helpers

    private static int monthsBack(int year, int month) {
        // Whole months from the given year and 0-based month up to now; e.g. from March to May of
        // the following year it gives 12 + 4 − 2 = 14.
        Calendar now = Calendar.getInstance();
        return (now.get(Calendar.YEAR) - year) * 12 + now.get(Calendar.MONTH) - month;
    }

    /** The ViewPager's page in view. */
    private static View page(ViewPager pager) {
        // Pages sit side by side, so the one in view is the child whose left edge equals the
        // pager's scroll offset. The result is null if no child lines up, as can happen
        // mid-scroll.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        }
        return null;
    }
}
