/*
 * Copies the bytes at one URL into a file on a background thread, then hands that file to the
 * callback on the UI thread. doInBackground does the copy and returns the File, or null after
 * logging an IOException. onPostExecute calls the callback only for a non-null result.
 */
package com.obririo.edu.bus.tasks;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.BaseAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads the URL given to execute() to destPath, then calls PostDownload.downloadDone on the UI
 * thread. A failed download is only logged.
 */
public class DownloadFileAsync extends AsyncTask<String, Void, File> {

    private static final String TAG = "DownloadFileAsync";

    public interface PostDownload {
        void downloadDone(File file);
    }

    private String destPath;
    private BaseAdapter adapter;
    private PostDownload callback;

    /**
     * destPath names the file to be written. The callback must not be null, because onPostExecute
     * calls it without a check.
     */
    public DownloadFileAsync(String destPath, BaseAdapter adapter, PostDownload callback) {
        this.destPath = destPath;
        this.adapter = adapter;
        this.callback = callback;
    }

    @Override
    protected File doInBackground(String... urls) {
        // A File object only. The file is created or overwritten when the FileOutputStream opens.
        File file = new File(destPath);
        try {
            // Only the first argument passed to execute() is downloaded. Any further URLs are
            // ignored.
            InputStream in = new URL(urls[0]).openStream();
            OutputStream out = new FileOutputStream(file);
            // Copies in 8 KB chunks and writes only the bytes each read returned. A read of -1
            // marks the end of the stream.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.close();
            in.close();
            return file;
        } catch (IOException e) {
            Log.e(TAG, "download failed: " + urls[0], e);
            // Null tells onPostExecute that the download failed.
            return null;
        }
    }

    @Override
    protected void onPostExecute(File file) {
        // On failure the callback is not called at all, so the caller gets no signal either way.
        if (file != null) {
            callback.downloadDone(file);
        }
    }
}
