package com.obririo.edu.bus.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.models.ZipManager;

import java.io.File;
import java.io.IOException;

/**
 * Extracts gallery.zip from the root of external storage into its folder "file", but only when that
 * directory is writable.
 */
public class UnzipActivity extends AppCompatActivity {
    /**
     * Both permission requests below use this code, so they share one branch in
     * onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unzip);

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_WRITE);


        }
        // Permission requests are asynchronous. The extraction below runs right away, whatever the
        // user answers, and canWrite() decides whether it happens; a granted write request
        // recreates the screen, so it runs again.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                MY_PERMISSIONS_REQUEST_WRITE);
        File myDir = new File(Environment.getExternalStorageDirectory().getPath());
        if (myDir.canWrite()) {
            File myNewDir = new File(myDir.getPath());
            String saveOut = myNewDir.getPath();

            myNewDir.mkdir();
            String path = Environment.getExternalStorageDirectory() + "/gallery.zip";
            try {
                // An IOException is logged and shown, and the screen stays open.
                ZipManager.unzip(path, saveOut, "/file");
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "Could not extract the gallery", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0])) {
                        recreate();
                    }
                } else {
                    Toast.makeText(this, "Permission denied to read your External storage", Toast.LENGTH_SHORT).show();
                }
                return;
            }

        }
    }


}
