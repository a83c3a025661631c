/*
 * Downloads the image of each course into the app's image cache before handing the course list to
 * a DownloadListener. doInBackground walks the courses in order and fetches each image over HTTP.
 * Each image is stored as a PNG under the file name taken from its URL, and onPostExecute then
 * closes the progress dialog. A single missing image makes the whole result null, so the listener
 * gets either every course or the download-failed message.
 */
package com.obririo.edu.bus.tasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.applications.App;
import com.obririo.edu.bus.helper.ProgressDialogHelper;
import com.obririo.edu.bus.listeners.DownloadListener;
import com.obririo.edu.bus.models.Course;
import com.obririo.edu.bus.util.CommonUtils;
import com.obririo.edu.bus.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class CourseDownloadTask extends AsyncTask<Course, Void, List<Course>> {
    private DownloadListener<List<Course>> serviceListener;
    private ProgressDialogHelper progressDialogHelper;
    private List<Course> courses;
    private File imageCacheDir;

    public CourseDownloadTask(ProgressDialogHelper progressDialogHelper,DownloadListener serviceListener,List<Course> courses){
        this.progressDialogHelper = progressDialogHelper;
        this.serviceListener = serviceListener;
        this.courses = courses;
        imageCacheDir = Utils.getImageCacheDir(App.getAppContext());
        if (!imageCacheDir.exists()) {
            imageCacheDir.mkdirs();
        }
    }

    /**
     * Returns the cache file name, or null when the image could not be fetched or saved. A file
     * that already exists with content is kept, and its name is returned without a network call.
     */
    private String downloadImage( String photoURL) {

        String photoName = CommonUtils.getFileNameFromUrl(photoURL);

        try {
            FileOutputStream fileOutputStream = null;
            File file = new File(imageCacheDir, photoName);

            if (!file.exists() || file.length() == 0) {
                // Opening the stream creates or truncates the file before the download. A failed
                // fetch therefore leaves an empty file, which the length check retries on the next
                // call.
                fileOutputStream = new FileOutputStream(file);

                Bitmap bitmap = getBitmapFromURL(photoURL);
                if (bitmap != null) {
                    // PNG is lossless, so the quality value 90 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90,
                            fileOutputStream);
                    if (file.length() == 0) {
                        photoName = null;
                    } else {
                        fileOutputStream.flush();
                    }
                }
                else
                    photoName = null;
                fileOutputStream.close();
            }
        } catch (IOException e) {
            photoName = null;
        }

        return photoName;

    }

    protected List<Course> downloadCourses(Course... courses) {
        List<Course> result = new ArrayList<>();

        // Iterates the constructor's list and stops at the first failure. For example, if the
        // second of three images fails, the third is never tried and null is returned.
        for (Course course: this.courses) {
            String fileName = downloadImage(course.getImage());
            if (fileName == null) {
                result = null;
                break;
            }
            result.add(course);
        }
        return result;
    }

    protected void finishDownload(List<Course> courses) {
        progressDialogHelper.cancelProgressDialog();
        if (courses == null)
            serviceListener.onDownloadFail(App.getAppContext().getString(
                    R.string.download_fail));
        else
            serviceListener.onDownload(courses);
    }

    @Override
    protected List<Course> doInBackground(Course... courses) {
        return downloadCourses(courses);
    }

    @Override
    protected void onPostExecute(List<Course> courses) {
        finishDownload(courses);
    }

    /**
     * Opens an HTTP connection, decodes the body into a Bitmap and disconnects in finally. Returns
     * null on an I/O error or when the data cannot be decoded.
     */
    public Bitmap getBitmapFromURL(String imageUrl)
    {
        Bitmap bitmap = null;
        HttpURLConnection connection = null;
        try
        {
            URL url = new URL(imageUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(input);
            input.close();
            return bitmap;
        }
        catch (IOException e)
        {
            return bitmap;
        }
        finally
        {
            if (connection != null) connection.disconnect();
        }
    }
}
