/*
 * Lists a subject's video chapters in an expandable list, with the subject's name, icon and colour
 * taken from the intent extras. Chapters are first read from preferences under a key built from
 * the student ID and course ID. Only when none are stored are they fetched from the server, and
 * onResponse then saves that result under the same key. The cacheChapters flag tells onResponse
 * which of the two paths delivered the list.
 */
package com.obririo.edu.bus.activity;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.adapter.VideoChapterListAdapter;
import com.obririo.edu.bus.helper.AlertDialogHelper;
import com.obririo.edu.bus.helper.ProgressDialogHelper;
import com.obririo.edu.bus.listeners.IServiceListener;
import com.obririo.edu.bus.models.Chapter;
import com.obririo.edu.bus.tasks.GenericListTask;
import com.obririo.edu.bus.util.CommonUtils;
import com.obririo.edu.bus.util.EduAppConstants;
import com.obririo.edu.bus.util.PreferenceStorage;
import com.obririo.edu.bus.util.Utils;

import java.io.File;
import java.util.List;

public class VideoChapterActivity extends BaseActivity implements IServiceListener<List<Chapter>> {

    private static final String TAG = "VideoChapterActivity";
    protected ProgressDialogHelper progressDialog;
    private VideoChapterListAdapter chapterListAdapter;
    private List<Chapter> chapters;
    private boolean cacheChapters;
    private String imageURL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Current Activity Layout
        setContentView(R.layout.activity_main);
        init(R.layout.activity_video_chapter,R.color.my_video_lectures,R.string.my_video_lectures,R.drawable.icon_lecture);
        progressDialog = new ProgressDialogHelper(this);
        getChapters();
    }

    private void getChapters() {
        // Empties any list loaded before, so a reload does not mix old and new chapters.
        if (chapters != null) {
            chapters.clear();
        }
        String studentId = PreferenceStorage.getStudentId(this);
        Bundle data = getIntent().getExtras();
        String subjectId = data.getString(EduAppConstants.COURSE_ID);
        // For example, student "12" and course "7" give KEY_VIDEOS + "127". onResponse rebuilds
        // the same key when saving.
        String chapterPreferenceKey  = EduAppConstants.KEY_VIDEOS  + studentId + subjectId;
        List<Chapter> storedChapters = PreferenceStorage.getChapters(this,chapterPreferenceKey);
        // A stored list wins even when the device is online, so the server is not contacted once
        // chapters have been saved.
        if(!storedChapters.isEmpty()){
            Log.d(TAG,"Offline Chapters for Videos.");
            onResponse(storedChapters);
            // This is set after onResponse has already run with the field's earlier value. On the
            // first call that value is the default false, so the stored list is not written back.
            cacheChapters = false;
        }else if (CommonUtils.isNetworkAvailable(this)) {
            cacheChapters = true;
            String chaptersUrl = CommonUtils.createUrl(EduAppConstants.VIDEOS_URI, studentId, subjectId);
            // The same dialog is handed to the task along with the request URL.
            progressDialog.showProgressDialog(getString(R.string.progress_loading));
            new GenericListTask<Chapter>(this, progressDialog, chaptersUrl, Chapter[].class).execute();
        } else {
            AlertDialogHelper.showSimpleAlertDialog(this, getString(R.string.no_connectivity));
        }
    }

    private void loadImage(ImageView view, String imageURL) {
        // Only reads a file already in the image cache directory, named by getFileNameFromUrl.
        // Nothing is downloaded here.
        File cacheDir = Utils.getImageCacheDir(this);
        view.setImageURI(
                Uri.fromFile(new File(cacheDir,
                        CommonUtils.getFileNameFromUrl(imageURL))));
    }

    @Override
    public void onResponse(List<Chapter> response) {
        setChapters(response);
        // Only lists fetched from the server are saved; the flag is false for lists read from
        // preferences.
        if(cacheChapters){
            PreferenceStorage.saveChapters(this,response,EduAppConstants.KEY_VIDEOS + PreferenceStorage.getStudentId(this)
                    + getIntent().getExtras().getString(EduAppConstants.COURSE_ID));
        }
        ExpandableListView chapterListView = (ExpandableListView) findViewById(R.id.videoChapterExpList);
        // A new adapter is built on every response, which replaces whatever the list showed
        // before.
        chapterListAdapter = new VideoChapterListAdapter(response);
        chapterListView.setAdapter(chapterListAdapter);
        LinearLayout layout = (LinearLayout) findViewById(R.id.ll_layout);
        ImageView iv_subjectIcon = (ImageView) findViewById(R.id.iv_subjectIcon);
        TextView tv_subjectTitle = (TextView) findViewById(R.id.tv_subjectTitle);
        Bundle data = getIntent().getExtras();
        String subjectName = data.getString(EduAppConstants.COURSE_NAME);
        imageURL = data.getString(EduAppConstants.COURSE_IMAGE);
        loadImage(iv_subjectIcon, imageURL);
        tv_subjectTitle.setText(subjectName);
        // COURSE_COLOR is read as an int, and Bundle.getInt returns 0 when the key is absent.
        layout.setBackgroundColor(data.getInt(EduAppConstants.COURSE_COLOR));
    }

    public void setChapters(List<Chapter> chapters) {
        this.chapters = chapters;
    }
}
