/*
 * Tests the homework, notice and gallery screens from login onward on a tall phone. Each test
 * opens a dashboard tile, waits for its rows, checks their text and then checks View and Download
 * through the DownloadManager shadow's recorded requests and the started activities. Homework is
 * reached through a chooser screen and then a day picked on its calendar. viewAndDownload
 * registers an activity that views PDFs, completes the download by broadcast and checks the opened
 * intent. The gallery test compares unzipped picture files with their zip entries and swipes
 * through the pager.
 */
package com.obririo.edu.bus;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.obririo.edu.bus.activity.GalleryPictureActivity;
import com.obririo.edu.bus.activity.ViewImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.springframework.util.StreamUtils;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.zip.ZipFile;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 10: My HomeWork, My Notice and the Gallery, from the login screen against the stand-in server.
 * The device is a tall phone: with this host's text sizes the homework calendar takes 540dp, above the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class HomeworkNoticeGalleryJobsTest {

    /**
     * URL of the PDF that the attached homework and the meeting notice point to, set again before
     * each test from the server's files base.
     */
    private String pdf;

    @Before
    public void device() throws Exception {
        pdf = AppTestSupport.server().filesBase() + "docs/schedule.pdf";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void homeworkGivenOnAPickedDayShowsItsAttachmentToViewAndDownload() throws Exception {
        // Homework listed by given date on a picked day, which has one row with an attachment.
        ListView list = homework(R.id.givenDate, 2024, Calendar.MARCH, 5);
        assertEquals("Physics Given: Mar 05, 2024 Submit by: Mar 07, 2024"
                + " Read the motion notes and answer the worksheet. Attachments Download View", texts(list));
        // The first row's View and Download buttons are checked against the schedule PDF.
        viewAndDownload(list.getChildAt(0), R.id.viewButton, R.id.downloadButton);
    }

    /** A row recycled from homework without an attachment shows the buttons again and acts on its new homework. */
    @Test
    public void recycledHomeworkRowActsOnItsNewHomework() throws Exception {
        // Listed by submission date, the picked day has one row, the mathematics homework, which
        // has no attachment.
        final ListView list = homework(R.id.submissionDate, 2024, Calendar.MARCH, 6);
        View mathematics = list.getChildAt(0);
        assertEquals("Mathematics Given: Mar 04, 2024 Submit by: Mar 06, 2024 Solve exercise 2.1, questions 1 to 10.",
                texts(mathematics));
        // Tapping a day label in the calendar reloads the list; the wait ends when the single row
        // is the physics homework.
        tap(find(list.getRootView().findViewById(R.id.activity_main_view_custom_calendar), "7"));
        AppTestSupport.waitUntil(() -> list.getChildCount() == 1 && texts(list).startsWith("Physics"));

        // Passing the old mathematics view as convertView forces a recycle; its Download must be
        // visible and add exactly one request for the PDF.
        View row = list.getAdapter().getView(0, mathematics, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.downloadButton).getVisibility());
        int before = downloads().getRequestCount();
        row.findViewById(R.id.downloadButton).performClick();
        assertEquals(before + 1, downloads().getRequestCount());
        assertEquals(pdf, shadowOf(downloads().getRequest(downloads().getRequestCount() - 1)).getUri().toString());

        // Recycled once more, for the homework due on the 8th: its Download is enabled again.
        tap(find(list.getRootView().findViewById(R.id.activity_main_view_custom_calendar), "8"));
        AppTestSupport.waitUntil(() -> texts(list).startsWith("Chemistry"));
        // Bound once more, for the chemistry homework, the same view's Download must be enabled.
        assertTrue(list.getAdapter().getView(0, row, list).findViewById(R.id.downloadButton).isEnabled());
    }

    @Test
    public void noticesShowTheirAttachmentToViewAndDownload() throws Exception {
        Activity notices = tile(home("parent@school.test", "parent123", 0), R.string.my_notice);
        final ListView list = (ListView) notices.findViewById(R.id.list);
        // The notice list is ready once both notices are laid out.
        AppTestSupport.waitUntil(() -> list.getChildCount() == 2);
        // A row is found through the parent of the view that shows its title.
        View meeting = (View) find(list, "Parent-Teacher Meeting").getParent();
        assertEquals("Parent-Teacher Meeting The meeting is on Saturday at 10 am in room 12. Attachments Download View",
                texts(meeting));
        viewAndDownload(meeting, R.id.btnView, R.id.btnDownload);

        // A notice without an attachment downloads nothing.
        int before = downloads().getRequestCount();
        View annual = (View) find(list, "Annual Day").getParent();
        annual.findViewById(R.id.btnDownload).performClick();
        // Download on a notice without an attachment only shows a toast and adds no request.
        assertEquals("There is no attachment", ShadowToast.getTextOfLatestToast());
        assertEquals(before, downloads().getRequestCount());

        // Its row's view, recycled for the meeting, shows the Attachments label and Download enabled.
        View recycled = list.getAdapter().getView(list.getPositionForView(meeting), annual, list);
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.attachments).getVisibility());
        assertTrue(recycled.findViewById(R.id.btnDownload).isEnabled());
    }

    /** Refused the storage permission, notices and homework download nothing; granted at the prompt, homework downloads. */
    @Test
    public void downloadWaitsForTheStoragePermission() throws Exception {
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Permissions are denied before login, so each screen finds them denied and prompts.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
        int before = downloads().getRequestCount();
        Activity notices = tile(home("parent@school.test", "parent123", 0), R.string.my_notice);
        final ListView rows = (ListView) notices.findViewById(R.id.list);
        AppTestSupport.waitUntil(() -> rows.getChildCount() == 2);
        // answer denies the notices screen's prompt; the Download click that follows must add no
        // request.
        answer(notices, PackageManager.PERMISSION_DENIED);
        ((View) find(rows, "Parent-Teacher Meeting").getParent()).findViewById(R.id.btnDownload).performClick();

        final ListView list = homework(R.id.givenDate, 2024, Calendar.MARCH, 5);
        Activity homework = (Activity) list.getContext();
        // The homework screen's prompt is denied as well; the request count must still equal the
        // starting count.
        answer(homework, PackageManager.PERMISSION_DENIED);
        list.getChildAt(0).findViewById(R.id.downloadButton).performClick();
        assertEquals(before, downloads().getRequestCount());

        // Another day shows the chemistry homework; once the permission is granted and the prompt
        // answered, its Download adds one request.
        tap(find(homework.findViewById(R.id.activity_main_view_custom_calendar), "6"));
        AppTestSupport.waitUntil(() -> texts(list).startsWith("Chemistry"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        answer(homework, PackageManager.PERMISSION_GRANTED);
        list.getChildAt(0).findViewById(R.id.downloadButton).performClick();
        assertEquals(before + 1, downloads().getRequestCount());
    }

    /** With no PDF app, View on a note, a homework and a notice offers the online viewer, and Yes opens it. */
    @Test
    public void viewWithNoPdfAppOffersTheOnlineViewer() throws Exception {
        // Reuses the notes helpers: the Mathematics notes course and the second view returned for
        // its first chapter.
        Activity notes = NotesVideosJobsTest.course(R.id.list, R.id.activity1Layout, "Mathematics");
        View note = NotesVideosJobsTest.firstChapter(notes, R.id.notesChapterExpList)[1];
        // offersOnline receives the screen, the View button and the file URL that the viewer offer
        // must use.
        AppTestSupport.offersOnline(notes, note.findViewById(R.id.btn_view), AppTestSupport.server().filesBase() + "notes/algebra.pdf");

        ListView homework = homework(R.id.givenDate, 2024, Calendar.MARCH, 5);
        AppTestSupport.offersOnline((Activity) homework.getContext(), homework.getChildAt(0).findViewById(R.id.viewButton), pdf);

        Activity notices = tile(home("parent@school.test", "parent123", 0), R.string.my_notice);
        final ListView list = (ListView) notices.findViewById(R.id.list);
        AppTestSupport.waitUntil(() -> find(list, "Parent-Teacher Meeting") != null);
        AppTestSupport.offersOnline(notices, ((View) find(list, "Parent-Teacher Meeting").getParent()).findViewById(R.id.btnView), pdf);
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi") // a 1080 x 2340 phone
    public void galleryEventOpensItsUnzippedPicturesToSwipeThrough() throws Exception {
        Activity gallery = tile(home("parent@school.test", "parent123", 0), R.string.gallery);
        final ListView events = (ListView) gallery.findViewById(R.id.listg);
        AppTestSupport.waitUntil(() -> find(events, "Annual Day 2024") != null);
        find(events, "Annual Day 2024").performClick();
        GalleryPictureActivity pictures = (GalleryPictureActivity) AppTestSupport.follow(gallery);
        GridView grid = (GridView) pictures.findViewById(R.id.gridview);
        // The event's zip yields three pictures; clicking the second opens the viewer at index 1.
        assertEquals(3, grid.getChildCount());
        grid.performItemClick(grid.getChildAt(1), 1, 1);

        ViewImageActivity viewer = (ViewImageActivity) AppTestSupport.follow(pictures);
        // The filepath extra lists the three unzipped files in order.
        String[] paths = viewer.getIntent().getStringArrayExtra("filepath");
        assertEquals("photo1.png photo2.png photo3.png", new File(paths[0]).getName() + " "
                + new File(paths[1]).getName() + " " + new File(paths[2]).getName());
        // The zip is read from a path relative to the working directory, and the second entry must
        // equal the unzipped file byte for byte.
        try (ZipFile zip = new ZipFile("stubs/server/files/gallery/annual_day.zip");
             InputStream photo2 = zip.getInputStream(zip.getEntry("photo2.png"))) {
            assertArrayEquals(StreamUtils.copyToByteArray(photo2), Files.readAllBytes(new File(paths[1]).toPath()));
        }
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.pageView);
        assertEquals(1, pager.getCurrentItem());
        // photo2 is a 4000 x 3000 camera picture: its page holds it sampled down to fit the screen.
        for (int i = 0; i < pager.getChildCount(); i++) {
            assertTrue(((BitmapDrawable) ((ImageView) pager.getChildAt(i)).getDrawable()).getBitmap().getHeight() < 3000);
        }
        swipeLeft(pager);
        // One swipe moves from the second picture to the third.
        assertEquals(2, pager.getCurrentItem());
    }

    // ---- helpers

    /** The student's homework of the chooser button's kind on the picked day; waits for a row. */
    private static ListView homework(int button, int year, int month, int day) throws Exception {
        // Opens the student's homework chooser, follows the chosen button to the calendar screen
        // and picks the day. The wait needs exactly one row, so callers must pick a day with a
        // single homework.
        Activity chooser = tile(home("asha@school.test", "student123", -1), R.string.my_homework);
        AppTestSupport.click(chooser, button);
        Activity homework = AppTestSupport.follow(chooser);
        pickDay(homework, R.id.activity_main_view_custom_calendar, new GregorianCalendar(year, month, day));
        final ListView list = (ListView) homework.findViewById(R.id.list);
        AppTestSupport.waitUntil(() -> list.getChildCount() == 1);
        return list;
    }

    /**
     * View with an installed PDF viewer: the device finishes the download and tells the app, which opens the file.
     * Download: the request saves the file into Attachment/.
     */
    private void viewAndDownload(View row, int view, int download) throws Exception {
        // An activity with an ACTION_VIEW, DEFAULT and application/pdf filter makes a PDF viewer
        // resolvable, so View downloads the file and then opens it.
        ComponentName viewer = new ComponentName("pdf.viewer", "pdf.viewer.View");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("application/pdf");
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, filter);
        byte[] bytes = AppTestSupport.server().file("docs/schedule.pdf");

        row.findViewById(view).performClick();
        // The newest request's id is taken as count minus one, the same index that getRequest
        // reads.
        long id = downloads().getRequestCount() - 1;
        DownloadManager.Request request = downloads().getRequest(id);
        assertEquals(pdf, shadowOf(request).getUri().toString());
        // fetch(request) gets the bytes at the request's URL, which must match the server's file.
        assertArrayEquals(bytes, fetch(request));
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Marks the request successful and broadcasts completion with its id, as the device would
        // when the download finishes.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        final Intent[] open = new Intent[1];
        // Polls until the app starts the viewer activity.
        AppTestSupport.waitUntil(() -> (open[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals("application/pdf", open[0].getType());
        // The file is opened through the app's FileProvider content URI, not a file path.
        assertEquals("content://com.obririo.edu.bus.fileprovider/docs/schedule.pdf", open[0].getData().toString());

        row.findViewById(download).performClick();
        request = downloads().getRequest(downloads().getRequestCount() - 1);
        assertEquals(pdf, shadowOf(request).getUri().toString());
        // Download saves into the Attachment folder under the file's own name.
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/Attachment/schedule.pdf"));
    }

    /** The user's answer to the screen's last permission prompt. */
    private static void answer(Activity screen, int result) {
        ShadowActivity.PermissionsRequest ask = shadowOf(screen).getLastRequestedPermission();
        // Replays the last prompt's request code and permissions, with the same result for two
        // entries, then idles the main looper so the app's response runs.
        screen.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{result, result});
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger drag from right to left across the pager. */
    private static void swipeLeft(ViewPager pager) {
        // The drag goes from 90% to 10% of the width: eight moves of 10% each, 10 ms apart, with
        // the finger lifted at 90 ms; for a 1080 px pager that is from 972 to 108 px, which the
        // test expects to turn the page.
        long t = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        int w = pager.getWidth();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
        for (int i = 1; i <= 8; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, w * (0.9f - i * 0.1f), y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, w * 0.1f, y, 0));
    }
}
