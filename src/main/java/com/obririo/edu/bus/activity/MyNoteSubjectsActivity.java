/*
 * Shows the note chapters of one course as an expandable list, under a header with the course
 * name, colour and icon taken from the launching intent. load serves chapters cached under a key
 * built from the notes prefix, student id and course id, or otherwise fetches them, and onResponse
 * caches the fetched result. onResponse also builds the adapter, enables downloads or asks for
 * storage permission, and fills the header. onChildClick reads the same chapter list to find the
 * tapped note.
 */
package com.obririo.edu.bus.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.adapter.NotesChapterListAdapter;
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

public class MyNoteSubjectsActivity extends BaseActivity implements ExpandableListView.OnChildClickListener, IServiceListener<List<Chapter>> {
	private static final String TAG = "MyNoteSubjectsActivity";
    private static final int MY_PERMISSIONS_REQUEST_WRITE = 1;
    private NotesChapterListAdapter 	chapterListAdapter;
	private String courseId;
	/**
	 * Used only to derive the icon's file name in the image cache; loadImage never downloads it.
	 */
	private String imageURL;
	/**
	 * Set only before a network fetch, so chapters served from the cache are not written back.
	 */
	private boolean cacheChapters;
	protected ProgressDialogHelper progressDialogHelper;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		init(R.layout.activity_note_chapter,R.color.my_note,R.string.my_notes,R.drawable.mynotes);

        Bundle extras = getIntent().getExtras();
		// The course id is part of both the cache key and the notes URL, so each course has its
		// own cache entry.
		courseId = extras.getString(EduAppConstants.COURSE_ID);
		imageURL = extras.getString(EduAppConstants.COURSE_IMAGE);
		progressDialogHelper = new ProgressDialogHelper(this);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // The VM policy is built with no detections enabled and replaces the one active for the
        // whole process.
        StrictMode.setVmPolicy(builder.build());
		load();
	}

	private void load() {
        String studentId = PreferenceStorage.getStudentId(this);
		// The key joins prefix, student id and course id with no separator between them.
		List<Chapter> chapters = PreferenceStorage.getChapters(this,EduAppConstants.KEY_NOTES+ studentId+courseId);
		if(!chapters.isEmpty()) {
			Log.d(TAG,"Offline Chapters for Notes.");
			// Cached chapters take the same onResponse path as fetched ones, but cacheChapters is
			// still false, so they are not saved again.
			onResponse(chapters);
		} else {
			if(CommonUtils.isNetworkAvailable(this)) {
                cacheChapters = true;
				String url = CommonUtils.createUrl(EduAppConstants.NOTES_URI,studentId,courseId);
				progressDialogHelper.showProgressDialog(getString(R.string.progress_loading));
				new GenericListTask<>(MyNoteSubjectsActivity.this, progressDialogHelper, url, Chapter[].class).execute();
			} else {
				AlertDialogHelper.showSimpleAlertDialog(this,getString(R.string.no_connectivity));
			}
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // groupPosition indexes the list stored by onResponse; the click listener is attached only
        // after that list is set.
        Chapter chapter = chapters.get(groupPosition);
		Log.d(TAG,chapter.getNote(childPosition).toString());
		// Returning false leaves the click unconsumed, so the list's default child-click handling
		// still runs.
		return false;
	}

	private void loadImage(ImageView iconImageView, String imageURL) {
		File cacheDir= Utils.getImageCacheDir(this);
		// The file name is derived from the URL and looked up in the image cache directory.
		iconImageView.setImageURI(Uri.fromFile(new File(cacheDir,CommonUtils.getFileNameFromUrl(imageURL))));
	}



    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // chapterListAdapter was created in onResponse before the permission request
                    // was made, so it is set by the time this runs.
                    chapterListAdapter.setCanDownload(true);
                } else {
                    chapterListAdapter.setCanDownload(false);
                    Toast.makeText(this, "Permission denied to write your External storage", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    /**
     * Chapter list from the latest onResponse, read by onChildClick.
     */
    private List<Chapter> chapters;

    @Override
    public void onResponse(List<Chapter> response) {
        setChapters(response);
        if(cacheChapters) {
            PreferenceStorage.saveChapters(this,response,EduAppConstants.KEY_NOTES+PreferenceStorage.getStudentId(this)+courseId);
        }
        ExpandableListView exp = (ExpandableListView) findViewById(R.id.notesChapterExpList);

        // The adapter is created and its download flag set before it is attached to the list
        // below.
        chapterListAdapter = new NotesChapterListAdapter(response,progressDialogHelper);
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE);
        } else {
            chapterListAdapter.setCanDownload(true);
        }
        exp.setAdapter(chapterListAdapter);
        exp.setOnChildClickListener(this);

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_layout);
        ImageView icon = (ImageView) findViewById(R.id.iv_subjectIcon);
        TextView tv = (TextView) findViewById(R.id.tv_subjectTitle);
        // Name and colour come from the same extras as courseId; MyNotesActivity supplies them
        // together with the image URL.
        Bundle extras = getIntent().getExtras();
        String name = extras.getString(EduAppConstants.COURSE_NAME);
        loadImage(icon,imageURL);
        tv.setText(name);

        // getInt returns 0 when the colour extra is missing, which gives a fully transparent
        // background.
        linearLayout.setBackgroundColor(extras.getInt(EduAppConstants.COURSE_COLOR));
    }

    /**
     * Called from onResponse before the adapter and click listener are attached.
     */
    public void setChapters(List<Chapter> chapters) {
        this.chapters = chapters;
    }
}
