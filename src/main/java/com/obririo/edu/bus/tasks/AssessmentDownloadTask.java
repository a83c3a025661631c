/*
 * Starts image downloads for a list of assessment questions on a thread pool and reports the list
 * to a DownloadListener. doInBackground queues one DownloadThread per question. Each thread gets a
 * Handler bound to the main looper, with this task as its callback. It returns the same question
 * objects without waiting for the workers. The workers then fill in each question's image lengths
 * and post a message back through handleMessage. onPostExecute closes the progress dialog and
 * calls onDownload, or onDownloadFail when the result is null.
 */
package com.obririo.edu.bus.tasks;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.applications.App;
import com.obririo.edu.bus.helper.ProgressDialogHelper;
import com.obririo.edu.bus.listeners.DownloadListener;
import com.obririo.edu.bus.models.AssessmentQuestions;
import com.obririo.edu.bus.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AssessmentDownloadTask extends AsyncTask<AssessmentQuestions, Void, List<AssessmentQuestions>> implements Handler.Callback{
    private DownloadListener<List<AssessmentQuestions>> serviceListener;
    private ProgressDialogHelper progressDialogHelper;
    private List<AssessmentQuestions> questions;
    private File imageCacheDir;

    public AssessmentDownloadTask(ProgressDialogHelper progressDialogHelper,DownloadListener serviceListener,List<AssessmentQuestions> questions){
        this.progressDialogHelper = progressDialogHelper;
        this.serviceListener = serviceListener;
        this.questions = questions;
        // Creates the image cache folder up front so the workers can write into it.
        imageCacheDir = Utils.getImageCacheDir(App.getAppContext());
        if (!imageCacheDir.exists()) {
            imageCacheDir.mkdirs();
        }
    }

    protected List<AssessmentQuestions> downloadQuestions(AssessmentQuestions... questions) {
        // Download questions using multi-thread implementation using Handler and ThreadPoolExecutor
        List<AssessmentQuestions> result = new ArrayList<>();
        int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();
        int KEEP_ALIVE_TIME = 60;
        TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;
        Runnable task;
        // Fixed pool of twice the core count, for example 8 threads on a 4-core device. The
        // unbounded queue holds the remaining questions until a thread frees up.
        ThreadPoolExecutor poolExecutor = new ThreadPoolExecutor(NUMBER_OF_CORES*2,NUMBER_OF_CORES*2
                ,KEEP_ALIVE_TIME,KEEP_ALIVE_TIME_UNIT,new LinkedBlockingQueue<Runnable>());
        if(this.questions != null) {
            // Walks the list passed to the constructor. Questions go into the result in list
            // order, before their downloads finish.
            for (AssessmentQuestions question: this.questions) {
                task = new DownloadThread(question,new Handler(Looper.getMainLooper(), this));
                poolExecutor.execute(task);
                result.add(question);
            }
        }
        // shutdown lets queued downloads run to the end but accepts no new ones, and it does not
        // block this thread.
        poolExecutor.shutdown();

        return result;
    }

    protected void finishDownload(List<AssessmentQuestions> questions) {
        progressDialogHelper.cancelProgressDialog();
        if (questions == null)
            serviceListener.onDownloadFail(App.getAppContext().getString(
                    R.string.download_fail));
        else
            serviceListener.onDownload(questions);
    }

    @Override
    protected List<AssessmentQuestions> doInBackground(AssessmentQuestions... questions) {
        return downloadQuestions(questions);
    }

    @Override
    protected void onPostExecute(List<AssessmentQuestions> questions) {
        finishDownload(questions);
    }

    @Override
    public boolean handleMessage(Message message) {
        // invoked when a DownloadThread has finished the images of one question
        return  true;
    }
}
