/*
 * Shows a student's exam marks, one pie slice per exam, from a list of ClassExamBean records.
 * onCreate binds the chart and message view and calls loadData, which requests the list for the
 * stored institute and student ids through a GenericListTask. onResponse copies each record into
 * parallel arrays and then calls loadUnitTestGraph, which builds the slices and a custom legend
 * whose colours follow the slice colours.
 */
package com.obririo.edu.bus.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.obririo.edu.bus.R;
import com.obririo.edu.bus.helper.AlertDialogHelper;
import com.obririo.edu.bus.helper.ProgressDialogHelper;
import com.obririo.edu.bus.listeners.IServiceListener;
import com.obririo.edu.bus.models.ClassExamBean;
import com.obririo.edu.bus.tasks.GenericListTask;
import com.obririo.edu.bus.util.CommonUtils;
import com.obririo.edu.bus.util.EduAppConstants;
import com.obririo.edu.bus.util.PreferenceStorage;

import java.util.ArrayList;
import java.util.List;

public class UnitTestPerformanceActivity extends BaseActivity implements IServiceListener<List<ClassExamBean>> {
    public static final int YELLOW = Color.rgb(253, 170, 32);
    public static final int GREEN = Color.rgb(177, 215, 72);
    public static final int RED = Color.rgb(254, 0, 1);
    public static final int DARKRED = Color.rgb(213, 46, 4);
    public static final int ORANGE = Color.rgb(253, 92, 0);
    public static final int LIGHTGREEN = Color.rgb(220, 221, 0);
    public static final int BLUE = Color.rgb(0, 150, 191);

    private int colorIndex = 0;
    /**
     * Eight slice colours; slices and legend entries both cycle through them, a ninth entry
     * wrapping back to MAGENTA.
     */
    int[] pieColors = new int[] {Color.MAGENTA, DARKRED, YELLOW, GREEN, LIGHTGREEN, Color.BLUE, BLUE, Color.GRAY};

    /**
     * Parallel arrays filled by onResponse; index i in each describes the same record.
     */
    String[] examNames;
    String[] courseNames;
    int[] outOfMarks;
    int[] marks;
    PieChart pieChart;

    private ProgressDialogHelper progressDialogHelper;
    private List<ClassExamBean> dataset = new ArrayList<>();
    private TextView textView;

    /**
     * Returns pieColors in round-robin order, resetting to the start after the eighth colour. Its
     * index starts at 0, so on the first draw legend entry i gets the colour of slice i.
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
        init(R.layout.activity_unit_test_performance, R.color.pay_fees, R.string.performance, R.drawable.performance);

        progressDialogHelper = new ProgressDialogHelper(this);
        pieChart = (PieChart) findViewById(R.id.piechart);
        textView = (TextView) findViewById(R.id.textView);
        loadData();
    }
    private void loadData() {
        if (dataset != null) {
            dataset.clear();
        }
        if (CommonUtils.isNetworkAvailable(this)) {
            String studentID = PreferenceStorage.getStudentId(this);
            String instituteId = PreferenceStorage.getInstituteId(this);
            // URL segments in order: the class-details path, the institute id, then the student
            // id.
            String loadDataUrl = CommonUtils.createUrl(EduAppConstants.EXAMREPORT_URI, EduAppConstants.GET_CLASS_DETAILS, instituteId, studentID);
            progressDialogHelper.showProgressDialog(getString(R.string.progress_loading));
            new GenericListTask<ClassExamBean>(this, progressDialogHelper, loadDataUrl, ClassExamBean[].class).execute();

        } else {
            AlertDialogHelper.showSimpleAlertDialog(this, getString(R.string.no_connectivity));
        }
    }
    /**
     * Builds one slice per record, sized by the marks obtained: marks 45 and 30 give shares of 60%
     * and 40%. Each slice label is the course name followed by marks over maximum, such as
     * "(45/50)". All arrays have the same length, so examNames.length bounds every index.
     */
    private void loadUnitTestGraph() {

        ArrayList<PieEntry> pieEntries = new ArrayList<>();
        for(int i =0; i < examNames.length; i++) {
            pieEntries.add(new PieEntry(marks[i], courseNames[i] + "(" + marks[i] + "/" + outOfMarks[i]+ ")"));
        }

        PieDataSet set = new PieDataSet(pieEntries, "");

        PieData data = new PieData(set);
        pieChart.setData(data);
        pieChart.setTouchEnabled(true);
        // Slice values are not drawn because the marks already appear in each label.
        data.setDrawValues(false);

        set.setColors(pieColors);

        pieChart.animateXY(5000, 5000);
        pieChart.invalidate();

        Legend pieLegend = pieChart.getLegend();
        pieLegend.setVerticalAlignment(Legend.LegendVerticalAlignment.CENTER);
        pieLegend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        pieLegend.setOrientation(Legend.LegendOrientation.VERTICAL);
        pieLegend.setDrawInside(false);

        // The custom legend replaces the automatic one and shows only the course name, with
        // colours taken from getColor in slice order.
        LegendEntry[] legendEntries = new LegendEntry[pieEntries.size()];
        for (int i = 0; i < pieEntries.size(); i++) {
            legendEntries[i] = new LegendEntry(
                    courseNames[i],
                    Legend.LegendForm.DEFAULT,
                    10f,
                    2f,
                    null,
                    getColor()
            );
        }
        pieLegend.setCustom(legendEntries);

    }
    @Override
    public void onResponse(List<ClassExamBean> response) {
        // An empty list shows the message and hides the chart; the code below still runs with
        // zero-length arrays.
        if(response.size() == 0) {
            textView.setText("No Data Found");
            pieChart.setVisibility(View.GONE);
        }
        examNames = new String[response.size()];
        marks = new int[response.size()];
        courseNames = new String[response.size()];
        outOfMarks = new int[response.size()];

        // Marks are truncated to int, so 45.5 becomes 45 in both the slice size and its label.
        for(int i=0;i<response.size();i++){
            String examName = response.get(i).getExamName();
            double mark = response.get(i).getMarks();
            String courseName = response.get(i).getCourseName();
            int outOfMark = (int) response.get(i).getOutOfMarks();

            examNames[i] = examName;
            marks[i] = (int) mark;
            courseNames[i] = courseName;
            outOfMarks[i] = outOfMark;
        }
        // The graph is built only after all the arrays are filled.
        loadUnitTestGraph();
    }
}
