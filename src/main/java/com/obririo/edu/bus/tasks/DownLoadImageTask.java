package com.obririo.edu.bus.tasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads one image and shows it in the given ImageView.
 */
public class DownLoadImageTask extends AsyncTask<String, Void, Bitmap> {
    ImageView imageView;

    public DownLoadImageTask(ImageView imageView){
        this.imageView = imageView;
    }

    /*
            doInBackground(Params... params)
                Override this method to perform a computation on a background thread.
         */
    protected Bitmap downloadBitmap(String... urls) {
        // Only the first URL is used, and an empty array throws. Any failure is printed and yields
        // null.
        String imageUrl = urls[0];
        Bitmap bitmap = null;
        try {
            InputStream in = new URL(imageUrl).openStream();
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    protected void showBitmap(Bitmap bitmap){
        // A null bitmap clears the ImageView.
        imageView.setImageBitmap(bitmap);
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        return downloadBitmap(urls);
    }

    /*
            onPostExecute(Result result)
                    Runs on the UI thread after doInBackground(Params...).
            Invoked on the UI thread after the background computation finishes.
            The result of the background computation is passed to this step as a parameter.
         */
    @Override
    protected void onPostExecute(Bitmap result) {
        showBitmap(result);
    }

}
