/*
 * Base screen for the app's activities: it places a subclass's content into a shared layout with a
 * toolbar and a navigation drawer. A subclass sets a layout holding the drawer views, then calls
 * init. init picks drawer titles by the stored role, wires the toolbar, finds the header views and
 * builds the drawer toggle and list. onPostCreate and onConfigurationChanged then keep the toggle
 * in step. Each time the drawer opens, its header is refreshed from stored preferences, and a
 * positive click on any alert returns to HomeActivity.
 */
package com.obririo.edu.bus.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.adapter.NavDrawerAdapter;
import com.obririo.edu.bus.applications.App;
import com.obririo.edu.bus.listeners.DialogClickListener;
import com.obririo.edu.bus.listeners.DrawerItemClickListener;
import com.obririo.edu.bus.tasks.DownLoadImageTask;
import com.obririo.edu.bus.util.EduAppConstants;
import com.obririo.edu.bus.util.PreferenceStorage;

public class BaseActivity extends AppCompatActivity implements DialogClickListener{

    private Toolbar toolbar;
    private DrawerLayout mDrawerLayout;
    private CharSequence mDrawerTitle;
    private ListView navDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    private String []navTitles;
    private TextView navUserProfileName=null;
    private TextView navUserClassName=null;
    private TextView tv_title;
    private ImageView iv_icon;
    private ImageView imgNavProfileImage;
    private GridView grid;

    /**
     * Student drawer icons, 11 entries; init and initializeNavigationDrawer use the same role
     * test, so the student titles are always shown with these icons.
     */
    private int[] images = {R.drawable.home_edu, R.drawable.students_edu,
            R.drawable.notes_edu, R.drawable.assessment_edu,R.drawable.assessment_edu,R.drawable.homework_edu,
            R.drawable.timetable_edu,R.drawable.video_edu, R.drawable.privacy_edu,
            R.drawable.setting_edu, R.drawable.signout_edu };

    /**
     * Teacher drawer icons, 9 entries, used when the stored role equals the teacher role ignoring
     * case.
     */
    private int[] teacher_images = {R.drawable.home_edu, R.drawable.students_edu,
            R.drawable.attendance_edu, R.drawable.remark_edu,R.drawable.homework_edu,
            R.drawable.notice_edu,R.drawable.setting_edu, R.drawable.privacy_edu,
            R.drawable.signout_edu };

    /**
     * Parent drawer icons, 20 entries, used for every role that matches neither student nor
     * teacher, including a missing role, since equalsIgnoreCase returns false for null.
     */
    private int[] parent_images = {R.drawable.home_edu, R.drawable.students_edu,
            R.drawable.notes_edu, R.drawable.notice_edu,R.drawable.assessment_edu,R.drawable.assessment_edu,
            R.drawable.video_edu,R.drawable.homework_edu, R.drawable.timetable_edu,
            R.drawable.result_edu,R.drawable.performance_edu,R.drawable.attendance_edu,
            R.drawable.leave_application_edu,R.drawable.event_edu,R.drawable.gallery_edu,
            R.drawable.remark_edu, R.drawable.feedback_edu,R.drawable.privacy_edu,
            R.drawable.setting_edu, R.drawable.signout_edu };

    private static final String TAG = BaseActivity.class.getName();

