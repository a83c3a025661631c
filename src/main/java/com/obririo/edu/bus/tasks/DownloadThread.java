/*
 * Downloads every image of one assessment question into the shared image cache and records each
 * saved file's size on the question. run fetches the question, option 1 to 4, answer and paragraph
 * images in that fixed order. It then posts a message to the handler it was given, with the
 * question id as the message's what. File names are prefixed with the question id, so an image
 * shared by two questions is stored twice.
 */
package com.obririo.edu.bus.tasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.obririo.edu.bus.applications.App;
import com.obririo.edu.bus.models.AssessmentQuestions;
import com.obririo.edu.bus.util.CommonUtils;
import com.obririo.edu.bus.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadThread implements Runnable{
    public static final String TAG = "DownloadThread";
    private AssessmentQuestions question;
    private Handler handler;
    private File imageCacheDir;

    public DownloadThread(){
    }

    public DownloadThread(AssessmentQuestions question,Handler handler) {
        this.question = question;
        this.handler = handler;
        imageCacheDir = Utils.getImageCacheDir(App.getAppContext());
        if (!imageCacheDir.exists()) {
            imageCacheDir.mkdirs();
        }
    }

    @Override
    public void run() {
        // Each length is -1 when the question has no URL for that image, 0 when the download or
        // save failed, and otherwise the file size in bytes.
        long result = downloadImage(question.getQuestionId(),question.getQuestion());
        question.setQuestionLength(result);

        result = downloadImage(question.getQuestionId(),question.getOption1());
        question.setOption1Length(result);

        result = downloadImage(question.getQuestionId(),question.getOption2());
        question.setOption2Length(result);

        result = downloadImage(question.getQuestionId(),question.getOption3());
        question.setOption3Length(result);

        result = downloadImage(question.getQuestionId(),question.getOption4());
        question.setOption4Length(result);

        result = downloadImage(question.getQuestionId(),question.getAns());
        question.setAnsLength(result);

        result = downloadImage(question.getQuestionId(),question.getParaImg());
        question.setParaImgLength(result);
        sendMessage(question.getQuestionId());
    }

    private void sendMessage(int questionId){
        // obtainMessage takes a pooled Message, and sendToTarget posts it to the handler's looper,
        // where the handler's callback receives it.
        Message msg = handler.obtainMessage(questionId,"Thread Completed");
        msg.sendToTarget();
    }

    private long downloadImage(int questionId,String photoURL) {

        if(photoURL == null)
            return -1;

        // For question id 12 and a URL file name of a.png, the cache file is 12a.png.
        String photoName = questionId+ CommonUtils.getFileNameFromUrl(photoURL);
        long fileSize = 0;

        try {
            FileOutputStream fileOutputStream = null;
            File file = new File(imageCacheDir, photoName);

            // An existing non-empty file is treated as already downloaded, and only its size is
            // read.
            if (!file.exists() || file.length() == 0) {
                fileOutputStream = new FileOutputStream(file);

                Bitmap bitmap = getBitmapFromURL(photoURL);
                if (bitmap != null) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90,
                            fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    // The size is read after flush and close, so it counts every written byte.
                    fileSize =  file.length();
                }
            }
            else
                fileSize =  file.length();
        } catch (IOException e) {
            return fileSize;
        }

        return fileSize;

    }

    /**
     * Null on an I/O error or undecodable data; the connection is closed in finally either way.
     */
    private Bitmap getBitmapFromURL(String imageUrl)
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
