/*
 * Robolectric tests that drive the student's notes and video screens against the test server. The
 * course helper logs in, taps a dashboard tile and picks a course row, and firstChapter expands
 * the first chapter of the resulting list. The notes test acts as the device's DownloadManager
 * through deliverLastDownload, which copies each requested URL to its destination and broadcasts
 * completion, so the View and Download buttons can be checked against the served bytes. The video
 * tests start VideoActivity through play and check the cache icon and both progress values. The
 * last test checks that chapters load while offline and that a second course reads its own data.
 */
package com.obririo.edu.bus;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.danikula.videocache.HttpProxyCacheServer;
import com.obririo.edu.bus.activity.VideoActivity;
import com.obririo.edu.bus.applications.App;
import com.obririo.edu.bus.util.EduAppConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 9: My Notes (View through the PDF viewer, Download to Attachment/) and My Video Lectures. */
@RunWith(RobolectricTestRunner.class)
public class NotesVideosJobsTest {

    /**
     * Set before each test; deliverLastDownload broadcasts on it, and the tests read its package
     * manager, cache folder and started activities through its shadow.
     */
    private Application app;

    @Before
    public void device() throws Exception {
        // The returned server is discarded here; the call only runs before the application is
        // read.
        AppTestSupport.server();
        app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted before any screen opens, as on a device where the
        // user has already allowed storage access.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Logs in as the student, taps the dashboard tile (list, tile) and the course row named course. */
    static Activity course(int list, int tile, String course) throws Exception {
        Activity home = AppTestSupport.home("asha@school.test", "student123", -1);
        ((ListView) home.findViewById(list)).getChildAt(0).findViewById(tile).performClick();
        // follow returns the screen that the tile click opened; its list is expected to hold
        // exactly two course rows, which the loop below counts on.
        Activity courses = AppTestSupport.follow(home);
        final ListView rows = (ListView) courses.findViewById(R.id.list);
        // The loop reads child views by index, so it must wait until both rows are laid out.
        AppTestSupport.waitUntil(() -> rows.getChildCount() == 2);
        for (int i = 0; i < 2; i++) {
            // Only the row whose title equals course is clicked, with i passed as both position
            // and id; a title that matches no row clicks nothing.
            if (text(rows.getChildAt(i), R.id.course_title).equals(course)) rows.performItemClick(rows.getChildAt(i), i, i);
        }
        return AppTestSupport.follow(courses);
    }

    /** The expanded first chapter of a chapters screen: its heading row, then its first child row. */
    static View[] firstChapter(Activity screen, int listId) throws Exception {
        final ExpandableListView list = (ExpandableListView) screen.findViewById(listId);
        // Until the adapter is set there is no group to expand.
        AppTestSupport.waitUntil(() -> list.getExpandableListAdapter() != null);
        list.expandGroup(0);
        // Waiting for two children ensures that the heading at index 0 and its first note at index
        // 1 both exist before they are returned.
        AppTestSupport.waitUntil(() -> list.getChildCount() >= 2);
        return new View[]{list.getChildAt(0), list.getChildAt(1)};
    }

    /**
     * Throws ClassCastException if the view with this id is not a TextView, and
     * NullPointerException if parent has no such view.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * The server's bytes at this path are the expected content of every downloaded or cached copy.
     */
    private static byte[] served(String path) throws Exception {
        return AppTestSupport.server().file(path);
    }

    /** Plays the device's DownloadManager for the last request: fetches its URL to its destination and announces it. */
    private File deliverLastDownload() throws Exception {
        ShadowDownloadManager dm = AppTestSupport.downloads();
        // Ids are taken as the request count minus one: after the second click the count is 2 and
        // the id is 1.
        long id = dm.getRequestCount() - 1;
        ShadowDownloadManager.ShadowRequest request = Shadow.extract(dm.getRequest(id));
        File file = new File(request.getDestination().getPath());
        // Files.copy fails if the parent folder is missing or the target already exists, so the
        // folders are made first and each request must name a fresh path.
        file.getParentFile().mkdirs();
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            Files.copy(in, file.toPath());
        }
        // The status is set before the broadcast so that anything querying this id on receipt sees
        // a finished download.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        AppTestSupport.waitUntil(() -> true);
        return file;
    }

