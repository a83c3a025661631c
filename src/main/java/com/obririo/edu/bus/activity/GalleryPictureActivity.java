/*
 * Lists the files of one folder under external storage in a grid, sorted by path, and on a tap
 * opens the image viewer. The viewer gets the whole path list and the tapped position. The paths
 * are built once in onCreate and kept in a field for the click listener.
 */
package com.obririo.edu.bus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.adapter.GridViewAdapter;
import com.obririo.edu.bus.util.EduAppConstants;

import java.io.File;
import java.util.Arrays;

/**
 * Grid of the images unzipped into the folder named by the "floder" extra (it begins with "/").
 * A tap opens ViewImageActivity on that image.
 */
public class GalleryPictureActivity extends BaseActivity {

    private String[] filePaths;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init(R.layout.activity_gallery_picture, R.color.my_gallery, R.string.my_gallery, R.drawable.gallary);

        String folder = getIntent().getStringExtra(EduAppConstants.FOLDERNAME);
        // The extra is appended to the storage path as it stands, so "/gallery1" gives the storage
        // path followed by "/gallery1".
        File[] files = new File(Environment.getExternalStorageDirectory() + folder).listFiles();
        // The folder does not exist when the unzip failed.
        if (files == null) {
            files = new File[0];
        }
        // Files sort by pathname, so the order of the grid and the positions sent to the viewer
        // index the same array.
        Arrays.sort(files);
        filePaths = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            filePaths[i] = files[i].getAbsolutePath();
        }

        GridView gridView = (GridView) findViewById(R.id.gridview);
        gridView.setAdapter(new GridViewAdapter(this, filePaths));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(GalleryPictureActivity.this, ViewImageActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("filepath", filePaths);
                startActivity(intent);
            }
        });
    }
}