    /**
     * Returns the fully qualified BaseActivity class name, not the subclass's name.
     */
    static String getLogTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
       }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // mDrawerToggle is only created in init, so a subclass must call init during onCreate or
        // this call fails with a null toggle.
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }
    /**
     * Looks up the title and icon views inside the toolbar, so toolbar must be assigned before
     * this runs.
     */
    private void initToolbar( int ColorId,int titleId,int iconId){

        TextView tv_title = (TextView) toolbar.findViewById(R.id.tv_toolbar_title);
        ImageView iv_icon = (ImageView) toolbar.findViewById(R.id.iv_toolbarIcon);
        tv_title.setText(titleId);
        iv_icon.setImageResource(iconId);
    }

    private void initializeNavigationDrawer(){

        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,toolbar, R.string.drawer_open, R.string.drawer_close)  {

            /** Called when a drawer has settled in a completely closed state. */
            @Override
            public void onDrawerClosed(View view) {
                invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()

            }

            @Override
            public void onDrawerOpened(View drawerView) {

                invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
                // Header fields are read again on every open, so changes stored in preferences
                // since the last open show up.
                String userName=PreferenceStorage.getName(App.getAppContext());
                String userProfileImage=PreferenceStorage.getUserPicture(BaseActivity.this);
                Log.d(TAG, "user name value"+userName);

                if (userName != null && !userName.isEmpty()) {
                    // Splits on runs of whitespace and greets with the first word, so a stored
                    // name like "first second" shows as "Hi, first".
                    String[]nameValue = userName.split("\\s+");
                    navUserProfileName.setText("Hi, " + nameValue[0]);
                }

                String studentsStandard=PreferenceStorage.getStandard(App.getAppContext());
                navUserClassName.setText(studentsStandard);
                // A new download of the stored picture value starts on every open, loading into
                // the header image.
                DownLoadImageTask downloadImageTask=new DownLoadImageTask(imgNavProfileImage);
                downloadImageTask.execute(userProfileImage);

            }

        };

        // Set the drawer toggle as the DrawerListener
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // Icon arrays are chosen by the same role test that init used for navTitles, keeping
        // titles and icons from one role together.
        String role = PreferenceStorage.getRole(this);
        if (EduAppConstants.STUDENT_ROLE.equalsIgnoreCase(role)) {

            navDrawerList.setAdapter(new NavDrawerAdapter(this, R.layout.nav_list_item, navTitles,images));

        } else if (EduAppConstants.TEACHER_ROLE.equalsIgnoreCase(role)) {

            navDrawerList.setAdapter(new NavDrawerAdapter(this, R.layout.nav_list_item, navTitles,teacher_images));

        } else {

            navDrawerList.setAdapter(new NavDrawerAdapter(this, R.layout.nav_list_item, navTitles,parent_images));
        }

        navDrawerList.setOnItemClickListener(new DrawerItemClickListener(this));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarding keeps the toggle's drawer indicator correct after rotations and other
        // configuration changes.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    public void init(int layout, int colorId, int titleId,
            int iconId) {
        // dynamic_layout must already exist in the content view, so setContentView has to run
        // before init; the page layout is inflated without a parent and appended to it.
        LinearLayout llMain=(LinearLayout)findViewById(R.id.dynamic_layout);
        View view=getLayoutInflater().inflate(layout, null);
        llMain.addView(view);
        mDrawerTitle = getTitle();

        // Null or unknown roles fall through to the parent titles.
        String role = PreferenceStorage.getRole(this);
        if (EduAppConstants.STUDENT_ROLE.equalsIgnoreCase(role)) {
            navTitles=getResources().getStringArray(R.array.student_nav_list);

        } else if (EduAppConstants.TEACHER_ROLE.equalsIgnoreCase(role)) {

            navTitles=getResources().getStringArray(R.array.teacher_list);
        } else {

            navTitles=getResources().getStringArray(R.array.parent_list);
        }

        // Every view that initializeNavigationDrawer and its listener use is looked up before that
        // call, since the toggle needs toolbar and mDrawerLayout and the list needs navTitles.
        toolbar = (Toolbar) findViewById(R.id.activity_toolbar);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        navDrawerList = (ListView) findViewById(R.id.nav_drawer_options_list);
        initToolbar( colorId, titleId, iconId);
        setSupportActionBar(toolbar);
        // enable ActionBar app icon to behave as action to toggle nav drawer
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.new_navi);
        navUserProfileName=(TextView)findViewById(R.id.user_profile_name);
        navUserClassName=(TextView)findViewById(R.id.user_academyName);
        imgNavProfileImage=(ImageView)findViewById(R.id.img_profile_image);
        initializeNavigationDrawer();

    }

    @Override
    public void onAlertPositiveClicked(int tag) {
        // Ignores the tag, so every positive alert button opens HomeActivity.
        Intent i = new Intent(BaseActivity.this, HomeActivity.class);
        startActivity(i);
    }
    @Override
    public void onAlertNegativeClicked(int tag) {
    }
}