    /**
     * Covers the View button's cached copy and the PDF intent it starts, the Download button's
     * copy in Attachment, and second clicks that find both copies already present.
     */
    @Test
    public void notesViewOpensThePdfAndDownloadSavesIt() throws Exception {
        // The device has a PDF viewer.
        ComponentName viewer = new ComponentName("pdf.viewer", "pdf.viewer.View");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter pdf = new IntentFilter(Intent.ACTION_VIEW);
        pdf.addCategory(Intent.CATEGORY_DEFAULT);
        pdf.addDataType("application/pdf");
        // A viewer that accepts ACTION_VIEW for application/pdf is registered so that the app's
        // view intent has an activity to resolve to.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, pdf);

        Activity chapters = course(R.id.list, R.id.activity1Layout, "Mathematics");
        View[] rows = firstChapter(chapters, R.id.notesChapterExpList);
        assertEquals("Mathematics", text(chapters.findViewById(R.id.ll_layout), R.id.tv_subjectTitle));
        assertNotNull(((ImageView) chapters.findViewById(R.id.iv_subjectIcon)).getDrawable()); // the downloaded icon
        assertEquals("Algebra", text(rows[0], R.id.heading));
        assertEquals("Algebra Basics", text(rows[1], R.id.note_content_text));

        rows[1].findViewById(R.id.btn_view).performClick();
        File doc = deliverLastDownload();
        // The same name, filesnotesalgebra.pdf, is expected in the cache, in the content URI and
        // in the Attachment folder, so all three must be changed together.
        assertEquals(new File(app.getExternalCacheDir(), "docs/filesnotesalgebra.pdf"), doc);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        assertEquals("content://com.obririo.edu.bus.fileprovider/docs/filesnotesalgebra.pdf", open.getData().toString());
        // Without the read-grant flag the external viewer could not open the content URI.
        assertTrue((open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading through the content resolver checks that the URI maps back to the cached file
        // and that the file holds the served bytes.
        try (InputStream in = app.getContentResolver().openInputStream(open.getData())) {
            assertArrayEquals(served("notes/algebra.pdf"), readAll(in));
        }

        rows[1].findViewById(R.id.btn_download).performClick();
        File saved = deliverLastDownload();
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Attachment/filesnotesalgebra.pdf"), saved);
        assertArrayEquals(served("notes/algebra.pdf"), Files.readAllBytes(saved.toPath()));

        // Both copies are on the device now: View opens the cached one at once, Download says it is there.
        rows[1].findViewById(R.id.btn_view).performClick();
        // The second View click opens the same URI without a new download.
        assertEquals(open.getData(), shadowOf(app).getNextStartedActivity().getData());
        rows[1].findViewById(R.id.btn_download).performClick();
        // The count is still 2, so the second Download click made no request.
        assertEquals(2, AppTestSupport.downloads().getRequestCount());
        assertEquals("File is already downloaded. Please click on view button to view it..", ShadowToast.getTextOfLatestToast());

        // The row's view, recycled for the chapter's next note, has Download enabled.
        ExpandableListView list = (ExpandableListView) chapters.findViewById(R.id.notesChapterExpList);
        // getChildView is given rows[1] as the view to reuse, but for child 1 of chapter 0; the
        // Download button of the reused row must be enabled for that next note.
        assertTrue(list.getExpandableListAdapter().getChildView(0, 1, true, rows[1], list).findViewById(R.id.btn_download).isEnabled());
    }

    /** Starts VideoActivity as the device would; its VideoView reports no duration (-1) until the video is prepared. */
    private static VideoActivity play(Intent intent) {
        ActivityController<VideoActivity> c = Robolectric.buildActivity(VideoActivity.class, intent).create();
        ShadowVideoView video = shadowOf((VideoView) c.get().findViewById(R.id.VideoView));
        // The duration is set after create but before start and resume, so code that runs during
        // those steps sees -1.
        video.setDuration(-1);
        return c.start().resume().visible().get();
    }

    private static int icon(Activity video) {
        // The resource id the cache status image was built from, compared with the two cloud
        // drawables.
        return shadowOf(((ImageView) video.findViewById(R.id.cacheStatusImageView)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void videoPlaysThroughTheCacheWhoseIconAndProgressShowHowMuchIsCached() throws Exception {
        Activity chapters = course(R.id.list2, R.id.activityLayout2, "Mathematics");
        View[] rows = firstChapter(chapters, R.id.videoChapterExpList);
        assertEquals("Algebra", text(rows[0], R.id.heading));
        assertEquals("Algebra Introduction", text(rows[1], R.id.video_content_text));
        rows[1].performClick();
        Intent intent = AppTestSupport.nextStarted(chapters);
        // The stream URL travels in an extra whose key is the app's path string resource.
        String url = intent.getStringExtra(app.getString(R.string.path));
        assertEquals(AppTestSupport.server().filesBase() + "videos/algebra.mp4", url);
        HttpProxyCacheServer proxy = App.getProxy(app);
        // A copy cached by an earlier test is deleted so that this run starts uncached; the proxy
        // URL's path is treated as the cache file's path.
        if (proxy.isCached(url)) new File(Uri.parse(proxy.getProxyUrl(url)).getPath()).delete(); // another test's cache

        final VideoActivity first = play(intent); // not cached yet: it streams the URL while the cache fills
        // While nothing is cached, the VideoView is given the remote URL itself and not a proxy
        // URL.
        assertEquals(url, shadowOf((VideoView) first.findViewById(R.id.VideoView)).getVideoPath());
        final ProgressBar bar = (ProgressBar) first.findViewById(R.id.progressBar);
        // Secondary progress is the cached share from 0 to 100; 100 means the whole file is
        // cached.
        AppTestSupport.waitUntil(() -> bar.getSecondaryProgress() == 100);
        assertEquals(R.drawable.ic_cloud_done, icon(first));
        VideoView view = (VideoView) first.findViewById(R.id.VideoView);
        shadowOf(view).setDuration(4000); // the device prepares the video and plays it to 1 s
        shadowOf(view).getOnPreparedListener().onPrepared(null);
        assertTrue(view.isPlaying());
        view.seekTo(1000);
        // With a duration of 4000 ms, a position of 1000 ms is 1000 / 4000 = 25 percent, the
        // primary progress expected after half a second of idling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(25, bar.getProgress());

        // A second start finds the cache full at once: the done icon, full secondary progress, and
        // a path to a local file whose bytes match the served video.
        VideoActivity again = play(intent);
        assertEquals(R.drawable.ic_cloud_done, icon(again));
        assertEquals(100, ((ProgressBar) again.findViewById(R.id.progressBar)).getSecondaryProgress());
        String path = shadowOf((VideoView) again.findViewById(R.id.VideoView)).getVideoPath();
        assertArrayEquals(served("videos/algebra.mp4"), Files.readAllBytes(new File(Uri.parse(path).getPath()).toPath()));
    }

    @Test
    public void videoThatCannotBeCachedShowsTheDownloadIcon() throws Exception {
        String url = AppTestSupport.server().filesBase() + "videos/missing.mp4";
        // The file cannot be fetched, so the icon stays on download, nothing is shown as cached,
        // and the VideoView plays the remote URL.
        VideoActivity video = play(new Intent(app, VideoActivity.class).putExtra(app.getString(R.string.path), url));
        assertEquals(R.drawable.ic_cloud_download, icon(video));
        assertEquals(0, ((ProgressBar) video.findViewById(R.id.progressBar)).getSecondaryProgress());
        assertEquals(url, shadowOf((VideoView) video.findViewById(R.id.VideoView)).getVideoPath());
    }

    /** The mend: a course's chapters are cached under the key they are read with, one key per course. */
    @Test
    public void notesChaptersOpenOfflineFromTheirCoursesCache() throws Exception {
        Activity first = course(R.id.list, R.id.activity1Layout, "Mathematics");
        firstChapter(first, R.id.notesChapterExpList);
        String port = System.getProperty("app.probe.port");
        // Pointing the probe port at 1 makes the app find no network; the old value is restored in
        // finally so that later tests run online.
        System.setProperty("app.probe.port", "1"); // the device goes offline
        try {
            // Rebuilt from the same intent while offline, the screen must show the heading that
            // the first visit stored.
            Activity again = Robolectric.buildActivity(first.getClass(), first.getIntent()).setup().get();
            assertEquals("Algebra", text(firstChapter(again, R.id.notesChapterExpList)[0], R.id.heading));
        } finally {
            System.setProperty("app.probe.port", port);
        }
        // The same screen with COURSE_ID 12 must show that course's own first chapter and not the
        // chapters stored for the course opened first.
        Intent physics = new Intent(first.getIntent()).putExtra(EduAppConstants.COURSE_ID, "12");
        Activity other = Robolectric.buildActivity(first.getClass(), physics).setup().get();
        assertEquals("Motion", text(firstChapter(other, R.id.notesChapterExpList)[0], R.id.heading));
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] b = new byte[8192];
        // Reads in 8 KB chunks until read returns -1 at end of stream; a 0 result, which read
        // gives only for an empty buffer, also stops the loop.
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toByteArray();
    }
}
