/*
 * Compares a student's term 1 results with another term's for one exam year. onCreate finds the
 * views, hides the chart layouts and calls loadData, which requests a TermExamMap through
 * GenericObjectTask. onResponse splits each term's results into parallel arrays, then derives a
 * combined percentage and a mark difference for each term 1 course. The term exam button draws a
 * stacked bar chart of both terms' totals, and the subject button shows a list of percentage bars.
 * Both read the arrays that onResponse fills, so they draw only after a response that has term 1
 * and at least one other term.
 */
package com.obririo.edu.bus.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.obririo.edu.bus.R;
import com.obririo.edu.bus.adapter.ProgressBarAdapter;
import com.obririo.edu.bus.helper.AlertDialogHelper;
import com.obririo.edu.bus.helper.ProgressDialogHelper;
import com.obririo.edu.bus.listeners.IServiceListener;
import com.obririo.edu.bus.models.TermExamMap;
import com.obririo.edu.bus.models.TermResultBean;
import com.obririo.edu.bus.tasks.GenericObjectTask;
import com.obririo.edu.bus.util.CommonUtils;
import com.obririo.edu.bus.util.EduAppConstants;
import com.obririo.edu.bus.util.PreferenceStorage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OverallPerformanceActivity extends BaseActivity implements IServiceListener<TermExamMap> {

    @Override
    public void onResponse(TermExamMap response) {
        // A failed load (null) shows as no data.
        LinkedHashMap<Integer, List<TermResultBean>> examsMap = response == null
                ? new LinkedHashMap<Integer, List<TermResultBean>>() : response.getExams();

        // With zero or one term, or no term 1, there is nothing to compare, so the status text
        // reads "No Data Found" and both chart buttons are hidden.
        if(examsMap.size()==0){
            statusText.setText("No Data Found");
            termExamButton.setVisibility(View.GONE);
            subjectButton.setVisibility(View.GONE);
        }
        else if (examsMap.size()==1 || !examsMap.containsKey(1)){
            statusText.setText("No Data Found");
            termExamButton.setVisibility(View.GONE);
            subjectButton.setVisibility(View.GONE);
        }else{
        // Each key other than 1 overwrites the "other" arrays, so with more than two terms the
        // last one in the map's order wins.
        for (Map.Entry<Integer, List<TermResultBean>> entry : examsMap.entrySet()) {
            int key = entry.getKey();
            List<TermResultBean> value = entry.getValue();

            // Keys are term numbers, and only key 1 fills the term 1 arrays.
            if(key==1) {
                courseNames = new String[value.size()];
                writtenMarks = new int[value.size()];
                internalMarks = new int[value.size()];
                totalMarks = new int[value.size()];

                int index = 0;
                for (TermResultBean termResultBean : value) {
                    courseNames[index] = termResultBean.getCourseName();
                    // Marks are cast to int, which drops any fraction, so 72.9 becomes 72.
                    writtenMarks[index] = (int)termResultBean.getWrittenMarks();
                    internalMarks[index] = (int)termResultBean.getInternalMarks();
                    totalMarks[index] = (int)termResultBean.getTotalMarks();
                    index++;
                }
            }
            else
            {
                otherCourseNames = new String[value.size()];
                otherWrittenMarks = new int[value.size()];
                otherInternalMarks = new int[value.size()];
                otherTotalMarks = new int[value.size()];

                int index = 0;
                for (TermResultBean termResultBean : value) {
                    // Same layout as term 1, but the length can differ from term 1's, so the two
                    // are matched by name and not by index.
                    otherCourseNames[index] = termResultBean.getCourseName();
                    otherWrittenMarks[index] = (int)termResultBean.getWrittenMarks();
                    otherInternalMarks[index] = (int)termResultBean.getInternalMarks();
                    otherTotalMarks[index] = (int)termResultBean.getTotalMarks();
                    index++;
                }
            }
        }

            // Combined total over 200, treating each term as out of 100. E.g. 80 + 70 = 150 gives
            // 75. Each term 1 course is paired with the same course of the other term.
            percentages = new int[totalMarks.length];
            // Runs once per term 1 course, so a course that appears only in the other term gets no
            // percentage.
            for(int i=0; i<totalMarks.length; i++){
                // otherTotal adds 0 when the other term lacks the course, so a lone 80 gives 40.
                double combinedTotal = (totalMarks[i] + otherTotal(i));
                double perc = combinedTotal * 100 / 200;
                // The cast truncates, so a combined total of 151 gives 75.5, which is stored as
                // 75.
                percentages[i] = (int) perc;
            }

        // A second pass keeps the full bean lists. As in the first pass, with several non-1 terms
        // the last one wins.
        for (Map.Entry<Integer, List<TermResultBean>> entry : examsMap.entrySet()) {
            // The key is compared as text, and "1" picks the same term as key==1 above.
            String key = entry.getKey().toString();
            if(key.equals("1")){
                term1Results = entry.getValue();
            }
            else
            {
                otherTermResults = entry.getValue();
            }
        }

        // Absolute difference of total marks for courses present in both terms.
        marksDifference = new int[term1Results.size()];
            // Courses are matched by id. The difference is stored at j, the position in
            // term1Results. E.g. 65 and 80 give 15.
            for(int j=0; j<term1Results.size(); j++){
                // Unlike otherTotal, which matches by name, this pairing uses the course id.
                TermResultBean termResultBean = term1Results.get(j);
                for(TermResultBean term2 : otherTermResults){
                    if(termResultBean.getCourseId() == term2.getCourseId()){
                        double term1Total = termResultBean.getTotalMarks();
                        double otherTermTotal = term2.getTotalMarks();
                        if(term1Total == otherTermTotal){
                            // A term 1 course with no id match in the other term also keeps 0, the
                            // array's default.
                            marksDifference[j] = 0;
                        }
                        else if(term1Total > otherTermTotal){
                            double dif = term1Total - otherTermTotal;
                            // The cast happens after the subtraction, so 80.5 minus 65 gives 15.
                            marksDifference[j] = (int) dif;
                        }
                        else{
                            double dif = otherTermTotal - term1Total;
                            marksDifference[j] = (int) dif;
                        }
                    }
                }
            }

        }
    }


    /**
     * Both are hidden when a response has fewer than two terms or no term 1.
     */
    Button termExamButton,subjectButton;
    BarChart barChart;
    PieChart pieChart;
    private ProgressDialogHelper progressDialogHelper;
    private List<TermExamMap> dataset = new ArrayList<>();

    LinearLayout termLayout;
    LinearLayout subjectLayout;
    LinearLayout unitTestLayout;

    ProgressBarAdapter progressAdapter;
    TextView statusText;

    /**
     * Parallel arrays for term 1, all the same length and indexed by position in term 1's list.
     */
    String[] courseNames;
    int[] writtenMarks;
    int[] internalMarks;
    int[] totalMarks;

    /**
     * The same four arrays for the non-1 term, filled in that term's own order.
     */
    String[] otherCourseNames;
    int[] otherWrittenMarks;
    int[] otherInternalMarks;
    int[] otherTotalMarks;

    /**
     * One entry per term 1 course, in the same order as courseNames, which loadSubject relies on.
     */
    int[] percentages;
    /**
     * Replaced by the response's own lists in onResponse.
     */
    List<TermResultBean> term1Results = new ArrayList<>();
    List<TermResultBean> otherTermResults = new ArrayList<>();
    /**
     * Indexed like term1Results.
     */
    int[] marksDifference;

    List<Integer> termIds = new ArrayList<>(3);
    /**
     * Null when the intent has no extras or no EXAM_YEAR entry. It goes into the request URL as it
     * is.
     */
    String examYear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init(R.layout.activity_overall_performance, R.color.pay_fees, R.string.performance,
                R.drawable.performance);

        progressDialogHelper = new ProgressDialogHelper(this);
        termExamButton = findViewById(R.id.termexam);
        subjectButton = findViewById(R.id.subject);
        barChart = findViewById(R.id.barchart);
        pieChart = findViewById(R.id.piechart);
        termLayout = findViewById(R.id.graphLayout);
        subjectLayout = findViewById(R.id.graphLayout2);
        unitTestLayout = findViewById(R.id.graphLayout3);
        statusText = findViewById(R.id.textView);

        // All chart areas start hidden, and each loader shows only its own.
        termLayout.setVisibility(View.GONE);
        subjectLayout.setVisibility(View.GONE);
        unitTestLayout.setVisibility(View.GONE);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            examYear = bundle.getString(EduAppConstants.EXAM_YEAR);
        }

        // Both buttons read arrays that only onResponse() fills, and only when at least two terms
        // came back. Until then (offline, say) those arrays are null, and a tap draws nothing.
        loadData();

        termExamButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (courseNames != null) {
                    loadTerm1();
                }
            }
        });


        subjectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (percentages != null) {
                    loadSubject();
                }
            }
        });

    }

    private void loadData() {
        if (dataset != null) {
            dataset.clear();
        }
        if (CommonUtils.isNetworkAvailable(this)) {
            String studentId = PreferenceStorage.getStudentId(this);
            String instituteId = PreferenceStorage.getInstituteId(this);

            // The exam year, institute id and student id are appended after the two path
            // constants, in that order.
            String apiUrl = CommonUtils.createUrl(EduAppConstants.EXAMREPORT_URI, EduAppConstants.GET_EXAM_DETAILS, examYear, instituteId, studentId);
            progressDialogHelper.showProgressDialog(getString(R.string.progress_loading));
            new GenericObjectTask<>(this, progressDialogHelper, apiUrl, TermExamMap.class).execute();
        } else {
            AlertDialogHelper.showSimpleAlertDialog(this, getString(R.string.no_connectivity));
        }
    }


    private void loadSubject() {
        // Shows only the subject area and hides the other two.
        termLayout.setVisibility(View.GONE);
        unitTestLayout.setVisibility(View.GONE);
        subjectLayout.setVisibility(View.VISIBLE);
        // Each course name is shown next to its combined percentage at the same index.
        progressAdapter = new ProgressBarAdapter(OverallPerformanceActivity.this,percentages,courseNames);
        ListView listView = (ListView) findViewById(R.id.performance_list);
        listView.setAdapter(progressAdapter);
    }

    /**
     * One color per stack segment, first for term 1 and then for the other term.
     */
    int[] term1Colors = new int[]{
            GREEN, LIGHTGREEN
    };

    public static final int ORANGE = -173056;
    public static final int YELLOW = -153056;
    public static final int BLUE = -16738625;
    public static final int GREEN = -5122232;
    public static final int LIGHTGREEN = -2302720;
    public static final int RED = -131071;
    public static final int DARKRED = -2806268;

    private void loadTerm1() {
        // Shows only the bar chart area and hides the other two.
        termLayout.setVisibility(View.VISIBLE);
        subjectLayout.setVisibility(View.GONE);
        unitTestLayout.setVisibility(View.GONE);

        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(true);
        barChart.getDescription().setEnabled(false);
        barChart.setPinchZoom(false);
        barChart.setDrawGridBackground(false);

        List<String> names = new ArrayList<>();
        // Index i of names labels bar i through IndexAxisValueFormatter, with granularity 1
        // keeping one label per bar.
        for (int i = 0; i < courseNames.length; i++) {
            names.add(courseNames[i]);
        }
        XAxis xAxis = barChart.getXAxis();
            xAxis.setGranularity(1f);
            xAxis.setGranularityEnabled(true);
            xAxis.setCenterAxisLabels(true);

        xAxis.setDrawGridLines(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // This later false setting is the one in effect, so labels sit under the bars.
        xAxis.setCenterAxisLabels(false);
        xAxis.setAvoidFirstLastClipping(false);
        xAxis.setValueFormatter(new IndexAxisValueFormatter(names));

        ArrayList<BarEntry> values = new ArrayList<>();

        for (int i = 0; i < totalMarks.length; i++) {
            float term1Total = totalMarks[i];
            float otherTermTotal = otherTotal(i);
            // Bar i sits at x = i and stacks term 1's total under the other term's total for the
            // same course, so 60 and 70 make a bar 130 high.
            values.add(new BarEntry(i, new float[]{term1Total, otherTermTotal,}));
        }


        BarDataSet set1;

        // On a later tap the existing set gets new values in place, and the colors and stack
        // labels from the first build are kept.
        if (barChart.getData() != null &&
                barChart.getData().getDataSetCount() > 0) {

            set1 = (BarDataSet) barChart.getData().getDataSetByIndex(0);

            set1.setValues(values);
            barChart.getData().notifyDataChanged();
            barChart.notifyDataSetChanged();

        } else {
            // The label is empty, and the stack labels name the legend entries.
            set1 = new BarDataSet(values, "");
            set1.setDrawIcons(false);
            set1.setColors(term1Colors);
            // The second segment is labelled "Term 2" whichever non-1 term filled it.
            set1.setStackLabels(new String[]{
                    "Term 1", "Term 2"
            });


            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);
            data.setValueTextColor(Color.BLACK);

            barChart.setData(data);
        }

        barChart.setFitBars(true);

        Legend l = barChart.getLegend();
        l.setFormSize(12f);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
        l.setTextSize(10f);
        l.setTextColor(Color.BLACK);
        l.setXEntrySpace(5f);
        l.setYEntrySpace(5f);

        barChart.invalidate();
        // invalidate redraws the chart, then animateY replays the bars growing over 2000 ms.
        barChart.animateY(2000);

    }

    /**
     * The other term's total for term 1's course i, found by course name; 0 if that term lacks it.
     */
    private int otherTotal(int i) {
        // Needs otherCourseNames, which is set only when a non-1 term arrived. If names repeat,
        // the first match wins, and each call searches the whole array.
        int k = Arrays.asList(otherCourseNames).indexOf(courseNames[i]);
        return k < 0 ? 0 : otherTotalMarks[k];
    }

    int[] pieColors = new int[]{
            ORANGE, YELLOW, BLUE, GREEN
    };

    private void loadUnitTest() {
        termLayout.setVisibility(View.GONE);
        unitTestLayout.setVisibility(View.VISIBLE);
        subjectLayout.setVisibility(View.GONE);
        int[] marks = new int[4];
        marks[0] = 50;
        marks[1] = 30;
        marks[2] = 70;
        marks[3] = 10;

        String[] text = new String[4];
        text[0] = "Unit Test1";
        text[1] = "Unit Test2";
        text[2] = "Unit Test3";
        text[3] = "Unit Test4";


        ArrayList<PieEntry> entries = new ArrayList<>();

        for (int i = 0; i < 4; i++)
            entries.add(new PieEntry(marks[i], (marks[i]) + "% " + text[i]));


        PieDataSet pieDataSet = new PieDataSet(entries, "");
        PieData data = new PieData(pieDataSet);
        pieChart.setData(data);
        pieChart.setTouchEnabled(true);
        data.setDrawValues(false);
        pieDataSet.setColors(pieColors);

        pieChart.animateXY(5000, 5000);
        pieChart.invalidate();

        Legend l = pieChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.CENTER);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setCustom(new LegendEntry[]{
                new LegendEntry("Unit Test1", Legend.LegendForm.DEFAULT, 10f, 2f, null, ORANGE),
                new LegendEntry("Unit Test2", Legend.LegendForm.DEFAULT, 10f, 2f, null, Color.YELLOW),
                new LegendEntry("Unit Test3", Legend.LegendForm.SQUARE, 10f, 1f, null, BLUE),
                new LegendEntry("Unit Test4", Legend.LegendForm.SQUARE, 10f, 1f, null, GREEN)
        });


    }


}
