/*
 * Robolectric round-trip tests of PreferenceStorage on the test application's context. Courses
 * saved under one key come back with their id and name, while an unsaved key reads as an empty
 * list. An offline assessment's key set survives a save and read, and a record that was never
 * saved reads as an empty key set.
 */
package com.obririo.edu.bus;

import android.content.Context;

import com.obririo.edu.bus.models.Course;
import com.obririo.edu.bus.models.OfflineAssessment;
import com.obririo.edu.bus.util.PreferenceStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The JSON round trips that the offline caches rest on. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceStorageTest {

    /**
     * Every save and read here uses this one context, so each write is visible to the reads that
     * follow it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void coursesComeBackUnderTheirKeyAndAMissingKeyReadsEmpty() {
        Course course = new Course();
        course.setId("11");
        course.setName("Mathematics");
        course.setImage("http://127.0.0.1/files/images/mathematics.png");
        PreferenceStorage.saveCourses(context, Collections.singletonList(course), "101");

        List<Course> courses = PreferenceStorage.getCourses(context, "101");
        assertEquals(1, courses.size());
        assertEquals("11", courses.get(0).getId());
        assertEquals("Mathematics", courses.get(0).getName());
        // Key 102 was never saved, so the read must return an empty list and not null.
        assertTrue(PreferenceStorage.getCourses(context, "102").isEmpty());
    }

    @Test
    public void offlineAssessmentKeysSurviveAndAMissingRecordReadsEmpty() {
        assertTrue(PreferenceStorage.getOfflineAssessment(context, "Offline").getKeys().isEmpty());

        OfflineAssessment offline = new OfflineAssessment();
        offline.getKeys().add("101-1");
        PreferenceStorage.saveOfflineAssessment(context, offline, "Offline");
        // Adding to a freshly read set without saving must leave the stored keys unchanged, as the
        // next read shows.
        PreferenceStorage.getOfflineAssessment(context, "Offline").getKeys().add("ignored");

        assertEquals(Collections.singleton("101-1"), PreferenceStorage.getOfflineAssessment(context, "Offline").getKeys());
    }
}
