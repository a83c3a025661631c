/*
 * Drives the results and performance screens in Robolectric as a parent, from the home screen to
 * class-test marks, term-exam subjects, the term and overall charts, the unit-test pie and the
 * course list. Each test builds its chain of screens by nesting open calls, so each screen is
 * reached from the activity the previous call returned. Any screen that fetches data needs loaded
 * (or another wait) after it is opened, because the assertions read what the answer filled in.
 * Shown texts and chart data are flattened into lists and strings so one equality check covers
 * labels, values and order together.
 */
package com.obririo.edu.bus;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieEntry;
import com.obririo.edu.bus.activity.MyClassResultActivity;
import com.obririo.edu.bus.activity.MyExamResultActivity;
import com.obririo.edu.bus.activity.MyTermResultActivity;
import com.obririo.edu.bus.activity.UnitTestPerformanceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static com.obririo.edu.bus.AppTestSupport.find;
import static com.obririo.edu.bus.AppTestSupport.home;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Results and performance: class tests, term exams, the term and overall charts, unit-test pie, course results. */
@RunWith(RobolectricTestRunner.class)
public class ResultsPerformanceJobsTest {

    /** Clicks the view showing `text` (or its clickable parent), then starts what it started. */
    private static Activity open(Activity from, String text) throws Exception {
        View v = find(from.getWindow().getDecorView(), text);
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof ListView)) v = (View) v.getParent();
        if (v.hasOnClickListeners()) {
            v.performClick();
        } else {
            // Reaching here means the loop stopped on a ListView row. Its position is taken from
            // the row itself, so the item click reports the same position and id that the adapter
            // would.
            ListView list = (ListView) v.getParent();
            int at = list.getPositionForView(v);
            list.performItemClick(v, at, list.getItemIdAtPosition(at));
        }
        // The click only asks for the next screen, so AppTestSupport.follow is used to obtain the
        // activity that was started.
        return AppTestSupport.follow(from);
    }

    /**
     * Walks the tree depth first and keeps only TextViews that isShown reports visible (the view
     * and every ancestor). Texts in hidden rows are therefore skipped. Buttons extend TextView, so
     * their labels are collected too.
     */
    private static void texts(View v, List<String> out) {
        if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The texts shown by the screen (toolbar title first). */
    private static List<String> texts(Activity a) {
        List<String> out = new ArrayList<>();
        texts(a.getWindow().getDecorView(), out);
        return out;
    }

    /** Waits until the screen's loading dialog is gone (its answer has been handled). */
    private static void loaded() throws Exception {
        // getLatestDialog is the most recently created dialog, so this wait assumes the screen's
        // loading dialog is the newest one.
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
    }

    /**
     * Produces the x-axis labels, then each bar's stacked y values, from the first data set only.
     * For example, "[Mathematics, Physics][70.0, 20.0][60.0, 16.0]" is two bars, the first stacked
     * from 70 and 20.
     */
    private static String bars(BarChart chart) {
        StringBuilder s = new StringBuilder();
        for (BarEntry e : ((BarDataSet) chart.getData().getDataSetByIndex(0)).getValues()) {
            s.append(Arrays.toString(e.getYVals()));
        }
        return Arrays.toString(chart.getXAxis().getValueFormatter().getValues()) + s;
    }

    /**
     * Lists each slice as "value label;" and then each legend label followed by ";". This lets a
     * test check that slice labels carry the score while the legend carries only the subject name.
     */
    private static String pie(PieChart chart) {
        StringBuilder s = new StringBuilder();
        for (PieEntry e : chart.getData().getDataSet().getValues()) s.append(e.getValue()).append(' ').append(e.getLabel()).append(';');
        for (LegendEntry e : chart.getLegend().getEntries()) s.append(e.label).append(';');
        return s.toString();
    }

    @Test
    public void job1ClassTestMarks() throws Exception {
        Activity result = open(home("parent@school.test", "parent123", 0), "My Result");
        // The toolbar's texts are joined and trimmed, then compared whole, so any extra text
        // inside the toolbar fails the check.
        assertEquals("the toolbar shows the screen's own title alone", "My Result",
                AppTestSupport.texts(result.findViewById(R.id.activity_toolbar)).trim());
        Activity tests = open(result, "Class Test");
        loaded();
        List<String> shown = texts(tests);
        // containsAll ignores order and extra texts. The message prints every shown text when the
        // check fails.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Unit Test 1", "Mathematics", "18/25", "Physics", "21/25")));
    }

    @Test
    public void job2TermExamSubjects() throws Exception {
        Activity exams = open(open(home("parent@school.test", "parent123", 0), "My Result"), "Term Exam");
        loaded();
        Activity marks = open(exams, "Term 2");
        assertTrue(marks instanceof MyTermResultActivity);
        loaded();
        List<String> shown = texts(marks);
        // Starts at the first Mathematics text. The next ten texts are two rows of five cells
        // (written, internal, total out of 100, grade), for example 70 + 20 = 90/100.
        int i = shown.indexOf("Mathematics");
        assertEquals(Arrays.asList("Mathematics", "70", "20", "90/100", "A", "Physics", "60", "16", "76/100", "B"),
                shown.subList(i, i + 10));
    }

    /** The Performance screen with its exam years; year 1 (2024-2025) is picked when asked. */
    private static Activity years(int child, int year) throws Exception {
        final Activity years = open(home("parent@school.test", "parent123", child), "Performance");
        loaded();
        // The year labels arrive with the loaded answer, so this waits for one of them to show
        // before the spinner is touched.
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return find(years.getWindow().getDecorView(), "2023-2024") != null;
            }
        });
        ((Spinner) years.findViewById(R.id.year_list)).setSelection(year);
        // Idling the main looper runs the spinner's selection handling before the caller taps a
        // button.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return years;
    }

    private static Activity performance(int child, String button) throws Exception {
        // Always uses year index 0; tests that need another year call years directly.
        Activity screen = open(years(child, 0), button);
        loaded();
        return screen;
    }

    @Test
    public void job3TermChartsBothTerms() throws Exception {
        Activity terms = performance(0, "Term Exam");
        BarChart bar = terms.findViewById(R.id.barchart);
        PieChart pie = terms.findViewById(R.id.piechart);
        // term 2 first: its pie must show too
        AppTestSupport.click(terms, R.id.term2);
        assertTrue(bar.isShown() && pie.isShown());
        // Each subject's bar stacks written then internal marks, matching the stack labels checked
        // below. The pie slices are the totals: 70 + 20 = 90 and 60 + 16 = 76.
        assertEquals("[Mathematics, Physics][70.0, 20.0][60.0, 16.0]", bars(bar));
        assertEquals("90.0 Mathematics 90;76.0 Physics 76;Mathematics;Physics;", pie(pie));
        BarDataSet set = (BarDataSet) bar.getData().getDataSetByIndex(0);
        assertEquals(Arrays.asList("Written", "Internal"), Arrays.asList(set.getStackLabels()));

        // Switching to term 1 must redraw both charts in place. The same chart objects are read
        // again.
        AppTestSupport.click(terms, R.id.term1);
        assertEquals("[Mathematics, Physics][62.0, 18.0][55.0, 15.0]", bars(bar));
        assertEquals("80.0 Mathematics 80;70.0 Physics 70;Mathematics;Physics;", pie(pie));
        // The second legend entry's swatch colour must equal the second slice's colour, so the
        // legend still matches the slices after a term switch.
        assertEquals(pie.getData().getDataSet().getColors().get(1).intValue(), pie.getLegend().getEntries()[1].formColor);
    }

    @Test
    public void job4OverallBarsAndSubjects() throws Exception {
        Activity overall = performance(0, "Overall");
        assertEquals("Performance", ((TextView) overall.findViewById(R.id.tv_toolbar_title)).getText().toString());
        AppTestSupport.click(overall, R.id.termexam);
        BarChart bar = overall.findViewById(R.id.barchart);
        assertTrue(bar.isShown());
        // Here each subject's bar stacks its term 1 total and then its term 2 total: Mathematics
        // 80 then 90, Physics 70 then 76.
        assertEquals("[Mathematics, Physics][80.0, 90.0][70.0, 76.0]", bars(bar));
        AppTestSupport.click(overall, R.id.subject);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<String> shown = texts(overall);
        // The subject list shows the two-term average. Mathematics is (80 + 90) / 200 = 85%, and
        // Physics is (70 + 76) / 200 = 73%.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("85% Mathematics", "73% Physics")));
    }

    /**
     * Ravi's term 2 lists one course more, before Physics: each course still pairs with its own; 116 of 200 is 58%,
     * not the 57.99 that floating point gives for 116 / 200 * 100. In 2024-2025 his term 2 lacks Physics: 0 there.
     */
    @Test
    public void overallPairsEachCourseWithItsOwn() throws Exception {
        Activity overall = performance(1, "Overall");
        AppTestSupport.click(overall, R.id.termexam);
        assertEquals("[Mathematics, Physics][62.0, 54.0][68.0, 75.0]", bars((BarChart) overall.findViewById(R.id.barchart)));
        AppTestSupport.click(overall, R.id.subject);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Physics is (68 + 75) / 200 = 71.5%, shown as 71%, so any fraction is dropped rather than
        // rounded up.
        assertTrue(texts(overall).toString(), texts(overall).containsAll(Arrays.asList("58% Mathematics", "71% Physics")));

        // The year spinner lives on the years screen, so a fresh years screen is opened with index
        // 1 selected.
        overall = open(years(1, 1), "Overall");
        loaded();
        AppTestSupport.click(overall, R.id.termexam);
        // The course missing from term 2 still holds its place in the stack, with 0 as its second
        // value.
        assertEquals("[Mathematics, Physics][60.0, 70.0][60.0, 0.0]", bars((BarChart) overall.findViewById(R.id.barchart)));
    }

    /** Asha sat terms 2 and 3 only in 2024-2025: nothing to compare. Offline nothing loads, and the buttons draw nothing. */
    @Test
    public void overallWithoutTermOneOrOffline() throws Exception {
        Activity years = years(0, 1);
        Activity overall = open(years, "Overall");
        loaded();
        // With no term to compare, the screen shows the empty message and hides the term-exam
        // button.
        assertTrue(texts(overall).contains("No Data Found"));
        assertFalse(overall.findViewById(R.id.termexam).isShown());
        System.setProperty("app.probe.port", "1"); // the device goes offline
        // Opened from the same years screen after the switch. loaded is not called because no
        // answer arrives.
        overall = open(years, "Overall");
        AppTestSupport.click(overall, R.id.termexam);
        AppTestSupport.click(overall, R.id.subject);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Both buttons were tapped, yet neither the chart nor the list became visible.
        assertFalse(overall.findViewById(R.id.barchart).isShown() || overall.findViewById(R.id.performance_list).isShown());
    }

    @Test
    public void job5UnitTestPie() throws Exception {
        Activity unit = performance(0, "Unit Test");
        assertTrue(unit instanceof UnitTestPerformanceActivity);
        assertEquals("Performance", ((TextView) unit.findViewById(R.id.tv_toolbar_title)).getText().toString());
        // Slice values are the raw marks, and their labels carry the mark out of 25. The legend
        // holds plain subject names.
        assertEquals("18.0 Mathematics(18/25);21.0 Physics(21/25);Mathematics;Physics;",
                pie((PieChart) unit.findViewById(R.id.piechart)));
    }

    @Test
    public void job5CoursesToClassTests() throws Exception {
        home("parent@school.test", "parent123", 0);
        // the device grants storage when asked
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The home call above signs in; the course screen is then started directly rather than
        // through a tile.
        final Activity courses = AppTestSupport.start(MyExamResultActivity.class);
        // The list fills only after its answer arrives, so this waits for both the adapter and a
        // Physics row before tapping.
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                ListView list = courses.findViewById(R.id.list);
                return list.getAdapter() != null && find(list, "Physics") != null;
            }
        });
        // Physics is a ListView row, so open takes the item-click branch.
        Activity tests = open(courses, "Physics");
        assertTrue(tests instanceof MyClassResultActivity);
        loaded();
        assertTrue(texts(tests).contains("21/25"));
    }
}
