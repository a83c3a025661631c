/*
 * Shows a student's term exam marks for one exam year as a stacked bar chart and a pie chart.
 * onCreate reads the year from the launching intent, hides both chart layouts and calls loadData,
 * which builds a request URL from the stored student and institute ids and runs a
 * GenericObjectTask that delivers a TermExamMap to onResponse. onResponse copies the term 1 and
 * term 2 result lists into parallel per-term arrays and sets an availability flag per term. The
 * two buttons check those flags and call loadTerm1 or loadTerm2, which redraw the one shared bar
 * chart and pie chart from that term's arrays, so nothing is drawn until a button is pressed.
 */
package com.obririo.edu.bus.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TermExamPerformanceActivity extends BaseActivity implements IServiceListener<TermExamMap> {
    public static final int YELLOW = Color.rgb(253, 170, 32);
    public static final int GREEN = Color.rgb(177, 215, 72);
    public static final int RED = Color.rgb(254, 0, 1);
    public static final int DARKRED = Color.rgb(213, 46, 4);
    public static final int ORANGE = Color.rgb(253, 92, 0);
    public static final int LIGHTGREEN = Color.rgb(220, 221, 0);
    public static final int LIGHTBLUE = Color.rgb(0, 150, 191);
    public static final int BLUE = Color.rgb(0, 150, 191);


    ArrayList emptyList = null;
    /**
     * Eight slice colours; PieDataSet picks slice colours by index modulo the array length, and
     * getColor walks the same order for the legend, so slice i and legend entry i share a colour.
     * A ninth course wraps back to MAGENTA.
     */
    int[] pieColors = new int[] {Color.MAGENTA, DARKRED, YELLOW, GREEN, LIGHTGREEN, Color.BLUE, LIGHTBLUE, Color.GRAY};

    BarChart barChart;
    PieChart pieChart;
    private ProgressDialogHelper progressDialogHelper;
    private List<TermResultBean> dataset = new ArrayList<>();
    String examYear;
    /**
     * Per-term parallel arrays: index i in the names, written, internal and total arrays always
     * describes the same course, in the order the response listed it.
     */
    String[] term1CourseNames;
    String[] term2CourseNames;

    /**
     * Filled by casting each bean's mark to int, so any fractional part is dropped (72.6 becomes
     * 72).
     */
    int[] term1WrittenMarks;
    int[] term1InternalMarks;
    int[] term1TotalMarks;

    int[] term2WrittenMarks;
    int[] term2InternalMarks;
    int[] term2TotalMarks;

    /**
     * One colour per stack segment: the first value of each bar (written) is drawn at the bottom
     * in ORANGE, the second (internal) above it in YELLOW.
     */
    int[] barColors = { ORANGE, YELLOW};

    Button term1Button;
    Button term2Button;

    LinearLayout graphLayout;
    LinearLayout graphLayout2;
    TextView messageView;

    /**
     * Set to 1 by onResponse once that term's arrays are filled. The buttons refuse to draw while
     * a flag is 0, which also covers a press made before the response arrives.
     */
    int term1Available = 0;
    int term2Available = 0;
    /**
     * Next position in pieColors for getColor; both draw methods reset it to 0 before building a
     * legend.
     */
    private int colorIndex = 0;

    /**
     * Returns pieColors in round-robin order. With colorIndex at 7 it returns GRAY and leaves the
     * index at 8, so the next call resets it to 0 and returns MAGENTA.
     */
    private int getColor() {
        if (colorIndex == pieColors.length) {
            colorIndex = 0;
        }
        int color = pieColors[colorIndex];
        colorIndex++;
        return color;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        init(R.layout.activity_term_exam_performance, R.color.pay_fees, R.string.performance, R.drawable.performance);

        pieChart = (PieChart) findViewById(R.id.piechart);
        term1Button = (Button) findViewById(R.id.term1);
        term2Button = (Button) findViewById(R.id.term2);
        messageView = (TextView) findViewById(R.id.textView);
        graphLayout = (LinearLayout) findViewById(R.id.graphLayout);
		// Both chart layouts stay hidden until a term is actually drawn.
		graphLayout.setVisibility(View.GONE);
        graphLayout2 = (LinearLayout) findViewById(R.id.graphLayout2);
        graphLayout2.setVisibility(View.GONE);
        barChart = (BarChart) findViewById(R.id.barchart);
        // examYear stays null when the intent has no extras, and is passed as it is into the
        // request URL.
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            examYear = extras.getString(EduAppConstants.EXAM_YEAR);
        }
        // The helper must exist before loadData, which shows the progress dialog at once.
        progressDialogHelper = new ProgressDialogHelper(this);
        //Load Data
        loadData();

        // Pressing a term with no data shows the message and hides both charts, so a previously
        // drawn term does not stay on screen.
        term1Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(term1Available == 1) {
                    loadTerm1();
                } else {
                    messageView.setText("No Data Found");
					graphLayout.setVisibility(View.GONE);
					graphLayout2.setVisibility(View.GONE);
                }
            }
        });

        term2Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(term2Available == 1) {
                    loadTerm2();
                } else {
                    messageView.setText("No Data Found");
					graphLayout2.setVisibility(View.GONE);
                    graphLayout.setVisibility(View.GONE);
                }
            }
        });
    }
    /**
     * Only the connected branch starts a request; without a network an alert is shown, onResponse
     * is not called, and both buttons keep reporting no data.
     */
    private void loadData() {
        if (dataset != null) {
            dataset.clear();
        }

        if (CommonUtils.isNetworkAvailable(this)) {
            String studentID = PreferenceStorage.getStudentId(this);
            String instituteId = PreferenceStorage.getInstituteId(this);
            // URL segments in order: the exam-details path, the exam year, the institute id, then
            // the student id.
            String loadDataUrl = CommonUtils.createUrl(EduAppConstants.EXAMREPORT_URI, EduAppConstants.GET_EXAM_DETAILS, examYear, instituteId, studentID);
            progressDialogHelper.showProgressDialog(getString(R.string.progress_loading));
            // TermExamMap.class is the type the task builds from the reply and hands to
            // onResponse.
            new GenericObjectTask<TermExamMap>(this, progressDialogHelper, loadDataUrl, TermExamMap.class).execute();
        } else {
            AlertDialogHelper.showSimpleAlertDialog(this, getString(R.string.no_connectivity));
        }
    }

    /**
     * Keys 1 and 2 of the map select term 1 and term 2; entries under any other key are ignored.
     * Each term's arrays are reallocated at its list size, so a later response replaces earlier
     * data instead of adding to it.
     */
    @Override
    public void onResponse(TermExamMap resp) {
        // A failed load (null) shows as no data.
        LinkedHashMap<Integer, List<TermResultBean>> examMap = resp == null
                ? new LinkedHashMap<Integer, List<TermResultBean>>() : resp.getExams();

        // With no terms at all, both buttons are hidden, so neither chart can be opened.
        if(examMap.size() == 0) {
            messageView.setText("No Data Found");
            term1Button.setVisibility(View.GONE);
            term2Button.setVisibility(View.GONE);
        }
        for (Map.Entry<Integer, List<TermResultBean>> entry : examMap.entrySet()) {

            List<TermResultBean> examList = entry.getValue();
            int examId = entry.getKey();
            // no is the write position into this term's arrays and restarts at 0 for each map
            // entry; a list of three beans fills indexes 0, 1 and 2.
            int no = 0;

            if(examId == 1) {
                term1CourseNames = new String[examList.size()];
                term1WrittenMarks = new int[examList.size()];
                term1InternalMarks = new int[examList.size()];
                term1TotalMarks = new int[examList.size()];

                for (TermResultBean bean : examList) {
                    Log.d("bean", "" + bean);
                    Log.d("" ,"" + bean.getCourseName());
                    Log.d("" ,"" + bean.getWrittenMarks());
                    Log.d("" ,"" + bean.getInternalMarks());
                    Log.d("" ,"" + bean.getTotalMarks());

                    term1CourseNames[no] = bean.getCourseName();
                    term1WrittenMarks[no] = (int) bean.getWrittenMarks();
                    term1InternalMarks[no] = (int) bean.getInternalMarks();
                    term1TotalMarks[no] = (int) bean.getTotalMarks();
                    no++;
                }
                term1Available = 1;
            } else if(examId == 2) {
                term2CourseNames = new String[examList.size()];
                term2WrittenMarks = new int[examList.size()];
                term2InternalMarks = new int[examList.size()];
                term2TotalMarks = new int[examList.size()];

                for (TermResultBean bean : examList) {
                    Log.d("bean", "" + bean);
                    term2CourseNames[no] = bean.getCourseName();
                    term2WrittenMarks[no] = (int) bean.getWrittenMarks();
                    term2InternalMarks[no] = (int) bean.getInternalMarks();
                    term2TotalMarks[no] = (int) bean.getTotalMarks();
                    no++;
                }
                term2Available = 1;
            }
        }
    }

    /**
     * Draws term 1 into the shared charts, replacing whichever term was shown. It reads the term 1
     * arrays, which exist only after onResponse has filled them; the button's flag check ensures
     * that.
     */
    private void loadTerm1() {
        graphLayout.setVisibility(View.VISIBLE);
        graphLayout2.setVisibility(View.VISIBLE);
        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(true);

        barChart.getDescription().setEnabled(false);
        barChart.setPinchZoom(false);
        barChart.setDrawGridBackground(false);

        List<String> xAxisLabel = new ArrayList<>();
        // Label i names bar i; IndexAxisValueFormatter maps x values 0, 1, 2 to these strings by
        // index.
        for(int i =0; i < term1CourseNames.length; i++) {
            xAxisLabel.add(term1CourseNames[i]);
        }

        XAxis xAxis = barChart.getXAxis();
        // Granularity 1 keeps ticks on whole indexes, so each label sits under one bar and none
        // repeats.
        xAxis.setGranularity(1f);
        xAxis.setGranularityEnabled(true);
        xAxis.setCenterAxisLabels(true);
        xAxis.setDrawGridLines(true);

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setCenterAxisLabels(false);
        xAxis.setAvoidFirstLastClipping(false);

        xAxis.setValueFormatter(new IndexAxisValueFormatter(xAxisLabel));

        ArrayList<BarEntry> yVals = new ArrayList<>();
        // Each course becomes one stacked bar at x = i. Written 60 and internal 18 give a bar of
        // height 78 split into two segments.
        for(int i =0; i < term1WrittenMarks.length; i++) {
            int writtenmarks = term1WrittenMarks[i];
            int internalmarks = term1InternalMarks[i];
            yVals.add(new BarEntry(i, new float[] { writtenmarks, internalmarks}));
        }
        BarDataSet set1;

        // After the first draw of either term the chart already holds a data set, so only its
        // values are swapped and both data and chart are told of the change; the colours and stack
        // labels set at creation are kept.
        if (barChart.getData() != null && barChart.getData().getDataSetCount() > 0) {
            set1 = (BarDataSet)barChart.getData().getDataSetByIndex(0);
            set1.setValues(yVals);
            barChart.getData().notifyDataChanged();
            barChart.notifyDataSetChanged();

        } else {
            set1 = new BarDataSet(yVals, "");
            set1.setDrawIcons(false);
            set1.setColors(barColors);
            String[] stackLabels = { "Written", "Internal"};
            // The stack labels name the two legend entries, one per segment colour.
            set1.setStackLabels(stackLabels);

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);
            data.setValueTextColor(Color.BLACK);
            barChart.setData(data);
        }

        // Pads the x range by half a bar width so the first and last bars are not clipped.
        barChart.setFitBars(true);

        Legend l = barChart.getLegend();
        l.setFormSize(12f);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
        l.setTextSize(10f);
        l.setTextColor(Color.BLACK);
        l.setXEntrySpace(5f);
        l.setYEntrySpace(5f);

        // invalidate redraws with the new data; animateY then grows the bars in over 2000 ms.
        barChart.invalidate();

        barChart.animateY(2000);

        // Slices are sized by each course's total: totals 80, 70 and 50 give shares of 40%, 35%
        // and 25%. Each slice label is the course name, a space and the total.
        ArrayList<PieEntry> term1Entries = new ArrayList<>();
        for(int i =0; i < term1CourseNames.length; i++) {
            term1Entries.add(new PieEntry(term1TotalMarks[i], term1CourseNames[i] + " " + term1TotalMarks[i]));
        }
        PieDataSet set = new PieDataSet(term1Entries, "");

        // Unlike the bar chart, the pie gets a fresh PieData on every draw.
        PieData data = new PieData(set);
        pieChart.setData(data);
        pieChart.setTouchEnabled(true);
        // Slice values are not drawn because the total is already part of each slice label.
        data.setDrawValues(false);

        set.setColors(pieColors);

        pieChart.animateXY(5000, 5000);
        pieChart.invalidate();

        Legend pieLegend = pieChart.getLegend();
        pieLegend.setVerticalAlignment(Legend.LegendVerticalAlignment.CENTER);
        pieLegend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        pieLegend.setOrientation(Legend.LegendOrientation.VERTICAL);
        pieLegend.setDrawInside(false);

        // legend colours start with the first slice colour
        colorIndex = 0;
        // The custom legend replaces the automatic one. Each entry shows the course name without
        // its total, a 10f form and a 2f line width with no dash effect, and takes the next colour
        // from getColor, which matches the slice colour at the same index because both start at
        // the beginning of pieColors.
        LegendEntry[] legendEntries = new LegendEntry[term1Entries.size()];
        for (int i = 0; i < term1Entries.size(); i++) {
            legendEntries[i] = new LegendEntry(
                    term1CourseNames[i],
                    Legend.LegendForm.DEFAULT,
                    10f,
                    2f,
                    null,
                    getColor()
            );
        }
        pieLegend.setCustom(legendEntries);
    }

    /**
     * Same drawing as loadTerm1, but fed from the term 2 arrays.
     */
    private void loadTerm2() {
        graphLayout.setVisibility(View.VISIBLE);
        graphLayout2.setVisibility(View.VISIBLE);

        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(true);

        barChart.getDescription().setEnabled(false);
        barChart.setPinchZoom(false);
        barChart.setDrawGridBackground(false);

        List<String> xAxisLabel = new ArrayList<>();
        for(int i =0; i < term2CourseNames.length; i++) {
            xAxisLabel.add(term2CourseNames[i]);
        }

        XAxis xAxis = barChart.getXAxis();
        xAxis.setGranularity(1f);
        xAxis.setGranularityEnabled(true);
        xAxis.setCenterAxisLabels(true);
        xAxis.setDrawGridLines(true);

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setCenterAxisLabels(false);
        xAxis.setAvoidFirstLastClipping(false);

        xAxis.setValueFormatter(new IndexAxisValueFormatter(xAxisLabel));

        ArrayList<BarEntry> yVals = new ArrayList<>();
        for(int i =0; i < term2WrittenMarks.length; i++) {
            int writtenmarks = term2WrittenMarks[i];
            int internalmarks = term2InternalMarks[i];
            yVals.add(new BarEntry(i, new float[] { writtenmarks, internalmarks}));
        }
        BarDataSet set1;

        // The bar data set persists across terms, so switching from term 1 to term 2 takes this
        // branch and only the values change.
        if (barChart.getData() != null && barChart.getData().getDataSetCount() > 0) {
            set1 = (BarDataSet)barChart.getData().getDataSetByIndex(0);
            set1.setValues(yVals);
            barChart.getData().notifyDataChanged();
            barChart.notifyDataSetChanged();

        } else {
            set1 = new BarDataSet(yVals, "");
            set1.setDrawIcons(false);
            set1.setColors(barColors);
            String[] stackLabels = { "Written", "Internal"};
            set1.setStackLabels(stackLabels);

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
        barChart.animateY(2000);


        // Slice labels and sizes come from the term 2 totals, e.g. a total of 65 gives a label
        // ending in " 65".
        ArrayList<PieEntry> pieEntries = new ArrayList<>();
        for(int i =0; i < term2CourseNames.length; i++) {
            pieEntries.add(new PieEntry(term2TotalMarks[i], term2CourseNames[i] + " " + term2TotalMarks[i]));
        }
        PieDataSet set = new PieDataSet(pieEntries, "");

        PieData data = new PieData(set);
        pieChart.setData(data);
        pieChart.setTouchEnabled(true);
        data.setDrawValues(false);

        set.setColors(pieColors);

        pieChart.animateXY(5000, 5000);
        pieChart.invalidate();

        Legend pieLegend = pieChart.getLegend();
        pieLegend.setVerticalAlignment(Legend.LegendVerticalAlignment.CENTER);
        pieLegend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        pieLegend.setOrientation(Legend.LegendOrientation.VERTICAL);
        pieLegend.setDrawInside(false);

        // legend colours start with the first slice colour
        colorIndex = 0;
        // One legend entry per slice, coloured in the same order as the slices.
        LegendEntry[] legendEntries = new LegendEntry[pieEntries.size()];
        for (int i = 0; i < pieEntries.size(); i++) {
            legendEntries[i] = new LegendEntry(
                    term2CourseNames[i],
                    Legend.LegendForm.DEFAULT,
                    10f,
                    2f,
                    null,
                    getColor()
            );
        }
        pieLegend.setCustom(legendEntries);
    }
}
